/*
 * Shows a paged, sortable list of songs whose content and look are set by the companion factories
 * before the fragment is attached. Each factory installs an item source and adjusts the display
 * config and the header flags. Because these are plain fields rather than fragment arguments,
 * onSaveInstanceState writes them out and onCreate reads them back before onCreateView applies
 * them to the bound header views. Page requests go to loadData, sort requests go to the adapter,
 * and a tap plays the song with the view model's selection code.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.fragments.SongMultiSelectFragment
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.BaseItemViewModel
import garrorix.features.checked_in.viewModels.SongsViewModel
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.mediaSources.AlbumSongs
import garrorix.libraries.repositories.data.mediaSources.ArtistSongs
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistSongs
import garrorix.libraries.repositories.data.mediaSources.LocationListSongs
import garrorix.libraries.repositories.data.mediaSources.PreloadedSongs
import garrorix.libraries.repositories.data.mediaSources.SongsSource
import garrorix.libraries.repositories.data.mediaSources.VenuePlaylistSongs
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.ui_components.interfaces.PagingAdapterListener
import garrorix.libraries.ui_components.util.getDimenInPix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class SongListFragment : Hilt_SongListFragment<SongJson>(), PagingAdapterListener<SongJson> {

    /**
     * Starts off and is switched on only by the media-type factory; the other two factories leave
     * it false.
     */
    override var swipeRefreshEnabled = false

    /**
     * Set only by the factories and applied in onCreateView, where it hides the subtitle that
     * doubles as the multi-select button.
     */
    protected var hideMultiSelect = false
    protected var hideTitle = false

    override val itemViewModel: BaseItemViewModel<SongJson, SongsSource> by viewModels<SongsViewModel>()
    /**
     * Built lazily, so the adapter takes displayConfig as it stands when first read, after a
     * factory has set it or onCreate has restored it, instead of the field's starting value.
     */
    override val listAdapter: SongAdapter by lazyUnsafe {
        SongAdapter(mResultsPerPage, displayConfig, this)
    }

    override val subTitle = ""

    /**
     * The default shows albums only when the albums feature is on. Factories that build a fresh
     * DisplayConfig drop this flag and use DisplayConfig's own defaults. Only the list-metadata
     * factory copies this value, so it keeps the flag.
     */
    protected var displayConfig = SongAdapter.DisplayConfig(
        showAlbum = FeatureHandler.feature.albums
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Factory fields are not fragment arguments, so after recreation they come back from
            // the keys written in onSaveInstanceState. The cast throws if the config key is
            // missing.
            displayConfig = savedInstanceState.getSerializable("songDisplayConfig") as SongAdapter.DisplayConfig
            hideTitle = savedInstanceState.getBoolean("songHideTitle", hideTitle)
            hideMultiSelect = savedInstanceState.getBoolean("songHideMultiSelect", hideMultiSelect)
            swipeRefreshEnabled = savedInstanceState.getBoolean("songSwipeRefreshEnabled", swipeRefreshEnabled)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // A null root means the base created no view, so the binding below cannot be used.
        if (rootView == null) {
            return null
        }

        //Make sure to do this after binding
        binding.tvSubTitle.setOnClickListener {
            // Passes the adapter's display config, so the multi-select screen uses the same
            // settings the list was built with.
            SongMultiSelectFragment.onMultiSelectClick(
                activity as CheckedInActivity,
                itemViewModel.source,
                listAdapter.displayConfig
            )
        }

        // Dividers are added only for track-numbered lists, which only the album factory requests.
        if (displayConfig.showTracks) {
            binding.clvMain.addDivider(R.dimen.clickItemMediumHeight)
        }

        binding.tvTitle.visibility = if (hideTitle) View.GONE else View.VISIBLE
        binding.tvSubTitle.visibility = if (hideMultiSelect) View.GONE else View.VISIBLE

        // With the title gone, the header guideline is moved to a fixed offset of one medium
        // click-item height.
        if (hideTitle) {
            binding.headerGuideline.setGuidelineBegin(getDimenInPix(R.dimen.clickItemMediumHeight))
        }

        return binding.root
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)

        // Runs after the base refresh on every refresh, so the button reflects the current
        // checked-in device and user. When no location is checked in, the device argument is null.
        SongMultiSelectFragment.updateMultiSelectButton(
            requireContext(),
            binding.tvSubTitle,
            DataStore.checkedInLocation?.device,
            DataStore.user
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable("songDisplayConfig", displayConfig)
        outState.putBoolean("songHideTitle", hideTitle)
        outState.putBoolean("songHideMultiSelect", hideMultiSelect)
        outState.putBoolean("songSwipeRefreshEnabled", swipeRefreshEnabled)
    }

    /**
     * The adapter's result is returned unchanged.
     */
    override fun sortData(newSort: SortType): Boolean {

        return listAdapter.sortData(newSort)
    }

    override fun nextPage(page: Int) {
        loadData(page)
    }

    override fun onItemSelected(item: SongJson) {

        // showArtist from the display config decides how the song is passed to playback; the view
        // model's selection code goes along with it.
        onPlaySelected(
            baseActivity,
            item,
            displayConfig.showArtist,
            itemViewModel.selectionCode
        )
    }

    companion object {
        /**
         * Supports only album, artist, featured-playlist and venue-playlist sources; Song,
         * Playlist and Video throw. For example, Album with id 5 gives AlbumSongs(5, code), track
         * numbers with dividers, a hidden title and swipe refresh on.
         */
        fun newInstance(mediaType: MediaType<*>, mediaId: Int, selectionCode: SelectionCode): SongListFragment {
            val newInstance = SongListFragment()

            when (mediaType) {
                MediaType.Album -> {
                    newInstance.putItemSource(AlbumSongs(mediaId, selectionCode))
                    newInstance.displayConfig = SongAdapter.DisplayConfig(
                        showTracks = true,
                    )
                    newInstance.hideTitle = true
                }
                MediaType.Artist -> {
                    newInstance.putItemSource(ArtistSongs(mediaId, selectionCode))
                    // Only artist lists get a sort menu of their own.
                    newInstance.sortMenuId = R.menu.sort_artist_songs
                }
                MediaType.FeaturedPlaylist -> {
                    newInstance.putItemSource(FeaturedPlaylistSongs(mediaId, selectionCode))
                    newInstance.hideTitle = true
                    newInstance.displayConfig = SongAdapter.DisplayConfig(
                        showAlbum = false
                    )
                }
                MediaType.VenuePlaylist -> {
                    newInstance.putItemSource(VenuePlaylistSongs(mediaId, selectionCode))
                    newInstance.hideTitle = true
                    newInstance.displayConfig = SongAdapter.DisplayConfig(
                        showAlbum = true
                    )
                }
                MediaType.Song, MediaType.Playlist, MediaType.Video -> throw IllegalArgumentException(
                    "mediaType not supported $mediaType"
                )
            }

            // Set after the when, so every supported media type gets swipe refresh, which the
            // other factories never enable.
            newInstance.swipeRefreshEnabled = true

            return newInstance
        }

        fun newInstance(listMetadata: ListMetadataJson): SongListFragment {
            val fragment = SongListFragment()

            fragment.putItemSource(LocationListSongs(listMetadata))
            fragment.title = listMetadata.displayTitle
            // Copies the existing config, keeping the feature-based album setting, and adds ranks
            // only when the list is ranked.
            fragment.displayConfig = fragment.displayConfig.copy(showRank = listMetadata.isRanked)

            return fragment
        }

        fun newInstance(newTitle: String, songs: List<SongJson>, selectionCode: SelectionCode): SongListFragment {
            val fragment = SongListFragment()

            fragment.putItemSource(PreloadedSongs(songs, selectionCode))
            fragment.title = newTitle
            // A preloaded list hides the multi-select button and leaves the default display config
            // and the title visible.
            fragment.hideMultiSelect = true

            return fragment
        }


    }

}
