/*
 * Shows artists from a media source supplied by one of two factories: a preloaded list tied to a
 * selection code, or a source built from list metadata. displayConfig is saved to and restored
 * from instance state, and the lazily built adapter reads it, so a recreated fragment keeps its
 * ranking and crop settings. Tapping an artist opens that artist's screen in the location tab.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.ArtistAdapter
import garrorix.features.checked_in.fragments.ArtistFragment
import garrorix.features.checked_in.viewModels.ArtistsViewModel
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.mediaSources.LocationListArtists
import garrorix.libraries.repositories.data.mediaSources.PreLoadedArtists

import android.os.Bundle

import androidx.fragment.app.viewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ArtistListFragment : Hilt_ArtistListFragment<ArtistJson>() {

    /**
     * Only the metadata factory sets ranking and crop type. The first argument is the ranked flag,
     * so by default the list is unranked.
     */
    private var displayConfig: ArtistAdapter.DisplayConfig = ArtistAdapter.DisplayConfig(false)

    /**
     * Built on first access with whatever displayConfig holds at that moment, so onCreate must
     * restore it before the adapter is first read.
     */
    override val listAdapter: ArtistAdapter by lazyUnsafe { getNewArtistAdapter() }

    override val itemViewModel: ArtistsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // If the key is missing or holds a value of another type, the current config stays in
            // place instead of failing.
            displayConfig = savedInstanceState.getSerializable(DISPLAY_CONFIG_KEY) as?
                    ArtistAdapter.DisplayConfig
                ?: displayConfig
        }
    }

    private fun getNewArtistAdapter(): ArtistAdapter = ArtistAdapter(displayConfig) {
        val activity = requireActivity() as CheckedInActivity
        // Passes the tapped artist and the view model's selection code to the new fragment.
        activity.myNavigator.navigateToFragment(
            ArtistFragment.newInstance(
                it, itemViewModel.selectionCode
            ),
            "ArtistListFragment.onArtistSelected",
            TabType.LOCATION_TAB
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(DISPLAY_CONFIG_KEY, displayConfig)
    }

    companion object {
        private const val DISPLAY_CONFIG_KEY = "displayConfig"

        fun newInstance(
            newTitle: String, artists: List<ArtistJson>, selectionCode: SelectionCode
        ): ArtistListFragment =
            ArtistListFragment().apply {
                putItemSource(PreLoadedArtists(artists, selectionCode))
                title = newTitle
            }

        fun newInstance(listMetadata: ListMetadataJson): ArtistListFragment = ArtistListFragment().apply {
            // Set directly on the new fragment rather than in its arguments. onSaveInstanceState
            // carries it across recreation.
            displayConfig = ArtistAdapter.DisplayConfig(listMetadata.isRanked, listMetadata.imageCropType)
            title = listMetadata.displayTitle
            putItemSource(LocationListArtists(listMetadata))
        }
    }
}
