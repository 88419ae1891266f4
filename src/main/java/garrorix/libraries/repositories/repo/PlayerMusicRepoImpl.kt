/*
 * Keeps the user's playlists, the currently open playlist and favorite-song state in memory and
 * forwards every change to PlayerMusicService. Each service call runs in the repository scope
 * inherited from BaseRepo. Results in the doSuccess blocks update the shared flows, the favorite
 * cache or the favorite count. Playlist edits trigger a background reload of the playlist list.
 * Login, logout and the init block decide when that list is fetched again or reset.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.service.PlayerMusicService
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.toResource
import com.bradanix.core_ui.util.intOrDefault
import com.bradanix.core_ui.util.loadRefresh
import dagger.Reusable
import dagger.hilt.android.ActivityRetainedLifecycle
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Reusable
class PlayerMusicRepoImpl @Inject constructor(
    private val playerMusicService: PlayerMusicService,
    private val eventSender: EventSender,
    store: DataStoreRetriever,
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle
) : BaseRepo(store, coroutineContext), PlayerMusicRepo {
    /**
     * This state lives in the companion, so every instance of the class reads and writes the same
     * flows, map and counter.
     */
    companion object {
        private val _playlist = MutableStateFlow(PlaylistJson())
        private val _playlists = MutableStateFlow<Resource<List<PlaylistJson>>>(Initial)
        /**
         * Caches favorite answers by song id so that checkFavoriteStatus can skip the service.
         */
        internal val favoriteMap = mutableMapOf<Int, Boolean>()
        /**
         * Running count used only as an event field. It is rebuilt by getFavorites and shifted by
         * one in updateFavoriteStatus.
         */
        internal var totalFavorites = 0
    }

    override val playlist: StateFlow<PlaylistJson> = _playlist.asStateFlow()
    override val playlists: StateFlow<Resource<List<PlaylistJson>>> = _playlists.asStateFlow()

    init {
        // Ties the repository scope to the activity-retained lifecycle, so launched loads stop
        // once that lifecycle is cleared.
        lifecycle.addOnClearedListener { scope.cancel() }
        scope.launch { init() }
    }

    override suspend fun init() = initData()

    override suspend fun onLogIn() = initData()

    /**
     * Resetting playlists to Initial is what lets the next onLogIn pass the guard in initData and
     * fetch again.
     */
    override suspend fun onLogOut() {
        _playlists.value = Initial
        _playlist.value = PlaylistJson()
        favoriteMap.clear()
        totalFavorites = 0
    }

    override suspend fun loadPlaylists() {
        _playlists.loadRefresh(scope.coroutineContext) {
            // Re-points the open playlist at its fresh copy with the same id. If the id is no
            // longer in the list, the old value is kept.
            playerMusicService.getPlaylists().doSuccess { list ->
                _playlist.value = list.firstOrNull { it.id == _playlist.value.id } ?: _playlist.value
            }
        }
    }

    override suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg): Completed<PlaylistJson> {
        return withContext(scope.coroutineContext) {
            // Replaces the shared playlist, so collectors of playlist see whichever page was
            // loaded last.
            playerMusicService.getPlaylistDetails(id, pagingArg).doSuccess { _playlist.value = it }
        }
    }

    override suspend fun updatePlaylistName(id: Int, name: String): Completed<String> {
        return withContext(scope.coroutineContext) {
            // The reload is launched rather than awaited, so the caller gets the rename result
            // without waiting for the list refresh.
            playerMusicService.updatePlaylistName(id, name).doSuccess { scope.launch { loadPlaylists() } }
        }
    }

    override suspend fun updatePlaylist(playlist: PlaylistJson): Completed<Unit> {
        return withContext(scope.coroutineContext) { playerMusicService.updatePlaylist(playlist) }
    }

    /**
     * The event reports the current playlist count, or the intOrDefault fallback when the list
     * isn't loaded, together with the running favorite total.
     */
    override suspend fun addToPlaylist(id: Int, play: Play, selectionCode: SelectionCode): Completed<Unit> {
        return withContext(scope.coroutineContext) {
            playerMusicService.addToPlaylist(id, play.songId).doSuccess {
                eventSender.sendAddToMyMusic(
                    play,
                    "Playlist",
                    selectionCode,
                    _playlists.value.getDataOrNull()?.size.intOrDefault(),
                    totalFavorites
                )
            }
        }
    }

    override suspend fun createPlaylist(name: String): Completed<PlaylistJson> {
        return withContext(scope.coroutineContext) {
            playerMusicService.createPlaylist(name).doSuccess { scope.launch { loadPlaylists() } }
        }
    }

    override suspend fun deletePlaylist(id: Int): Completed<Int> {
        return withContext(scope.coroutineContext) {
            playerMusicService.deletePlaylist(id).doSuccess { scope.launch { loadPlaylists() } }
        }
    }

    override suspend fun getFavorites(pagingArg: PagingArg): Completed<List<SongJson>> {
        return withContext(scope.coroutineContext) {
            // For example, page 3 with 20 results per page that returns 5 songs gives 5 + (2 × 20)
            // = 45.
            playerMusicService.getFavorites(pagingArg).doSuccess {
                // Count of favorites up to and including the loaded page
                totalFavorites = it.size + ((pagingArg.page - 1) * pagingArg.resultsPerPage)
            }
        }
    }

    override suspend fun updateFavoriteStatus(play: Play, isFavorite: Boolean, selectionCode: SelectionCode): Completed<Unit> {
        return withContext(scope.coroutineContext) {
            playerMusicService.updateFavoriteStatus(play.songId, isFavorite).doSuccess {
                favoriteMap[play.songId] = isFavorite
                // The count moves by one for each successful call, and the add event below sees
                // the already updated total.
                totalFavorites += if (isFavorite) 1 else -1
                if (isFavorite) eventSender.sendAddToMyMusic(
                    play,
                    "Favorites",
                    selectionCode,
                    _playlists.value.getDataOrNull()?.size.intOrDefault(),
                    totalFavorites
                )
            }
        }
    }

    override suspend fun checkFavoriteStatus(songId: Int): Completed<Boolean> {
        // A cached answer is wrapped as a resource and returned without switching context or
        // calling the service.
        favoriteMap[songId]?.toResource()?.let { return it }
        return withContext(scope.coroutineContext) {
            playerMusicService.checkFavoriteStatus(songId).doSuccess { favoriteMap[songId] = it }
        }
    }

    private suspend fun initData() {
        val value = _playlists.value
        // The list is only loaded while it is still Initial or the last load failed, so init and
        // onLogIn never re-fetch data that loaded successfully.
        if (!(value is Initial || value.isFailure())) return
        loadPlaylists()
    }
}
