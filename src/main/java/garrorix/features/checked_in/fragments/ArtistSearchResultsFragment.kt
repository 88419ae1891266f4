/*
 * Shows artist search results as a section of at most five rows, using the base search-results
 * flow in which updateData calls createAdapter. The adapter gets only the first five artists,
 * while "view all" passes the whole stored list to a list screen. Tapping a row opens that
 * artist's screen instead. Both navigations go through the activity's navigator into the location
 * tab and use the SEARCH_ARTIST selection code.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.ArtistSearchResultAdapter
import garrorix.features.checked_in.fragments.itemlists.ArtistListFragment
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.ui_components.util.createAndSetDivider

class ArtistSearchResultsFragment: BaseSearchResultsFragment() {
    override var resultItems: List<ArtistJson>? = null
    override val itemHeight: Int = R.dimen.clickItemMediumHeight
    override lateinit var adapter: ArtistSearchResultAdapter

    override fun getTitle(): String = getString(R.string.artists)
    override fun onViewAll() {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            ArtistListFragment.newInstance(
            getString(R.string.artistResultsHeader, keyword), resultItems!!, SelectionCode.SEARCH_ARTIST
            ), "artistSearchViewAll", TabType.LOCATION_TAB
        )
    }
    override fun createAdapter(items: List<*>) {
        // Keeps the full list for onViewAll. With 12 artists, 5 rows are shown here and all 12
        // reach the list screen.
        resultItems = items as List<ArtistJson>
        adapter = getNewArtistSearchResultAdapter()
        // A three-item list yields three rows, since take(5) never pads.
        adapter.setItems(resultItems?.take(5)?.toMutableList() ?: mutableListOf())
    }

    override fun updateData(newKeyword: String?, items: List<*>?) {
        // Runs after the base step, and runs even when items is null or empty, calling
        // createAndSetDivider with universalSpacingMedium instead of itemHeight.
        super.updateData(newKeyword, items)
        createAndSetDivider(requireContext(), binding.rvItems, R.dimen.universalSpacingMedium)
    }

    private fun getNewArtistSearchResultAdapter(): ArtistSearchResultAdapter {
        // The method reference routes every row tap back to onArtistSelected.
        return ArtistSearchResultAdapter(this::onArtistSelected)
    }

    private fun onArtistSelected(artist: ArtistJson) {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            ArtistFragment.newInstance(artist, SelectionCode.SEARCH_ARTIST),
            "ArtistSearchResultsFragment.onArtistSelected",
            TabType.LOCATION_TAB)
    }
}
