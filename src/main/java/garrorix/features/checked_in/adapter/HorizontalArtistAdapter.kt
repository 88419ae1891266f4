/*
 * Fills a horizontal row with artist image, name and a song count worded for singular or plural.
 * It uses the shared holder and crop handling from the base adapter.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.getStringPlural

/**
 * Adapter is used to list items in a row
 */
class HorizontalArtistAdapter(imageCropType: ListMetadataJson.CropType, listener: AdapterListener<ArtistJson>) :
    HorizontalItemAdapter<ArtistJson>(imageCropType, listener) {

    override fun bindHolder(holder: HorizontalItemAdapter.HorizontalHolder, item: ArtistJson, position: Int) {
        super.bindHolder(holder, item, position)
        holder.binding.apply {
            // Sets the artist placeholder on every bind before loading the image, so a reused view
            // does not show another item's default.
            aivHorizontalItem.updateDefaultImage(R.drawable.artist_default)
            aivHorizontalItem.fetchImage(item.imageUrl)
            tvPrimaryField.text = item.artistName
            // getStringPlural picks between the singular and plural resources based on songCount.
            tvSecondaryField.text = getStringPlural(item.songCount, R.string.songAvailable, R.string.songsAvailable)
        }
    }
}
