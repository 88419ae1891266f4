/*
 * Shows a paged list of albums inside the checked-in feature. Each factory method attaches a
 * different album source and sets display flags on the new instance before it is used. Two of
 * those flags, forArtistPage and showYear, are saved to and restored from instance state;
 * hideHeader and swipeRefreshEnabled are exposed through overridden properties backed by private
 * vars. The adapter is built lazily from the flags, and tapping an album opens AlbumFragment in
 * the location tab with the view model's selection code.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.AlbumAdapter
import garrorix.features.checked_in.fragments.AlbumFragment
import garrorix.features.checked_in.viewModels.AlbumsViewModel
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.mediaSources.ArtistAlbums
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistAlbums
import garrorix.libraries.repositories.data.mediaSources.LocationListAlbums
import garrorix.libraries.repositories.data.mediaSources.PreLoadedAlbums
import garrorix.libraries.ui_components.util.getDimenInPix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlbumListFragment : Hilt_AlbumListFragment<AlbumJson>() {

    /**
     * Each factory fills fields on a fresh instance, so the flags are set before any lifecycle
     * callback reads them.
     */
    companion object {
        fun newInstance(
            newTitle: String,
            newAlbums: List<AlbumJson>,
            newShowYear: Boolean,
            selectionCode: SelectionCode,
        ) =
            AlbumListFragment().apply {
                this.putItemSource(PreLoadedAlbums(newAlbums, selectionCode))
                this.showYear = newShowYear
                this.title = newTitle
            }

        fun newInstance(artistJson: ArtistJson, code: SelectionCode) =
            AlbumListFragment().apply {
                this.putItemSource(ArtistAlbums(artistJson.id.toInt(), code))
                this.forArtistPage = true
                // Only artist pages get a sort menu and swipe-to-refresh.
                this.sortMenuId = R.menu.sort_artist_albums
                this.setSwipeRefreshEnabled(true)
                this.showYear = true
            }

        fun newInstance(listMetadata: ListMetadataJson, newShowYear: Boolean) =
            AlbumListFragment().apply {
                this.putItemSource(LocationListAlbums(listMetadata))
                this.title = listMetadata.displayTitle
                this.showYear = newShowYear
            }

        /**
         * Only MediaType.FeaturedPlaylist has a source here; any other media type throws
         * IllegalArgumentException while the fragment is being built.
         */
        fun newInstance(mediaType: MediaType<*>, mediaId: Int, selectionCode: SelectionCode) =
            AlbumListFragment().apply {
                val source =
                    when (mediaType) {
                        MediaType.FeaturedPlaylist -> {
                            FeaturedPlaylistAlbums(mediaId, selectionCode)
                        }

                        else -> throw IllegalArgumentException("mediaType not supported $mediaType")
                    }
                this.putItemSource(source)
                this.showYear = false
                this.setHideHeader(true)
            }
    }

    /**
     * True only when built by the artist factory; it turns off the artist column in the adapter
     * and offsets the header guideline.
     */
    private var forArtistPage = false

    private var showYear = false

    /**
     * Set only through setHideHeader, which the featured-playlist factory calls with true.
     */
    private var hideHeaderValue = false

    override val hideHeader: Boolean
        get() = hideHeaderValue

    private var swipeRefreshEnabledValue = false

    override val swipeRefreshEnabled: Boolean
        get() = swipeRefreshEnabledValue

    fun setHideHeader(hideHeaderNew: Boolean) {
        this.hideHeaderValue = hideHeaderNew
    }

    fun setSwipeRefreshEnabled(swipeRefreshEnabledNew: Boolean) {
        this.swipeRefreshEnabledValue = swipeRefreshEnabledNew
    }

    init {
        // Runs at construction, so the page size is fixed before any data is requested.
        mResultsPerPage = Constant.RESULTSPERPAGE_FULL
    }

    //region Member Fields

    override val listAdapter: AlbumAdapter by lazyUnsafe { newAlbumAdapter }

    /**
     * Scoped to this fragment, so each list instance gets its own view model.
     */
    override val itemViewModel: AlbumsViewModel by viewModels()

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment is built without its factory, so both flags would fall back to
        // false unless they are read back here.
        if (savedInstanceState != null) {
            forArtistPage = savedInstanceState.getBoolean("artistArtist")
            showYear = savedInstanceState.getBoolean("albums")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // If the base returns no view there is nothing to set up; otherwise binding is available
        // from this point on.
        super.onCreateView(inflater, container, savedInstanceState) ?: return null

        // Text shown when the list is empty.
        binding.clvMain.info = getString(R.string.artistNoAlbumsInfo)
        if (forArtistPage) {
            // On artist pages the header area starts one imageClickItemHeight down.
            binding.headerGuideline.setGuidelineBegin(getDimenInPix(R.dimen.imageClickItemHeight))
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate; a mismatch would silently reset the
        // flags to false.
        outState.putBoolean("artistArtist", forArtistPage)
        outState.putBoolean("albums", showYear)
    }

    override fun sortData(newSort: SortType): Boolean {
        // Sorting is done entirely by the adapter, and its Boolean result is passed straight back.
        return listAdapter.sortData(newSort)
    }

    private val newAlbumAdapter: AlbumAdapter
        get() {
            // Built on first access of listAdapter, reading forArtistPage and showYear at that
            // moment, so it must not be touched before onCreate has restored them. Artist-page
            // lists are built with showArtist false.
            return AlbumAdapter(showArtist = !forArtistPage, showYear = showYear) {
                // The cast assumes the host is CheckedInActivity; any other host throws
                // ClassCastException on the first tap.
                val activity = requireActivity() as CheckedInActivity
                // The tapped album and the view model's current selection code are passed on to
                // the detail fragment.
                activity.myNavigator.navigateToFragment(
                    frag = AlbumFragment.newInstance(
                        it,
                        itemViewModel.selectionCode,
                    ),
                    tag = "LocationAlbumHorizontalFragment.albumSelected",
                    tabType = TabType.LOCATION_TAB,
                )
            }
        }

}
