/*
 * Shows song search results as a short preview and leads to the full list. createAdapter keeps the
 * whole result list but gives the adapter only its first five entries. onViewAll later hands the
 * kept list to a SongListFragment, so createAdapter has to run before onViewAll.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.fragments.itemlists.SongListFragment
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.SongJson

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SongSearchResultsFragment : Hilt_SongSearchResultsFragment() {

  override lateinit var adapter: SongAdapter
  override var resultItems : List<SongJson>? = null

  override fun getTitle(): String = getString(R.string.songs)

  /**
   * The header is the songResultsHeader string formatted with keyword, and the list screen is
   * pushed under the location tab with the tag "songSearchViewAll".
   */
  override fun onViewAll() {
    (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
        SongListFragment.newInstance(
          getString(R.string.songResultsHeader, keyword),
          resultItems!!,
          SelectionCode.SEARCH_SONG
        ), "songSearchViewAll", TabType.LOCATION_TAB
      )
  }

  override fun createAdapter(items: List<*>) {
    // The element type is not checked here; items is taken to hold SongJson.
    resultItems = items as List<SongJson>
    adapter = getNewSongSearchResultAdapter()
    // With 12 results, 5 rows show and all 12 stay in resultItems; with 3 results, all 3 show.
    adapter.setItems(resultItems!!.take(5))
  }

  // Only the first five results are shown; the rest are reachable through "view all".
  private fun getNewSongSearchResultAdapter() =
    SongAdapter(
      5,
      SongAdapter.DisplayConfig(
        isAlwaysSelectable = false
      ),
      {
        // A tapped song is played with the SEARCH_SONG selection code.
        onPlaySelected(baseActivity, it, true, SelectionCode.SEARCH_SONG)
      }
    )
}
