/*
 * Lists videos either from a location list or from one artist, and starts playback when one is
 * tapped. Each newInstance overload stores an item source through putItemSource; the adapter's
 * click handler checks that source to tell artist playback from list playback. The view shifts its
 * header guideline down by one image item's height, and each refresh also redraws venue credits.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.VideoAdapter
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.VideosPagingViewModel
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.mediaSources.ArtistVideos
import garrorix.libraries.repositories.data.mediaSources.LocationListVideos
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.getDimenInPix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoListFragment : Hilt_VideoListFragment<VideoJson>() {
    companion object {
        fun newInstance(
            listMetadata: ListMetadataJson
        ): VideoListFragment {

            val fragment = when (true) {
                else -> VideoListFragment()
            }
            fragment.putItemSource(LocationListVideos(listMetadata))
            fragment.title = listMetadata.displayTitle

            return fragment
        }

        fun newInstance(
            mediaType: MediaType<*>,
            mediaId: Int,
            selectionCode: SelectionCode
        ): VideoListFragment {

            // Only MediaType.Artist is accepted; any other type throws IllegalArgumentException
            // before a source is set.
            val fragment = when (mediaType) {
                MediaType.Artist -> VideoListFragment()
                else -> throw IllegalArgumentException("mediaType not supported $mediaType")
            }

            fragment.putItemSource(ArtistVideos(mediaId, selectionCode))

            // Only artist lists get this sort menu; the location-list overload leaves sortMenuId
            // unset.
            fragment.sortMenuId = R.menu.sort_artist_songs
            fragment.sortMenuId = R.menu.sort_artist_songs
            return fragment
        }
    }

    override val itemViewModel: VideosPagingViewModel by viewModels()
    override val innerAdapter: VideoAdapter by lazyUnsafe {
        VideoAdapter(listener = AdapterListener {
            // The third argument is true for every source except ArtistVideos, so plays from
            // location lists and from an artist's videos are handled apart; each clicked item is
            // cast to Play.
            onPlaySelected(
                baseActivity,
                it as Play,
                itemViewModel.source !is ArtistVideos,
                itemViewModel.selectionCode,
                false
            )
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The guideline is offset by one image item's height, measured in pixels from the
        // dimension resource.
        binding.headerGuideline.setGuidelineBegin(getDimenInPix(R.dimen.imageClickItemHeight))
        return binding.root

    }


    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // Venue credits are redrawn after the base refresh, whether or not it comes from resume.
        displayVenueCredits()
    }

}
