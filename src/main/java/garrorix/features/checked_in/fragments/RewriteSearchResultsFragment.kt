/*
 * Shows music search results for one query, split into artist, song and album sections that child
 * fragments hold. The query comes from newInstance or, after the fragment is recreated, from the
 * saved state, and onCreateView starts the search at once. The answer arrives as a bundle through
 * onReceivedBundle and is routed by its request code. Each non-empty list is handed to its
 * matching child fragment, and empty sections are hidden. The loading view then leaves its loading
 * state for either the info message or the content, and each received answer is reported as a
 * search event.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.RewriteFragmentSearchResultsBinding
import garrorix.features.checked_in.util.Util
import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.json.MediaJson
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RewriteSearchResultsFragment : AblFragment() {

    private lateinit var binding: RewriteFragmentSearchResultsBinding

    /**
     * Lateinit: newInstance must set it, or onCreate must restore it, before onCreateView runs, or
     * reading it throws.
     */
    private lateinit var submittedQuery: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // This key must match the one written in onSaveInstanceState; the !! throws if the
            // saved bundle lacks it.
            submittedQuery = savedInstanceState.getString("musicSearchSearchText")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = RewriteFragmentSearchResultsBinding.inflate(inflater)
        mRootView = binding.root

        binding.clvSearch.setInfo(String.format("%s %s", getString(R.string.infoTextNoResults), getString(R.string.infoTextSearchOnlyApproved)))
        // Tapping the search field leaves this screen instead of editing the query here.
        binding.searchField.setOnClickListener { activity?.onBackPressed() }
        // The search container is the content the loading view hides while loading and reveals
        // afterwards.
        binding.clvSearch.setContentView(binding.searchContainer)

        // preload
        submitSearch(submittedQuery)

        return mRootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("musicSearchSearchText", submittedQuery)
    }

    private fun submitSearch(query: String) {
        binding.searchField.setText(query)
        binding.clvSearch.state = CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
        // Each new search restarts at the first page.
        mPage = 1
        // Results come back asynchronously through onReceivedBundle, not as a return value.
        RequestDispatcher.musicSearch(activity as Context?, submittedQuery, mPage, mResultsPerPage)
    }

    override fun onReceivedBundle(bundle: Bundle) {
        super.onReceivedBundle(bundle)
        val requestCode = bundle.getSerializable("requestCode")

        // Bundles with any other request code are ignored here.
        if (requestCode === RequestCode.MUSIC_SEARCH) {
            onMusicSearchComplete(bundle)
        }
    }

    private fun onMusicSearchComplete(bundle: Bundle) {
        onReceivedSearchResults(bundle.getResult() as MediaJson?)
    }

    private fun onReceivedSearchResults(mediaJson: MediaJson?) {

        // Counts all three lists, albums included even when albums are disabled: for example 2
        // artists, 3 songs and 1 album give 6. A null answer counts as 0.
        val resultCount = if (mediaJson != null) {
            mediaJson!!.songs.size + mediaJson!!.albums.size + mediaJson!!.artists.size
        } else {
            0
        }

        if (mediaJson != null) {
            // artists
            if (mediaJson!!.artists.size != 0) {
                val fragmentManager = getChildFragmentManager()
                // The child fragment is looked up by the tag of its container view; if none is
                // found, nothing is updated.
                var fragment: RewriteArtistSearchResultsFragment? =
                    fragmentManager.findFragmentByTag(binding.artistResults.tag.toString()) as? RewriteArtistSearchResultsFragment

                if (fragment != null) {
                    fragment!!.updateData(submittedQuery, mediaJson!!.artists)
                }
            } else {
                binding.artistResults.visibility = View.GONE
            }

            // songs
            if (mediaJson!!.songs.size != 0) {
                val fragmentManager = getChildFragmentManager()
                val fragment =
                    fragmentManager.findFragmentByTag(binding.songResults.tag.toString()) as? RewriteSongSearchResultsFragment
                if (fragment != null) {
                    fragment!!.updateData(submittedQuery, mediaJson!!.songs)
                }
            } else {
                binding.songResults.visibility = View.GONE
            }

            // albums
            if (mediaJson!!.albums.size != 0 && SharedPrefManager.getAlbumsEnabled()) {
                val fragmentManager = getChildFragmentManager()
                val fragment =
                    fragmentManager.findFragmentByTag(binding.albumResults.tag.toString()) as? RewriteAlbumSearchResultsFragment
                if (fragment != null) {
                    fragment!!.updateData(submittedQuery, mediaJson!!.albums)
                }
            } else {
                binding.albumResults.visibility = View.GONE
            }

            // default
            if (mediaJson!!.artists.size == 0 && mediaJson!!.songs.size == 0 &&
                (mediaJson!!.albums.size == 0 || !SharedPrefManager.getAlbumsEnabled())) {
                // The info state shows the no-results text set in onCreateView. Its condition
                // mirrors the three checks above, so it is chosen exactly when every section was
                // hidden.
                binding.clvSearch.state = CustomLoadingView.LoadingViewState.INFO
            } else {
                binding.clvSearch.state = CustomLoadingView.LoadingViewState.DEFAULT
            }
        }

        // Sent for every answer, including a null one, which reports a count of 0.
        BarLinkEventUtil.sendSearchEvent(
            Applic.context,
            submittedQuery,
            resultCount,
            SharedPrefManager.getGeocode(),
            SharedPrefManager.getCheckedInLocation()
        )
    }

    override fun refreshView() {
        super.refreshView()
        Util.displayVenueCredits(this)
    }

    companion object {

        // instance creator
        fun newInstance(query: String): RewriteSearchResultsFragment {
            var fragment = RewriteSearchResultsFragment()
            // Setting the field directly is what lets the first search in onCreateView work; the
            // value survives recreation through onSaveInstanceState.
            fragment.submittedQuery = query
            return fragment
        }
    }
}
