/*
 * Shows venue playlists as featured rows, each with a rounded cover image loaded from the item's
 * imageUrl and the playlist title beneath. The base ItemAdapter supplies the items and routes
 * clicks to the listener, while this class only inflates and fills each row.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemFeaturedPlaylistBinding
import garrorix.features.checked_in.util.roundImageCorner
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.getDimenInPix
import android.view.LayoutInflater
import android.view.ViewGroup

class VenuePlaylistAdapter(listener: AdapterListener<VenuePlaylistJson>) : ItemAdapter<VenuePlaylistJson, VenuePlaylistAdapter.VenuePlaylistHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int): VenuePlaylistHolder {
        val binding = ListItemFeaturedPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VenuePlaylistHolder(binding)
    }

    override fun bindHolder(holder: VenuePlaylistHolder, item: VenuePlaylistJson, position: Int) {
        holder.binding.apply {
            // Corner radius is half the albumSize dimension in pixels. It is reapplied on every
            // bind, so each recycled cover gets the same rounding.
            aivCover.roundImageCorner(getDimenInPix(R.dimen.albumSize) / 2f)
            aivCover.fetchImage(item.imageUrl)
            tvName.text = item.title
        }
    }

    class VenuePlaylistHolder(override val binding: ListItemFeaturedPlaylistBinding) : Holder<ListItemFeaturedPlaylistBinding>(binding)
}
