/*
 * Shows the artists of a location list in a horizontal row and routes selections to artist
 * screens. The factory sets a LocationListArtists source and the metadata. The adapter built from
 * that metadata opens an ArtistFragment for the tapped artist, carrying the list's selection code.
 * onViewAll opens the complete artist list. Both routes go through CheckedInActivity's navigator
 * in the location tab.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.HorizontalArtistAdapter
import garrorix.features.checked_in.fragments.ArtistFragment
import garrorix.features.checked_in.fragments.itemlists.ArtistListFragment
import garrorix.features.checked_in.viewModels.ArtistsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.mediaSources.LocationListArtists

import androidx.fragment.app.viewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationArtistComponentFragment : Hilt_LocationArtistComponentFragment<ArtistJson>() {
    companion object {
        /**
         * Build instances only here: listMetadata must be assigned before the adapter is created
         * or onViewAll runs.
         */
        fun newInstance(listMetadata: ListMetadataJson): LocationArtistComponentFragment {
            val fragment = LocationArtistComponentFragment()
            fragment.putItemSource(LocationListArtists(listMetadata))
            fragment.listMetadata = listMetadata
            return fragment
        }
    }

    /**
     * getNewAdapter reads listMetadata.imageCropType when the delegate first creates the adapter,
     * so that property has to be set by then; the ViewModel comes from viewModels() and is scoped
     * to this fragment.
     */
    override val listAdapter: HorizontalArtistAdapter by lazyUnsafe { getNewAdapter() }
    override val itemViewModel: ArtistsViewModel by viewModels()

    /**
     * Each tap builds a new ArtistFragment from the tapped artist and the current selectionCode;
     * the cast to CheckedInActivity throws if the fragment is hosted elsewhere.
     */
    private fun getNewAdapter() =
        HorizontalArtistAdapter(
            listMetadata.imageCropType
        ) { obj ->
            with(this@LocationArtistComponentFragment) {
                (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                    ArtistFragment.newInstance(
                        obj,
                        listMetadata.selectionCode
                    ),
                    "LocationArtistListFragment.onArtistSelected",
                    TabType.LOCATION_TAB
                )
            }
        }


    /**
     * Unlike the album version, ArtistListFragment.newInstance takes only the metadata; the tag
     * joins simpleName with "-viewAll".
     */
    override fun onViewAll()
    {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            ArtistListFragment.newInstance(listMetadata),
            "$simpleName-viewAll",
            TabType.LOCATION_TAB
        )
    }
}
