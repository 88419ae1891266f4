/*
 * Shows album search results as a preview of at most five entries, with routes to the full list
 * and to a single album. The factory sets the results and keyword before the fragment is attached.
 * After a recreate, onCreate reloads the results from the shared view model. createAdapter
 * replaces the stored results with the given items and builds a fresh adapter that shows only the
 * first five. onViewAll still hands the complete stored list to the list screen.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.AlbumAdapter
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment
import garrorix.features.checked_in.navigation.Navigator
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.data.json.AlbumJson
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter
import garrorix.libraries.ui_components.fragments.AblFragment
import android.os.Bundle

class RewriteAlbumSearchResultsFragment : BaseSearchResultsFragment() {
    /**
     * Null until newInstance, onCreate or createAdapter sets it; onViewAll asserts non-null, so it
     * throws if called before any of these.
     */
    private var resultItems: List<AlbumJson>? = null
    /**
     * getAdapter throws if read before createAdapter has run.
     */
    private lateinit var adapter: AlbumAdapter

    companion object {
        fun newInstance(albums: List<AlbumJson>, keyword: String): RewriteAlbumSearchResultsFragment {
            val fragment = RewriteAlbumSearchResultsFragment()
            fragment.resultItems = albums
            fragment.keyword = keyword
            return fragment
        }
    }

    override fun getTitle() = getString(R.string.albums)

    override fun getResultItems(): List<AlbumJson>? = resultItems

    override fun getAdapter(): AlbumAdapter = adapter

    /**
     * Passes the whole result list, not just the five shown. The tag is the simple class name plus
     * ".viewAll", e.g. "RewriteAlbumSearchResultsFragment.viewAll".
     */
    override fun onViewAll() =
        Navigator.navigateToFragment(
            activity!!,
            AlbumListFragment.newInstance(
                getString(R.string.albumResultsHeader, keyword),
                resultItems!!,
                true,
                SelectionCode.SEARCH_ALBUM
            ),
            String.format("%s.%s", this.javaClass.simpleName, "viewAll"),
            TabType.LOCATION_TAB
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only on recreation; a fresh instance keeps the list from newInstance. The key
        // has no separator, e.g. "RewriteAlbumSearchResultsFragmentresultItems".
        if (savedInstanceState != null) {
            resultItems =
                AblFragment.viewModel.getItemList(this.javaClass.simpleName + "resultItems",
                    AlbumJson::class.java)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(items: List<Any>) {
        // The cast is unchecked at runtime, so an element of another type fails only when later
        // used as an AlbumJson.
        resultItems = items as List<AlbumJson>
        adapter = newAlbumSearchResultAdapter()
        // With 12 items the first 5 are shown; fewer than five shows them all, and an empty list
        // shows none.
        adapter.setItems(items.take(5))
    }

    private fun newAlbumSearchResultAdapter() =
        AlbumAdapter(
            numList = 5, isSearch = true, isReplaceFragment = false,
            albumListener = object : CustomListAdapter.CustomListAdapterListener {
                // The preview does not page, so load-more requests are ignored.
                override fun onLoadMore(page: Int, resultsPerPage: Int) {}

                override fun onItemSelected(item: Any) {
                    // The cast throws ClassCastException if the adapter hands back something other
                    // than an AlbumJson.
                    Navigator.navigateToFragment(
                        activity!!,
                        AlbumFragment.newInstance(
                            item as AlbumJson,
                            SelectionCode.SEARCH_ALBUM
                        ),
                        "RewriteAlbumSearchResultsFragment.onAlbumSelected",
                        TabType.LOCATION_TAB
                    )
                }
            })
}
