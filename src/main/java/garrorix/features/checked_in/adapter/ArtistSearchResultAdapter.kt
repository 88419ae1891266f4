/*
 * Shows artist search results as list rows: createHolder inflates a row binding and wraps it in a
 * holder, and bindHolder writes only the artist's name into it. The listener is handed on to
 * ItemAdapter.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemSearchResultArtistBinding
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import android.view.LayoutInflater
import android.view.ViewGroup

class ArtistSearchResultAdapter(listener: AdapterListener<ArtistJson>) :
    ItemAdapter<ArtistJson, ArtistSearchResultAdapter.ArtistSearchResultsHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int): ArtistSearchResultsHolder {
        // attachToRoot is false because the list attaches the row view itself.
        val binding = ListItemSearchResultArtistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ArtistSearchResultsHolder(binding)
    }

    override fun bindHolder(holder: ArtistSearchResultsHolder, item: ArtistJson, position: Int) {
        holder.binding.tvArtistListItemName.text = item.artistName
    }

    /**
     * Overriding binding keeps it typed, so bindHolder can reach the name view without a cast.
     */
    class ArtistSearchResultsHolder(override val binding: ListItemSearchResultArtistBinding) : Holder<ListItemSearchResultArtistBinding>(binding)
}
