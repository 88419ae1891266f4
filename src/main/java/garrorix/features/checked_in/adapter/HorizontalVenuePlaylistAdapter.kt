/*
 * Fills a horizontal row with a venue playlist's image, its title and its creator. It builds on
 * the base horizontal adapter for the holder and circle cropping.
 */
package garrorix.features.checked_in.adapter

import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.ui_components.interfaces.AdapterListener

/**
 * Adapter is used to list items in a row
 */
class HorizontalVenuePlaylistAdapter(imageCropType: ListMetadataJson.CropType, listener: AdapterListener<VenuePlaylistJson>) :
    HorizontalItemAdapter<VenuePlaylistJson>(imageCropType, listener) {

    override fun bindHolder(holder: HorizontalItemAdapter.HorizontalHolder, item: VenuePlaylistJson, position: Int) {
        // Calls the base bind first so the list's crop style is applied before the image and text
        // are set.
        super.bindHolder(holder, item, position)
        holder.binding.apply {
            aivHorizontalItem.fetchImage(item.imageUrl)
            tvPrimaryField.text = item.title
            tvSecondaryField.text = item.creator
        }
    }
}
