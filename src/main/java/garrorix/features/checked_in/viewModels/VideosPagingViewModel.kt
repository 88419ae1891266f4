/*
 * Builds a paging view model for videos by giving the base class a factory that turns a videos
 * source and a sort type into a VideoPagingSource backed by the music repository.
 */
package garrorix.features.checked_in.viewModels

import garrorix.features.checked_in.paging.VideoPagingSource
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.mediaSources.VideosSource
import garrorix.libraries.repositories.repo.MusicRepo

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class VideosPagingViewModel @Inject constructor(
    private val musicRepo: MusicRepo,
    savedStateHandle: SavedStateHandle
) : BasePagingItemViewModel<VideoJson, VideosSource>(
    savedStateHandle,
    { source, sortType ->
        VideoPagingSource(
            source,
            sortType,
            musicRepo
        )
    }
)
