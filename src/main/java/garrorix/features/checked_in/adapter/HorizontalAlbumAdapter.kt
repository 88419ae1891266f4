/*
 * Fills a horizontal row with album cover, album name and artist name. It builds on the base
 * horizontal adapter for the holder and for circle cropping.
 */
package garrorix.features.checked_in.adapter

import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.ui_components.interfaces.AdapterListener

/**
 * Adapter is used to list items in a row
 */
class HorizontalAlbumAdapter(imageCropType: ListMetadataJson.CropType, listener: AdapterListener<AlbumJson>) :
    HorizontalItemAdapter<AlbumJson>(imageCropType, listener) {

    override fun bindHolder(holder: HorizontalItemAdapter.HorizontalHolder, item: AlbumJson, position: Int) {
        // Calls the base adapter first so circle rounding is applied for CIRCLE lists before the
        // image loads.
        super.bindHolder(holder, item, position)
        holder.binding.apply {
            aivHorizontalItem.fetchImage(item.imageUrl)
            tvPrimaryField.text = item.albumName
            tvSecondaryField.text = item.artistName
        }
    }
}
