/*
 * Shows the album results of a search as one section holding at most five albums, and sends taps
 * to other screens. Tapping an album opens AlbumFragment, and "view all" opens AlbumListFragment
 * with every stored result. Both go to the location tab with the album-search selection code.
 * resultItems stays null until createAdapter runs, and onViewAll asserts it is non-null, so
 * createAdapter must be called first.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.AlbumAdapter
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.AlbumJson

/** This class presents a section of a list of Album search results */
class AlbumSearchResultsFragment : BaseSearchResultsFragment() {

    override lateinit var adapter: AlbumAdapter
    override var resultItems: List<AlbumJson>? = null

    override fun getTitle(): String = getString(R.string.albums)

    /**
     * The full result list is passed here, not the five shown, and the search keyword is put into
     * the list's header.
     */
    override fun onViewAll() {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            frag = AlbumListFragment.newInstance(
                newTitle = getString(R.string.albumResultsHeader, keyword),
                newAlbums = resultItems!!,
                newShowYear = true,
                selectionCode = SelectionCode.SEARCH_ALBUM
            ),
            tag = "albumSearchViewAll",
            tabType = TabType.LOCATION_TAB
        )
    }

    override fun createAdapter(items: List<*>) {
        // Callers must pass AlbumJson items, because this cast is not checked element by element.
        resultItems = items as List<AlbumJson>
        // Must come before adapter is read below, since it is a lateinit field.
        adapter = getNewAlbumSearchResultAdapter()
        // Only the first few results are shown in this section
        adapter.setItems(items.take(5))
    }

    /**
     * Each call builds a new adapter whose click handler opens the tapped album.
     */
    private fun getNewAlbumSearchResultAdapter(): AlbumAdapter {
        return AlbumAdapter { album ->
            (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                frag = AlbumFragment.newInstance(
                    album,
                    SelectionCode.SEARCH_ALBUM
                ),
                "AlbumSearchResultsFragment.onAlbumSelected",
                TabType.LOCATION_TAB
            )
        }
    }
}
