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

    /**
     * Accessing this before createAdapter has run throws, because lateinit has no default value.
     */
    private lateinit var adapter: AlbumAdapter
    private var resultItems: List<AlbumJson>? = null

    override fun getTitle(): String = getString(R.string.albums)

    override fun getAdapter(): AlbumAdapter = adapter

    /**
     * Precondition: createAdapter must have run first, otherwise resultItems is null and the !!
     * below throws.
     */
    override fun onViewAll() {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            fragment = AlbumListFragment.newInstance(
                title = getString(R.string.albumResultsHeader, getKeyword()),
                items = resultItems!!,
                isLoggedIn = false,
                selectionCode = SelectionCode.SEARCH_ALBUM
            ),
            currentFragmentName = "albumSearchViewAll",
            tabType = TabType.LOCATION_TAB
        )
    }

    override fun createAdapter(items: List<*>) {
        // Unchecked cast, so callers must pass only AlbumJson items. The full list is kept so
        // view-all can show every result.
        setResultItems(items as List<AlbumJson>)
        // Must come before getAdapter() below, which reads the lateinit field.
        setAdapter(getNewAlbumSearchResultAdapter())
        // Only the first few results are shown in this section
        getAdapter().setItems(items.take(5))
    }

    private fun getNewAlbumSearchResultAdapter(): AlbumAdapter {
        return AlbumAdapter(showJustCurrentAlbum = true, isLoggedIn = false) { album ->
            (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                fragment = AlbumFragment.newInstance(
                    album,
                    SelectionCode.SEARCH_ALBUM
                ),
                "AlbumSearchResultsFragment.onAlbumSelected",
                TabType.LOCATION_TAB
            )
        }
    }

    override fun getResultItems(): List<AlbumJson>? =
        this.resultItems

    fun setAdapter(adapter: AlbumAdapter) {
        this.adapter = adapter
    }

    fun setResultItems(resultItems: List<AlbumJson>?) {
        this.resultItems = resultItems
    }
}
