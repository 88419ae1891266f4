/*
 * Runs a search screen that saves each submitted query in a string-array preference under one
 * fixed key and shows the three newest as suggestions. Typed searches and taps on a suggestion
 * both go through onUserSearch, which moves the query to the end of the stored history, refreshes
 * the list and opens a results fragment for it. Delete and clear-all also write the preference
 * first and then rebuild the adapter from it. This keeps the list and its height in line with what
 * is stored.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.RewriteSuggestionAdapter
import garrorix.features.checked_in.databinding.RewriteFragmentSearchBinding
import garrorix.features.checked_in.navigation.Navigator
import garrorix.features.checked_in.util.Util
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.UIUtil
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

class RewriteSearchFragment : AblFragment(), RewriteSuggestionAdapter.RewriteSuggestionAdapterListener {
    private lateinit var binding: RewriteFragmentSearchBinding
    private lateinit var suggestionAdapter: RewriteSuggestionAdapter
    private val recentSearchKey = "recentSearches"

    companion object {
        fun newInstance(): RewriteSearchFragment {
            return RewriteSearchFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RewriteFragmentSearchBinding.inflate(inflater)
        mRootView = binding.root

        // Fires on the IME search action or an Enter key event; returning false leaves the event
        // unconsumed.
        binding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                ((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER))) {

                onUserSearch(v.text.toString())
            }
            false
        }

        binding.clearAll.setOnClickListener {
            setSearchHistory(arrayListOf())
            updateSuggestions(arrayListOf())
        }

        val startingSuggestions = getSuggestions()
        // The divider is hidden only when there is no history at the moment the view is built.
        if (startingSuggestions.isEmpty()) {
            binding.bottomDivider.visibility = View.GONE
        }


        suggestionAdapter = RewriteSuggestionAdapter(
            requireContext(),
            startingSuggestions,
            this)
        binding.lvSuggestions.adapter = suggestionAdapter
        UIUtil.createAndSetDivider(context!!, binding.lvSuggestions, UIUtil.dpToPx(1), R.dimen.clickItemHeight)
        updateSuggestionsHeight()

        return mRootView
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden here and shown again in refreshView.
        UIUtil.hideKeyboard(binding.searchEdit)
    }

    override fun refreshView() {
        super.refreshView()
        Util.displayVenueCredits(this)

        UIUtil.showKeyboard(binding.searchEdit)
    }

    private fun updateSuggestions(suggestions: List<String>) {
        suggestionAdapter.clear()
        suggestionAdapter.addAll(suggestions)
        suggestionAdapter.notifyDataSetChanged()
        updateSuggestionsHeight()
    }

    /**
     * Called after every change to the adapter, so the list height follows its item count.
     */
    private fun updateSuggestionsHeight() {
        UIUtil.updateListViewHeight(binding.lvSuggestions, R.dimen.clickItemMediumHeight)
    }

    private fun onUserSearch(query: String) {
        // An empty query is dropped, so an empty entry is never saved; whitespace-only text still
        // passes.
        if (query.isEmpty()) return
        addQueryToRecentSearches(query)
        submitSearch(query)
    }

    private fun submitSearch(query: String) {
        binding.searchEdit.clearFocus()
        // A tapped suggestion is written into the field, while text the user typed that already
        // matches is left alone.
        if (binding.searchEdit.text.toString() != query) {
            binding.searchEdit.setText(query)
        }

        // Rebuilt because addQueryToRecentSearches has just changed the stored history.
        updateSuggestions(getSuggestions())
        Navigator.navigateToFragment(activity!!, RewriteSearchResultsFragment.newInstance(query), LOG_TAG, TabType.LOCATION_TAB)
    }

    // Up to three most recent searches, newest first
    private fun getSuggestions() = getSearchHistory().asReversed().take(3).toMutableList()

    /**
     * Remove-then-add keeps each query once, with the newest last. For example, [a, b, c] plus a
     * gives [b, c, a], and getSuggestions shows a, c, b.
     */
    private fun addQueryToRecentSearches(query: String) {
        val suggestions = getSearchHistory()
        suggestions.remove(query)
        suggestions.add(query)
        setSearchHistory(suggestions)
    }

    private fun removeFromRecentSuggestions(query: String) {
        val suggestions = getSearchHistory()
        suggestions.remove(query)
        setSearchHistory(suggestions)
    }

    private fun getSearchHistory(): ArrayList<String> {
        return SharedPrefManager.getStringArrayPref(recentSearchKey)
    }

    private fun setSearchHistory(value: ArrayList<String>) {
        SharedPrefManager.setStringArrayPref(recentSearchKey, value)
    }

    override fun onItemClicked(query: String) {
        onUserSearch(query)
    }

    /**
     * After a delete, the next older entry moves into view. For example, deleting d from [a, b, c,
     * d] shows c, b, a.
     */
    override fun onDeleteClicked(query: String) {
        removeFromRecentSuggestions(query)
        updateSuggestions(getSuggestions())
    }
}
