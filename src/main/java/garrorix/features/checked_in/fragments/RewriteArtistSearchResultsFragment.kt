/*
 * Shows artist search results as a preview of at most five entries, with routes to the full artist
 * list and to a single artist. The factory sets the results and keyword, and onCreate reloads them
 * from the shared view model after a recreate. createAdapter stores the given items and builds a
 * new adapter limited to five. updateData then adds a divider to the results list. Item taps go
 * through the public onArtistSelected, which opens the artist screen in the location tab.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.ArtistSearchResultAdapter
import garrorix.features.checked_in.fragments.itemlists.ArtistListFragment
import garrorix.features.checked_in.navigation.Navigator
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.data.json.ArtistJson
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.UIUtil
import android.os.Bundle

class RewriteArtistSearchResultsFragment: BaseSearchResultsFragment() {
    /**
     * Null until set; onViewAll asserts non-null and throws before the list is known.
     */
    private var resultItems: List<ArtistJson>? = null
    /**
     * Yields a dimension resource id, not a pixel size.
     */
    override val itemHeight: Int
        get() = R.dimen.clickItemMediumHeight

    companion object {
        fun newInstance(artists: List<ArtistJson>, keyword: String): RewriteArtistSearchResultsFragment {
            val fragment = RewriteArtistSearchResultsFragment()
            fragment.resultItems = artists
            fragment.keyword = keyword
            return fragment
        }
    }

    override fun getTitle() = getString(R.string.artists)

    override fun getResultItems(): List<ArtistJson>? = resultItems

    override fun getAdapter(): ArtistSearchResultAdapter = adapter

    /**
     * Passes every stored result, not only the five previewed; the tag is the simple class name
     * plus ".viewAll".
     */
    override fun onViewAll() =
        Navigator.navigateToFragment(
            activity!!,
            ArtistListFragment.newInstance(
                getString(R.string.artistResultsHeader, keyword),
                resultItems!!,
                SelectionCode.SEARCH_ARTIST
            ),
            String.format("%s.%s", this.javaClass.simpleName, "viewAll"),
            TabType.LOCATION_TAB
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is the simple class name followed directly by "resultItems"; a fresh instance
        // keeps the factory's list.
        if (savedInstanceState != null) {
            resultItems =
                AblFragment.viewModel.getItemList(this.javaClass.simpleName + "resultItems",
                    ArtistJson::class.java)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(items: List<Any>) {
        // The cast is not checked per element at runtime; a wrong element fails only when used as
        // an ArtistJson.
        resultItems = items as List<ArtistJson>
        adapter = newArtistSearchResultAdapter()
        // Eight results show the first five; an empty list shows nothing.
        adapter.setItems(items.take(5))
    }

    override fun updateData(newKeyword: String, items: List<Any>) {
        super.updateData(newKeyword, items)
        // Runs after the base update; context!! throws if the fragment is detached. The divider is
        // 1 dp thick with medium spacing.
        UIUtil.createAndSetDivider(context!!, binding.lvResults,
            UIUtil.dpToPx(1), R.dimen.universalSpacingMedium)
    }

    /**
     * getAdapter throws if read before createAdapter assigns this.
     */
    private lateinit var adapter: ArtistSearchResultAdapter
    private fun newArtistSearchResultAdapter() =
        ArtistSearchResultAdapter(
            numList = 5,
            listener = object : CustomListAdapter.CustomListAdapterListener {
                // No paging in the preview; load-more is ignored.
                override fun onLoadMore(page: Int, resultsPerPage: Int) {}

                // A non-ArtistJson item throws ClassCastException here.
                override fun onItemSelected(item: Any) = onArtistSelected(item as ArtistJson)
            })

    /**
     * Public, so it can be called outside the adapter listener; requires an attached activity
     * because of activity!!.
     */
    fun onArtistSelected(artistJson: ArtistJson) {
        Navigator.navigateToFragment(
            activity!!,
            ArtistFragment.newInstance(
                artistJson,
                SelectionCode.SEARCH_ARTIST
            ),
            "RewriteArtistSearchResultsFragment.onArtistSelected",
            TabType.LOCATION_TAB
        )
    }
}
