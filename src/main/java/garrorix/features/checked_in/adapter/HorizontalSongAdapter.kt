/*
 * Fills a horizontal row with a song's image, title and artist. It is internal, so it is only
 * visible inside this module.
 */
package garrorix.features.checked_in.adapter

import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.ui_components.interfaces.AdapterListener

/**
 * Adapter is used to list items in a row
 */
internal class HorizontalSongAdapter(imageCropType: ListMetadataJson.CropType, listener: AdapterListener<SongJson>) :
    HorizontalItemAdapter<SongJson>(imageCropType, listener) {

    override fun bindHolder(holder: HorizontalItemAdapter.HorizontalHolder, item: SongJson, position: Int) {
        // Runs the base bind first so circle cropping is in place for CIRCLE lists.
        super.bindHolder(holder, item, position)
        holder.binding.apply {
            aivHorizontalItem.fetchImage(item.imageUrl)
            tvPrimaryField.text = item.title
            tvSecondaryField.text = item.artistName
        }
    }
}
