/*
 * Shows featured playlists as list rows: createHolder inflates a row binding and wraps it in a
 * holder, and bindHolder fills the cover from the item's image URL and sets the title. The
 * listener is handed on to ItemAdapter.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemFeaturedPlaylistBinding
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import android.view.LayoutInflater
import android.view.ViewGroup

class FeaturedPlaylistAdapter(listener: AdapterListener<FeaturedPlaylistJson>) :
    ItemAdapter<FeaturedPlaylistJson, FeaturedPlaylistAdapter.FeaturedPlaylistHolder>(listener) {
    override fun createHolder(parent: ViewGroup, viewType: Int): FeaturedPlaylistHolder {
        // attachToRoot is false because the list attaches the row view itself.
        val binding = ListItemFeaturedPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeaturedPlaylistHolder(binding)
    }

    override fun bindHolder(holder: FeaturedPlaylistHolder, item: FeaturedPlaylistJson, position: Int) {
        holder.binding.apply {
            aivCover.fetchImage(item.imageUrl)
            tvName.text = item.title
        }
    }

    /**
     * Overriding binding keeps it typed, so bindHolder can reach the cover and title views without
     * a cast.
     */
    class FeaturedPlaylistHolder(override val binding: ListItemFeaturedPlaylistBinding) :
        ItemAdapter.Holder<ListItemFeaturedPlaylistBinding>(binding)
}
