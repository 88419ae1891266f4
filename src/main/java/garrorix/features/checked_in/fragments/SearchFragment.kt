/*
 * Runs a search screen where a query typed into the box or picked from the suggestion list is
 * saved to history and then opened as a results screen. The history is a string list kept in
 * DataStore with the oldest entry first and the newest last. Each change to it is read, edited,
 * shown through the adapter and then written back. The binding and the adapter are set in
 * onCreateView, and the history helpers use both, so nothing that changes the history may run
 * before onCreateView.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.SuggestionAdapter
import garrorix.features.checked_in.databinding.FragmentSearchBinding
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.createAndSetDivider
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.showKeyboard
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

class SearchFragment: AblFragment() {

  private lateinit var binding: FragmentSearchBinding
  private lateinit var suggestionAdapter: SuggestionAdapter

  private val recentSearchKey = "recentSearches"

  companion object {

    fun newInstance(): SearchFragment = SearchFragment()
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {


    binding = FragmentSearchBinding.inflate(inflater)
    mRootView = binding.root


    // A search starts on the keyboard's search action or on any event carrying the Enter key code;
    // returning false leaves the event unconsumed.
    binding.searchEdit.setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            onUserSearch(v.text.toString())
        }
        false
    }

    binding.clearAll.setOnClickListener {
      setSearchHistory(mutableListOf())
      updateSuggestions(emptyList())
    }

    suggestionAdapter = SuggestionAdapter(object : SuggestionAdapter.SuggestionAdapterListener {
      override fun onItemSelected(item: String) {
        onUserSearch(item)
      }

      override fun onDeleteClicked(query: String) {
        removeFromRecentSuggestions(query)
      }
    })
    binding.rvItems.adapter = suggestionAdapter

    updateSuggestions(getSearchHistory())

    val context: Context = requireContext()
    val rv = binding.rvItems
    createAndSetDivider(context, rv, R.dimen.clickItemHeight)

    return binding.root
  }

  override fun onPause() {
    super.onPause()
    hideKeyboard(binding.searchEdit)
  }

  // Shows the three most recent searches, newest first
  private fun updateSuggestions(suggestions: List<String>) {
    // The stored list is oldest first, so takeLast keeps the newest entries and reversed puts the
    // latest on top: with a limit of 3, [a, b, c, d, e] becomes [e, d, c].
    suggestionAdapter.setItems(suggestions.takeLast(Constant.MAX_VISIBLE_SUGGESTIONS).reversed())
  }

  private fun onUserSearch(query: String) {
    // An empty query is neither saved nor submitted, but a query of only spaces passes this check.
    if (query.isEmpty()) return

    // First, add the query to the recent searches
    addQueryToRecentSearches(query)

    // Then, proceed with submitting the search
    submitSearch(query)
  }

  private fun submitSearch(query: String) {
    binding.searchEdit.clearFocus()
    // Text is set only when it differs, which is the case when a suggestion is tapped rather than
    // typed.
    if (binding.searchEdit.text.toString() != query) {
      binding.searchEdit.setText(query)
    }
    // If the host is not a CheckedInActivity or it has no navigator, the query is still saved but
    // no results screen opens.
    val cia = activity as? CheckedInActivity
    cia?.let {
      val navigator = it.myNavigator
      navigator?.let { myNavigator ->
        val fragment = SearchResultsFragment.newInstance(query)
        // Navigate to the new fragment
        myNavigator.navigateToFragment(fragment, LOG_TAG, TabType.LOCATION_TAB)
      }
    }
  }

  private fun addQueryToRecentSearches(query: String) {
    val recentSuggestions = getSearchHistory()
    // Removing before adding moves a repeated query to the newest end instead of storing it twice:
    // adding "a" to [a, b, c] gives [b, c, a].
    recentSuggestions.remove(query)
    recentSuggestions.add(query)
    updateSuggestions(recentSuggestions)
    setSearchHistory(recentSuggestions)
  }

  private fun removeFromRecentSuggestions(query: String) {
    val recentSuggestions = getSearchHistory()
    recentSuggestions.remove(query)
    updateSuggestions(recentSuggestions)
    setSearchHistory(recentSuggestions)
  }


  private fun getSearchHistory(): MutableList<String> {
    return DataStore.getStrings(recentSearchKey).toMutableList()
  }

  // Keeps only the ten most recent searches
  private fun setSearchHistory(value: MutableList<String>) {
    // Trimming with takeLast drops entries from the oldest end of the list.
    DataStore.setStrings(recentSearchKey, value.takeLast(10))
  }

  override fun refreshView(fromResume: Boolean) {
    super.refreshView(fromResume)
    displayVenueCredits()

    // The keyboard opens on each refresh and onPause hides it again, while the cursor moves after
    // any text already in the box.
    showKeyboard(binding.searchEdit)
    val text = binding.searchEdit.text
    binding.searchEdit.setSelection(text.length)
  }

}
