/*
 * Shows featured playlists from a source built from list metadata, through a lazily created
 * adapter. Tapping a playlist opens its own screen in the location tab and carries the view
 * model's selection code.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.FeaturedPlaylistAdapter
import garrorix.features.checked_in.fragments.FeaturedPlaylistFragment
import garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.mediaSources.LocationListFeaturedPlaylists

import androidx.fragment.app.viewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeaturedPlaylistListFragment : Hilt_FeaturedPlaylistListFragment<FeaturedPlaylistJson>() {

    /**
     * Created on first access. The view model is not read until a playlist is tapped.
     */
    override val listAdapter: FeaturedPlaylistAdapter by lazyUnsafe { getNewFeaturedPlaylistAdapter() }

    override val itemViewModel: FeaturedPlaylistsViewModel by viewModels()

    /**
     * The click callback resolves the activity at tap time, so the fragment must be attached to a
     * CheckedInActivity then.
     */
    private fun getNewFeaturedPlaylistAdapter(): FeaturedPlaylistAdapter = FeaturedPlaylistAdapter {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            FeaturedPlaylistFragment.newInstance(it, itemViewModel.selectionCode),
            "onFeaturedPlaylistSelected",
            TabType.LOCATION_TAB
        )
    }

    companion object {
        fun newInstance(listMetadata: ListMetadataJson): FeaturedPlaylistListFragment =
            FeaturedPlaylistListFragment().apply {
                // Unlike the artist list, no display config comes from the metadata. Only the
                // title and the item source use it.
                title = listMetadata.displayTitle
                putItemSource(LocationListFeaturedPlaylists(listMetadata))
            }
    }
}
