/*
 * Shows the videos of one location list as a row and starts playback when one is tapped.
 * `newInstance` supplies the item source and metadata. View-all opens `VideoListFragment` on the
 * location tab through the host's navigator.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.VideoAdapter
import garrorix.features.checked_in.fragments.itemlists.VideoListFragment
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.VideosViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.mediaSources.LocationListVideos
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationVideoComponentFragment: Hilt_LocationVideoComponentFragment() {

    /**
     * Besides supplying items, this view model supplies the selection code used at playback.
     */
    override val itemViewModel: VideosViewModel by viewModels()

    override val listAdapter: VideoAdapter by lazyUnsafe {
        // Each tapped item is cast to `Play`, so the source must only yield `Play` items or the
        // cast throws.
        VideoAdapter() {
            // The selection code comes from the view model here, while the venue playlist
            // component reads it from `listMetadata`.
            onPlaySelected(baseActivity, it as Play, true, itemViewModel.selectionCode, false)
        }
    }

    /**
     * The host activity must be a `CheckedInActivity`, or this cast throws.
     */
    override fun onViewAll() {
        (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
            VideoListFragment.newInstance(listMetadata),
            "$simpleName-viewAll", TabType.LOCATION_TAB
        )
    }

    companion object {
        fun newInstance(listMetadata: ListMetadataJson): LocationVideoComponentFragment {
            return LocationVideoComponentFragment().apply {
                // The source is built from the same metadata the view-all screen receives, so both
                // draw on one list.
                putItemSource(LocationListVideos(listMetadata))
                this.listMetadata = listMetadata
            }
        }
    }
}
