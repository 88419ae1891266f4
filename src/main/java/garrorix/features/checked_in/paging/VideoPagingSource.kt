/*
 * Loads pages of videos for Android Paging: each load request, together with the fixed sort order,
 * becomes a paging argument that drives a repository query against the chosen source.
 */
package garrorix.features.checked_in.paging

import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.media.toPagingArg
import garrorix.libraries.repositories.data.mediaSources.VideosSource
import garrorix.libraries.repositories.repo.MusicRepo
import garrorix.libraries.ui_components.paging.BasePagingSource

import androidx.paging.PagingSource

class VideoPagingSource(
    private val source:          VideosSource,
    private val sortType:        SortType,
    private val musicRepo:       MusicRepo,
) : BasePagingSource<VideoJson>() {

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, VideoJson> =
        params.toPagingArg(sortType).run {
            // The same paging argument supplies the page number, the page size and the repository
            // query, so all three stay consistent.
            getLoadResult(page, resultsPerPage, musicRepo.getVideos(source, this))
        }

}
