/*
 * Shows a short preview of song search results inside the larger search screen and opens the full
 * list on request. The full list stays in resultItems while the adapter only receives its first
 * five songs, and onViewAll passes the whole list on to a separate song list screen. Selecting a
 * song hands it to Util.onSongSelected with the search selection code.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.fragments.itemlists.SongListFragment
import garrorix.features.checked_in.navigation.Navigator
import garrorix.features.checked_in.util.Util
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter
import garrorix.libraries.ui_components.fragments.AblFragment

import android.os.Bundle

class RewriteSongSearchResultsFragment : BaseSearchResultsFragment() {

    /**
     * The full, untrimmed results; null until newInstance, createAdapter or the restore in
     * onCreate sets them.
     */
    private var resultItems: List<SongJson>? = null
    private lateinit var adapter: SongAdapter

    override fun getTitle() = getString(R.string.songs)

    override fun getResultItems() = resultItems as List<Any>?

    fun setResultItems(resultItems: List<SongJson>?) {
        this.resultItems = resultItems;
    }

    override fun getAdapter() = adapter as CustomListAdapter<Any, *>

    fun setAdapter(adapter: SongAdapter) {
        this.adapter = adapter;
    }

    override fun onViewAll() {
        val activity = this.activity!!
        // The header puts the keyword into the songResultsHeader string. The list passed on is the
        // full result set, not the five previewed, and the !! throws if no results were set.
        val fragment: AblFragment = SongListFragment.newInstance(
            getString(
                R.string.songResultsHeader,
                keyword
            ), getResultItems()!! as List<SongJson>, SelectionCode.SEARCH_SONG
        )
        // For example, the tag becomes RewriteSongSearchResultsFragment.viewAll.
        val tag = String.format("%s.%s", javaClass.simpleName, "viewAll")

        Navigator.navigateToFragment(activity, fragment, tag, TabType.LOCATION_TAB)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the list from the view model under the class name plus resultItems, for
            // example RewriteSongSearchResultsFragmentresultItems.
            setResultItems(viewModel.getItemList(javaClass.simpleName + "resultItems", SongJson::class.java) as List<SongJson>?)
        }
    }

    override fun createAdapter(items: List<Any>) {
        setResultItems(items as List<SongJson>)
        // The full list is kept for onViewAll while the new adapter gets only a preview: take(5)
        // on 8 songs yields 5, and on 3 songs yields all 3.
        adapter = getNewSongSearchResultAdapter()

        // Assign the first items to the adapter
        adapter.setItems(items.take(5))
    }

    private fun getNewSongSearchResultAdapter() = SongAdapter(
        5,
        SongAdapter.DisplayConfig(
            false,
            false,
            false,
            false,
            false
        ), object : CustomListAdapter.CustomListAdapterListener {
            override fun onItemSelected(item: Any) {
                Util.onSongSelected(baseActivity, item as SongJson, true, SelectionCode.SEARCH_SONG)
            }

            override fun onLoadMore(page: Int, resultsPerPage: Int) {
                // Paging is not used, so the preview never loads more.
                return
            }
        })

    companion object {

        // instance creator
        fun newInstance(songs: List<SongJson>, keyword: String): RewriteSongSearchResultsFragment {
            // Stores the songs and keyword on the new instance; nothing is loaded here.
            var fragment = RewriteSongSearchResultsFragment()
            fragment.setResultItems(songs)
            fragment.setKeyword(keyword)
            return fragment
        }
    }
}
