/*
 * Shows the list of favorite songs for the current check-in on top of a list-fragment base class
 * that supplies the binding, adapter, item view model and the load and refresh hooks. onCreateView
 * sets up a sort button that opens a bottom sheet of sort choices, then starts two flow observers:
 * one reloads the adapter's current page when the check-in id changes, and the other refreshes, or
 * marks a pending refresh, when favorite status changes. onItemsReceived updates the header and
 * the sort button after a successful load. newInstance attaches PlayerFavoriteSongs as the item
 * source.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.fragments.dialogs.bottomsheets.BottomSheetPlaylistDialogFragment
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.mediaSources.PlayerFavoriteSongs
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment
import garrorix.libraries.ui_components.util.showAllowingLoss
import garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.filter

@AndroidEntryPoint
class FavoriteSongListFragment : Hilt_FavoriteSongListFragment() {
    override var swipeRefreshEnabled = true
    /**
     * The first load is not done on create; it comes from the check-in observer below, whose first
     * id passes its filter.
     */
    override val loadOnCreate: Boolean
        get() = false

    /**
     * These choices appear in the sort bottom sheet in this order.
     */
    private val sortTypes: List<SortType> = listOf(
            SortType.DATE_ADDED,
            SortType.ARTIST_NAME,
            SortType.SONG_TITLE,
            SortType.NETWORK_POPULARITY
    )

    private val locationVM: LocationViewModel by activityViewModels()
    private val favoriteStatusVM: FavoriteStatusViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState)?.run {
        with(binding) {
            clvMain.info = getString(R.string.customPlaylistEmptyText)
            ivSort.isVisible = true
            ivSort.setOnClickListener {
                // Looking up the tag before showing keeps repeated taps from stacking a second
                // sheet; the same tag is passed to showAllowingLoss below.
                if (parentFragmentManager.findFragmentByTag("BottomSheetPlaylistDialogFragment") == null) {
                    BottomSheetPlaylistDialogFragment.newInstance(
                                    sortTypes
                            ) { itemType ->
                                if (itemType is BottomSheetPlaylistDialogFragment.ItemType.Sort) {
                                    // Resetting to 0 makes scrollToRememberedPosition in
                                    // onItemsReceived put the newly sorted list back at the top.
                                    rememberedScrollPosition = 0
                                    onSort(itemType.type)
                                }
                            }.showAllowingLoss(parentFragmentManager,
                            "BottomSheetPlaylistDialogFragment"
                    )
                }
            }
        }
        // This starting value lets the first check-in id through the filter. For example, a first
        // id of 42 differs from it, so page data loads and 42 becomes the value to compare
        // against.
        var currentLocationId = -Int.MAX_VALUE
        observeMany({
                    /*
                    Reload only when the check-in differs from the last one seen,
                    not when the check-in id stays the same
                     */
                    locationVM.checkIn.filter { it != currentLocationId }.collect {
                        currentLocationId = it
                        loadData(listAdapter.page)
                    }
                    /* this could cause double loading if both observers are triggered */
                }, {
                    favoriteStatusVM.favorited.collect {
                        // While the fragment is hidden, the refresh is only flagged through
                        // needsRefresh and runs later.
                        if (isVisibleToUser) refreshData() else needsRefresh = true
                    }

                }
        )
        binding.root
    }

    override fun onItemsReceived(items: Resource<List<SongJson>>) {
        super.onItemsReceived(items)
        if (items is Success) {
            with(binding) {
                // An empty result hides the sort button and subtitle and shows the no-songs title
                // instead.
                if (items.data.isEmpty()) {
                    ivSort.isVisible = false
                    tvSubTitle.isVisible = false
                    tvTitle.text = getString(R.string.playlistNoSongs)
                } else {
                    scrollToRememberedPosition()
                    ivSort.isVisible = true
                    tvSubTitle.isVisible = true
                    // The title shows the active sort type through its toString.
                    tvTitle.text = itemViewModel.sortType.toString()
                }
            }
        }

    }

    override fun onItemSelected(item: SongJson) {
        onPlaySelected(
                baseActivity, item as Play,
                displayConfig.showArtist,
                itemViewModel.selectionCode,
                fromFavorites = true,
                tabType = TabType.PLAYLIST_TAB
        )
    }

    override fun handleReloadOnRefresh(): Boolean {
        // The shared flag is read and cleared in one step, so a given dirty mark forces only one
        // reload. When it is set, the || short-circuits and the base check is skipped.
        val dirty = BottomSheetPlayDialogFragment.favoritesDirty
        BottomSheetPlayDialogFragment.favoritesDirty = false
        return dirty || super.handleReloadOnRefresh()
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits(false)
    }

    companion object {
        fun newInstance(): FavoriteSongListFragment {
            return FavoriteSongListFragment().apply { putItemSource(PlayerFavoriteSongs) }
        }
    }
}
