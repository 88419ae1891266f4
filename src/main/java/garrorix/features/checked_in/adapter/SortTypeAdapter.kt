/*
 * Lists sort options, one row per SortType, labelled with that value's toString. The options are
 * fixed when the adapter is built. Row clicks go to the listener held by the base ItemAdapter.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemSongListOptionsBinding
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import android.view.LayoutInflater
import android.view.ViewGroup

class SortTypeAdapter(items: List<SortType>, listener: AdapterListener<SortType>) : ItemAdapter<SortType, SortTypeAdapter.SongListOptionsHolder>(listener) {

    init {
        // Copies the caller's list, so later changes to it do not reach the adapter.
        _items = items.toMutableList()
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): SongListOptionsHolder {
        val binding = ListItemSongListOptionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongListOptionsHolder(binding)
    }

    override fun bindHolder(holder: SongListOptionsHolder, item: SortType, position: Int) {
        holder.binding.tvSortName.text = item.toString()
    }

    class SongListOptionsHolder(override val binding: ListItemSongListOptionsBinding) : Holder<ListItemSongListOptionsBinding>(binding)
}
