/*
 * Shows the venue playlists of one location list and opens a tapped playlist in its own screen.
 * newInstance sets the title and item source from the list metadata, and the adapter turns a click
 * into navigation to VenuePlaylistFragment with the clicked item and the view model's selection
 * code.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.VenuePlaylistAdapter
import garrorix.features.checked_in.fragments.VenuePlaylistFragment
import garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.mediaSources.LocationListVenuePlaylists
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VenuePlaylistListFragment : Hilt_VenuePlaylistListFragment<VenuePlaylistJson>() {
    companion object {
        fun newInstance(
            listMetadata: ListMetadataJson,
        ): VenuePlaylistListFragment {

            val fragment = when (true) {
                else -> VenuePlaylistListFragment()
            }


            fragment.title = listMetadata.displayTitle
            fragment.putItemSource(LocationListVenuePlaylists(listMetadata))

            return fragment

        }
    }

    /**
     * Built on first access, so the click lambda reads itemViewModel and the activity at click
     * time rather than at construction.
     */
    override val listAdapter: VenuePlaylistAdapter by lazyUnsafe { getNewVenuePlaylistAdapter() }
    override val itemViewModel: VenuePlaylistsViewModel by viewModels()

    private fun getNewVenuePlaylistAdapter(): VenuePlaylistAdapter {
        // requireActivity throws if the fragment is detached, and the cast fails unless the host
        // is CheckedInActivity; the screen opens on the location tab.
        return VenuePlaylistAdapter {
            (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                VenuePlaylistFragment.newInstance(
                    it,
                    itemViewModel.selectionCode
                ),
				"onVenuePlaylistSelected",
                TabType.LOCATION_TAB
            )
        }
    }

}
