/*
 * Implements the player's music service on top of ApiClient: each method builds a Request, adds
 * parameters, sends it, and maps the Completed result to a typed value. Auth params from
 * store.user are added first, and their outcome is stored in isValidRequest. Later params are only
 * added when that succeeds. Detail, favorites and favorite-check reads set shouldCache, while
 * writes name the cache keys to invalidate so those reads are refetched. Responses are decoded
 * with myJson, usually from a named field of the reply.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceParams
import garrorix.libraries.repositories.util.putPagingParams
import com.bradanix.core_ui.repository.Completed
import javax.inject.Inject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put
import org.json.JSONArray

class PlayerMusicServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val store: DataStoreRetriever
) : PlayerMusicService {


    /**
     * Each path serves both as an endpoint and as the start of cache keys passed to
     * setInvalidateCacheKeys. GET_PLAYLIST must stay equal to the literal path in
     * getPlaylistDetails, or the invalidation keys built below will not line up with it.
     */
    enum class Url(val path: String) {
        CHECK_FAVS("media/checkFavorites"),
        GET_FAVS("media/getPlayerFavorites"),
        GET_PLAYLIST("playlist/getplaylistdetails")
    }

    override suspend fun getPlaylists(): Completed<List<PlaylistJson>> {
        val request = Request("playlist/getplaylists")
        // No further params are added here, so the request carries only auth data.
        request.isValidRequest = request.putAuthParams(store.user)
        return apiClient.sendRequest(request = request)
            .map { completed -> myJson.decodeFromJsonElement<List<PlaylistJson>>(completed.optJsonArray("playlists")) }
    }

    override suspend fun getPlaylistDetails(
        id: Int,
        pagingArg: PagingArg
    ): Completed<PlaylistJson> {
        val request = Request("playlist/getplaylistdetails").apply {
            shouldCache = true
            params = params.put("playlistId", id)
            isValidRequest = putAuthParams(store.user)

            // Paging and device params are skipped when auth params could not be added.
            if (isValidRequest) {
                putPagingParams(pagingArg)
                putDeviceParams(store.checkedInLocation?.device)
            }
        }
        return apiClient.sendRequest(
            request = request,
            forceRefresh = pagingArg.forceRefresh
        ).map { completed -> myJson.decodeFromJsonElement<PlaylistJson>(completed.optJsonObject("playlist")) }
    }

    override suspend fun updatePlaylistName(id: Int, name: String): Completed<String> {
        val request = Request("playlist/$id/update").apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                params = params.put("title", name)
                // The key is the detail path followed by the playlistId JSON object with its
                // closing brace removed. For id 7 this gives
                // playlist/getplaylistdetails{"playlistId":7, which must follow the same parameter
                // name used in getPlaylistDetails.
                setInvalidateCacheKeys(
                    Url.GET_PLAYLIST.path + buildJsonObject {
                        put("playlistId", id)
                    }.toString().dropLast(1)
                )
            }
        }
        // The result is the name passed in, not a value read from the response.
        return apiClient.sendRequest(request = request).map { name }
    }

    override suspend fun updatePlaylist(playlist: PlaylistJson): Completed<Unit> {
        val request = Request("playlist/${playlist.id}/update").apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                // Song ids are sent as a JSON array in the order of playlist.songs.
                params = params.put("songIds", JSONArray(playlist.songs.map { song -> song.id }))
                setInvalidateCacheKeys(
                    Url.GET_PLAYLIST.path + buildJsonObject {
                        put("playlistId", playlist.id)
                    }.toString().dropLast(1)
                )
            }
        }
        return apiClient.sendRequest(
            request = request,
        ).map { }
    }

    override suspend fun addToPlaylist(id: Int, songId: Int): Completed<Unit> {
        val request = Request("playlist/$id/add").apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                params = params.put("songId", songId)
                putDeviceParams(store.checkedInLocation?.device)
                setInvalidateCacheKeys(
                    Url.GET_PLAYLIST.path + buildJsonObject {
                        put("playlistId", id)
                    }.toString().dropLast(1)
                )
            }
        }
        return apiClient.sendRequest(request = request).map { }
    }

    override suspend fun createPlaylist(name: String): Completed<PlaylistJson> {
        val request = Request("playlist/create").apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                params = params.put("title", name)
            }
        }
        // The whole response is decoded as the playlist, not a nested "playlist" field as in
        // getPlaylistDetails.
        return apiClient.sendRequest(request = request)
            .map { completed -> myJson.decodeFromJsonElement<PlaylistJson>(completed) }
    }

    override suspend fun deletePlaylist(id: Int): Completed<Int> {
        val request = Request("playlist/delete").apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                params = params.put("playlistId", id)
            }
        }
        // The reply body is discarded, and the caller gets back the same id it passed in.
        return apiClient.sendRequest(request = request).map { id }
    }

    override suspend fun getFavorites(pagingArg: PagingArg): Completed<List<SongJson>> {
        val request = Request(Url.GET_FAVS.path, Request.Method.GET.value).apply {
            // Because && short-circuits, device params are not attempted when auth fails. A
            // missing device also makes the request invalid.
            isValidRequest = putAuthParams(store.user) && putDeviceParams(store.checkedInLocation?.device)
            if (isValidRequest) {
                shouldCache = true
                putPagingParams(pagingArg)
                // For this GET request, the collected params, including paging, are copied into
                // the URL.
                addParamsToUrl(params)
            }
        }
        return apiClient.sendRequest(request = request, forceRefresh = pagingArg.forceRefresh)
            .map { completed -> myJson.decodeFromJsonElement<List<SongJson>>(completed.optJsonArray("songs")) }
    }

    override suspend fun updateFavoriteStatus(
        songId: Int,
        isFavorite: Boolean
    ): Completed<Unit> {
        val request = Request("favorites/songs/set").apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                params = params.put("songId", songId).put("favorite", isFavorite)
                // Both favorites keys are plain paths, with no song-specific suffix, so every
                // cached check and list entry is targeted.
                setInvalidateCacheKeys(Url.CHECK_FAVS.path, Url.GET_FAVS.path)
            }
        }
        return apiClient.sendRequest(request = request).map { }
    }

    override suspend fun checkFavoriteStatus(songId: Int): Completed<Boolean> {
        val request = Request(Url.CHECK_FAVS.path).apply {
            isValidRequest = putAuthParams(store.user)
            if (isValidRequest) {
                shouldCache = true
                params = params.put("songIdList", JSONArray(listOf(songId)))
            }
        }
        // Only one id is sent, so a favorites array of exactly one entry is read as true. An empty
        // array, or any other size, gives false.
        return apiClient.sendRequest(request = request).map { completed ->
            completed.optJsonArray("favorites").size == 1
        }
    }
}
