/*
 * Shows the songs of a location list, either as a horizontal strip or as a vertical page-sized
 * list depending on the inherited isVertical flag. Tapping a song starts playback with the view
 * model's selection code, and "view all" opens a full SongListFragment in the location tab. When
 * new items arrive while the list is near its start, it returns to the first item.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.HorizontalSongAdapter
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.fragments.itemlists.SongListFragment
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.SongsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.mediaSources.LocationListSongs
import garrorix.libraries.ui_components.adapters.ItemAdapter

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationSongComponentFragment : Hilt_LocationSongComponentFragment() {

    /**
     * Built once on first access, so listMetadata and isVertical must already be set, as
     * newInstance does for listMetadata. The cast lets either adapter type serve as the SongJson
     * item adapter.
     */
    override val listAdapter: ItemAdapter<SongJson, *> by lazyUnsafe {
        (if (isVertical) getNewVerticalAdapter() else getNewAdapter()) as ItemAdapter<SongJson, *>
    }

    override val itemViewModel: SongsViewModel by viewModels()

    private fun getNewAdapter(): HorizontalSongAdapter =
        HorizontalSongAdapter(listMetadata.imageCropType) { onSongSelected(it) }

    private fun getNewVerticalAdapter(): SongAdapter =
        SongAdapter(resultsPerPage = mResultsPerPage, displayConfig = SongAdapter.DisplayConfig(
            false, false, listMetadata.isRanked)) { onSongSelected(it) }

    override fun onViewAll() {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                SongListFragment.newInstance(listMetadata), "$simpleName-viewAll",
                TabType.LOCATION_TAB)
    }

    override fun onItemsReceived(items: Resource<List<SongJson>>) {
        // The superclass handles the new items before the scroll position is checked.
        super.onItemsReceived(items)
        // Stay at the start of the list when new items arrive while it is near the top
        val layoutManager = binding.rvItems.layoutManager as LinearLayoutManager
        // Positions 0 or 1 (or -1 when nothing is visible) snap back to the top; position 2 or
        // later leaves the user's scroll alone.
        if (layoutManager.findFirstVisibleItemPosition() <= 1) {
            binding.rvItems.scrollToPosition(0)
        }
    }

    private fun onSongSelected(item: SongJson) {
        onPlaySelected(baseActivity, item, true, selectionCode = itemViewModel.selectionCode)
    }

    companion object {
        /**
         * Both the item source and the metadata come from the same listMetadata, so the adapter
         * and the list contents agree.
         */
        fun newInstance(listMetadata: ListMetadataJson): LocationSongComponentFragment =
            LocationSongComponentFragment().also {
                it.putItemSource(LocationListSongs(listMetadata))
                it.listMetadata = listMetadata
            }
    }
}
