/*
 * Shows the results of one search query, split into artist, song and album sections, each held in
 * a child fragment found by its view's tag. The query comes from newInstance or, after recreation,
 * from the saved state, and is restored in onCreate before onCreateView submits it. onCreateView
 * puts the loading view into a content-hiding state, calls the view model's search and then
 * collects two streams: alerts become dialogs, and each search result hides or fills the sections.
 * The loading view switches to an info message when nothing can be shown.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentSearchResultsBinding
import garrorix.features.checked_in.viewModels.SearchViewModel
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchResultsFragment : Hilt_SearchResultsFragment() {

    companion object {
        fun newInstance(query: String): SearchResultsFragment {
            val frag = SearchResultsFragment()
            // The query is stored in a field rather than in fragment arguments, so after
            // recreation only onSaveInstanceState keeps it.
            frag.submittedQuery = query
            return frag
        }
    }

    private lateinit var binding: FragmentSearchResultsBinding
    private lateinit var submittedQuery: String

    private val vm: SearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // The !! throws if the key is missing; onSaveInstanceState always writes it under this
            // same key.
            submittedQuery = it.getString("musicSearchSearchText")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentSearchResultsBinding.inflate(inflater)
        mRootView = binding.root

        // The no-results and approved-only texts are joined with one space; this text appears only
        // when the state becomes INFO.
        binding.clvSearch.info = (
            "${getString(R.string.infoTextNoResults)} ${
            getString(
                R.string.infoTextSearchOnlyApproved
            )
        }"
        )

        // Tapping the search field goes back instead of editing the query here.
        binding.searchField.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.clvSearch.setContentView(binding.searchContainer)
        submitSearch(submittedQuery)
        observeMany(
            { vm.alert.collect { baseActivity!!.showButtonDialog(it) } },
            {
                vm.searchResult.collect {
                    // If no child fragment has this tag or its type differs, the safe cast yields
                    // null and the update is skipped.
                    if (it.artists.isEmpty()) binding.artistResults.visibility =
                        View.GONE else (childFragmentManager.findFragmentByTag(binding.artistResults.tag.toString()) as? ArtistSearchResultsFragment)?.updateData(
                        submittedQuery,
                        it.artists
                    )
                    if (it.songs.isEmpty()) binding.songResults.visibility =
                        View.GONE else (childFragmentManager.findFragmentByTag(binding.songResults.tag.toString()) as? SongSearchResultsFragment)?.updateData(
                        submittedQuery,
                        it.songs
                    )
                    // Albums are hidden either when empty or when the albums feature is off, even
                    // if results exist.
                    if (it.albums.isEmpty() || !FeatureHandler.feature.albums) binding.albumResults.visibility =
                        View.GONE else (childFragmentManager.findFragmentByTag(binding.albumResults.tag.toString()) as? AlbumSearchResultsFragment)?.updateData(
                        submittedQuery,
                        it.albums
                    )
                    // Albums are counted only while the feature is on, so a result with only albums
                    // shows the no-results info only when the feature is off.
                    if (it.artists.isEmpty() && it.songs.isEmpty() && (it.albums.isEmpty() || !FeatureHandler.feature.albums)) binding.clvSearch.state = (
                        CustomLoadingView.LoadingViewState.INFO
                    ) else binding.clvSearch.state = CustomLoadingView.LoadingViewState.DEFAULT
                }
            })
        return mRootView!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("musicSearchSearchText", submittedQuery)
    }

    private fun submitSearch(query: String) {
        binding.searchField.setText(query)
        // Content stays hidden until the first collected result sets INFO or DEFAULT.
        binding.clvSearch.state = CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
        vm.search(query)
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits()
    }

}
