/*
 * Shows the venue playlists of one location list as a horizontal row and routes taps to detail or
 * full-list screens. `newInstance` hands the fragment its item source and list metadata before the
 * adapter or the view-all action reads them. Selecting a playlist opens `VenuePlaylistFragment`
 * with the list's selection code. View-all opens `VenuePlaylistListFragment`. Both go through the
 * host's navigator on the location tab, so the host activity must be a `CheckedInActivity`.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.HorizontalVenuePlaylistAdapter
import garrorix.features.checked_in.fragments.VenuePlaylistFragment
import garrorix.features.checked_in.fragments.itemlists.VenuePlaylistListFragment
import garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.mediaSources.LocationListVenuePlaylists
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationVenuePlaylistComponentFragment: Hilt_LocationVenuePlaylistComponentFragment() {

    /**
     * The view model is scoped to this fragment, so each instance gets its own playlist state.
     */
    override val itemViewModel: VenuePlaylistsViewModel by viewModels()

    /**
     * Built lazily on first access, so `listMetadata` is read here and must already be set, which
     * `newInstance` guarantees.
     */
    override val listAdapter: HorizontalVenuePlaylistAdapter by lazyUnsafe {
        HorizontalVenuePlaylistAdapter(listMetadata.imageCropType) {
            (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(VenuePlaylistFragment.newInstance(it, listMetadata.selectionCode), "LocationVenuePlaylistListFragment.onVenuePlaylistSelected", TabType.LOCATION_TAB)
        }
    }

    override fun onViewAll() {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(VenuePlaylistListFragment.newInstance(listMetadata),"$simpleName-viewAll", TabType.LOCATION_TAB)
    }

    companion object {
        /**
         * Use this instead of the constructor; a fragment built without it has no item source or
         * metadata.
         */
        fun newInstance(listMetadata: ListMetadataJson): LocationVenuePlaylistComponentFragment {
            return LocationVenuePlaylistComponentFragment().apply {
                putItemSource(LocationListVenuePlaylists(listMetadata))
                // Assigned after the item source and before any view work, so later lazy reads of
                // `listMetadata` find it.
                this.listMetadata = listMetadata
            }
        }
    }
}
