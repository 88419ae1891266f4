/*
 * A song list fragment embedded in a SongMultiSelectFragment, using a MultiSelectSongAdapter, with
 * the header hidden. The adapter's listener sends page requests to loadData and sends selection,
 * play and queue questions to the parent fragment. After each load it reports the list state to
 * the parent. On success it refreshes the queued marks and may fetch the next page on its own. It
 * gives the parent read access to the adapter's play-all settings and limits, and lets it toggle
 * max selection.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.adapter.MultiSelectSongAdapter
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.fragments.SongMultiSelectFragment
import garrorix.features.checked_in.viewModels.SongsViewModel
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MultiSelectSongListFragment : Hilt_MultiSelectSongListFragment(){

    override val hideHeader: Boolean = true

    override val subTitle: String? = null

    /**
     * Resolved on first use. It throws ClassCastException if the parent fragment is not a
     * SongMultiSelectFragment.
     */
    private val containerFrag: SongMultiSelectFragment by lazyUnsafe {
        parentFragment as SongMultiSelectFragment
    }

    companion object{
        /**
         * The source goes into the arguments bundle through putItemSource, but displayConfig is
         * set directly on the instance.
         */
        fun newInstance(source: MediaSource<SongJson>, displayConfig: SongAdapter.DisplayConfig): MultiSelectSongListFragment {
            return MultiSelectSongListFragment().apply {
                putItemSource(source)
                this.displayConfig = displayConfig
            }
        }
    }

    /**
     * Built lazily on first access. Its play-all method is derived from the view model's
     * selectionCode.
     */
    override val listAdapter: MultiSelectSongAdapter by lazyUnsafe {
        MultiSelectSongAdapter(
            mResultsPerPage,
            displayConfig,
            SelectionCode.getPlayAllMethod(itemViewModel.selectionCode),
            object : MultiSelectSongAdapter.MultiSelectListener {
                override fun nextPage(page: Int) { loadData(page)}
                override fun onItemSelected(item: SongJson) = containerFrag.updateMultiSelectState()
                override fun onPlaySelectedPressed() = containerFrag.onPlaySelectedPressed()
                override fun isQueued(id: Int) = containerFrag.isQueued(id)
            }
        )
    }

    override fun onItemsReceived(items: Resource<List<SongJson>>) {
        super.onItemsReceived(items)
        // also let parent fragment know this loading state changed
        containerFrag.loadingStateUpdate(binding.clvMain.state)
        if (items is Success){
            listAdapter.updateQueuedSongs()
            // Pages keep loading while the result size is a whole multiple of mResultsPerPage and
            // the adapter can select all. For example, with 20 per page, 40 songs trigger a load
            // of the next page, while 35 or 0 songs stop it.
            if(items.data.isNotEmpty() && items.data.size % mResultsPerPage == 0 && listAdapter.canSelectAll()){
                val newPage = listAdapter.incrementPage()
                loadData(newPage)
            }
        }
    }

    val playAllParams get() = listAdapter.playAllParams

    val maxSongs get() = listAdapter.maxPlayAll.size

    val selectionCode get() = listAdapter.selectionCode

    val maxIsAll get() = listAdapter.canSelectAll()

    fun toggleSelectMax() {
        // The flag is flipped first, and its new value decides whether the maximum set is selected
        // or the selection is cleared.
        listAdapter.isMaxSelected = !listAdapter.isMaxSelected
        if(listAdapter.isMaxSelected)
            listAdapter.selectMaxSongs()
        else
            listAdapter.clearSelectedSongs()
    }

    fun resetMultiSelection() {
        listAdapter.resetMultiSelection()
    }

    fun updatePlayAll(priority: Boolean) {
        listAdapter.updatePlayAll(priority)
    }

    /**
     * Empty, so the base refresh (credits, state reset and reload on needsRefresh) does not run
     * for this fragment.
     */
    override fun refreshView(fromResume: Boolean) {}
}
