/*
 * Shows the albums of a location list in a horizontal row and turns taps into navigation.
 * newInstance attaches a LocationListAlbums source and the ListMetadataJson. The adapter reads
 * that metadata for its crop type and for the selection code it passes on. Both an album tap and
 * onViewAll push a new fragment through the host CheckedInActivity's navigator under
 * TabType.LOCATION_TAB.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.HorizontalAlbumAdapter
import garrorix.features.checked_in.fragments.AlbumFragment
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment
import garrorix.features.checked_in.viewModels.AlbumsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.mediaSources.LocationListAlbums

import androidx.fragment.app.viewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationAlbumComponentFragment : Hilt_LocationAlbumComponentFragment<AlbumJson>() {
    companion object {
        /**
         * Only this method sets both the item source and listMetadata; the adapter and onViewAll
         * read listMetadata but never assign it.
         */
        fun newInstance(listMetadata: ListMetadataJson): LocationAlbumComponentFragment {
            val fragment = LocationAlbumComponentFragment()
            fragment.putItemSource(LocationListAlbums(listMetadata))
            fragment.listMetadata = listMetadata
            return fragment
        }
    }

    /**
     * The delegate runs getNewAdapter, which reads listMetadata.imageCropType, so listMetadata
     * must be set before listAdapter is first read.
     */
    override val listAdapter: HorizontalAlbumAdapter by lazyUnsafe { getNewAdapter() }
    override val itemViewModel: AlbumsViewModel by viewModels()

    /**
     * The click lambda reads selectionCode when the tap happens, and the cast throws
     * ClassCastException if the host activity is not a CheckedInActivity.
     */
    private fun getNewAdapter() =
        HorizontalAlbumAdapter(
            listMetadata.imageCropType
        ) { obj ->
            with(this@LocationAlbumComponentFragment) {
                (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                    AlbumFragment.newInstance(
                        obj,
                        listMetadata.selectionCode
                    ),
                    "LocationAlbumListFragment.onAlbumSelected",
                    TabType.LOCATION_TAB
                )
            }
        }

    /**
     * Opens the full album list for the same metadata, tagged with simpleName plus "-viewAll".
     */
    override fun onViewAll()
    {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            AlbumListFragment.newInstance(listMetadata, false),
            "$simpleName-viewAll",
            TabType.LOCATION_TAB
        )
    }
}
