/*
 * Shows songs in a RecyclerView on top of ItemAdapter, which supplies the item list, the count and
 * click forwarding of the bound song to the listener. Rows are inflated with the parent but not
 * attached to it, and binding is handed to SongAdapter.updateBinding. Because displayConfig is a
 * var, a new value reaches only rows bound afterwards, for example after items is reassigned.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemSongBinding
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.ui_components.interfaces.AdapterListener
import android.view.LayoutInflater
import android.view.ViewGroup

/** ## SongAdapterRV
 *  A recycler-view adapter used to display a list of songs with a [SongAdapter.DisplayConfig]
 *  which dictates how the songs are displayed.
 */
class SongAdapterRV(var displayConfig: SongAdapter.DisplayConfig,
    listener: AdapterListener<SongJson>)
    : ItemAdapter<SongJson, SongAdapterRV.SongHolder>(listener) {

    // ------------------------------- Overrides -------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongHolder {
        return SongHolder(ListItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindHolder(holder: SongHolder, item: SongJson, position: Int) {
        // The current displayConfig is read at each bind, and null is passed as the last argument.
        SongAdapter.updateBinding(holder.binding, item, position, displayConfig, null)
    }

    // ------------------------------- Classes -------------------------------

    class SongHolder(override val binding: ListItemSongBinding)
        : ItemAdapter.Holder<ListItemSongBinding>(binding)
}
