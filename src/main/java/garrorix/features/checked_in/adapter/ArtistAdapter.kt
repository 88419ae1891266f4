/*
 * Binds ArtistJson items to ranked artist rows whose look comes from a DisplayConfig. For each
 * row, the adapter picks the image crop from the config, then loads the image. It fills the rank
 * from the row position, then the name and a singular or plural song-count label. DisplayConfig is
 * Serializable, so it can travel in an Intent or a Bundle together with the data it styles.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemArtistBinding
import garrorix.features.checked_in.util.roundImageCorner
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.getDimenInPix
import garrorix.libraries.ui_components.util.getRankText
import garrorix.libraries.ui_components.util.getStringPlural
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import java.io.Serializable

/**
 * The config is fixed for the adapter's lifetime; changing the display means building a new
 * adapter.
 */
class ArtistAdapter(
    private val config: DisplayConfig,
    listener: AdapterListener<ArtistJson>
) : ItemAdapter<ArtistJson, ArtistAdapter.ArtistHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int): ArtistHolder {
        return ArtistHolder(ListItemArtistBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindHolder(holder: ArtistHolder, item: ArtistJson, position: Int) {
        holder.binding.apply {
            // With CIRCLE, the corner radius passed is half the albumSize dimension in pixels; a
            // 64 px size gives 32 px. Any other crop type leaves the image view as it is.
            when (config.imageCropType) {
                ListMetadataJson.CropType.CIRCLE ->
                    aivArtistListItemAlbum.roundImageCorner(getDimenInPix(R.dimen.albumSize) / 2f)
                else -> Unit
            }
            aivArtistListItemAlbum.fetchImage(item.imageUrl)
            tvArtistListItemRank.also {
                // The rank comes from the adapter position, not from the item, so re-sorting the
                // items renumbers them.
                it.text = getRankText(position)
                // Rank text is always set but shown only when config.showRank is true.
                it.isVisible = config.showRank
            }
            tvArtistListItemName.text = item.artistName
            // songCount chooses between the songAvailable and songsAvailable strings, for example
            // "1" against "12".
            tvArtistListItemCount.text =
                getStringPlural(item.songCount, R.string.songAvailable, R.string.songsAvailable)
        }
    }

    class ArtistHolder(
        override val binding: ListItemArtistBinding
    ) : ItemAdapter.Holder<ListItemArtistBinding>(binding)

    /**
     * imageCropType defaults to CIRCLE, so callers that pass only showRank get round images.
     */
    class DisplayConfig(
        val showRank: Boolean,
        val imageCropType: ListMetadataJson.CropType = ListMetadataJson.CropType.CIRCLE
    ) : Serializable
}
