/*
 * Loads videos page by page for the base item view model by passing the current videos source and
 * each paging argument to the music repository. VideosPagingViewModel instead builds a
 * VideoPagingSource.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.mediaSources.VideosSource
import garrorix.libraries.repositories.repo.MusicRepo

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class VideosViewModel @Inject constructor(
    private val musicRepo: MusicRepo,
    savedStateHandle: SavedStateHandle
) : BaseItemViewModel<VideoJson, VideosSource>(savedStateHandle) {

    override suspend fun loadItems(pagingArg: PagingArg) =
        musicRepo.getVideos(source, pagingArg)
}
