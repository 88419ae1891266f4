/*
 * Fills a horizontal row with a featured playlist's image and title. The secondary text field is
 * left empty.
 */
package garrorix.features.checked_in.adapter

import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.ui_components.interfaces.AdapterListener

/**
 * Adapter is used to list items in a row
 */
class HorizontalPlaylistAdapter(imageCropType: ListMetadataJson.CropType, listener: AdapterListener<FeaturedPlaylistJson>) :
    HorizontalItemAdapter<FeaturedPlaylistJson>(imageCropType, listener) {

    override fun bindHolder(holder: HorizontalItemAdapter.HorizontalHolder, item: FeaturedPlaylistJson, position: Int) {
        super.bindHolder(holder, item, position)
        holder.binding.apply {
            aivHorizontalItem.fetchImage(item.imageUrl)
            tvPrimaryField.text = item.title
            // The second line is cleared rather than left alone, so a reused view does not keep
            // text from an earlier bind.
            tvSecondaryField.text = ""
        }
    }
}
