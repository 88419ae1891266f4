/*
 * Sends the user's music requests (playlists, favorites) to the server through MyApiClient and
 * turns the JSON replies into playlists, songs or plain values. Each method starts a
 * Request.Builder with Store.playerAuth and adds its own parameters. Each value is encoded to a
 * JsonElement, and a value that fails to encode is logged and left out. Some methods also add
 * paging and FeatureManager.musicDevice parameters. When build() returns null, the method returns
 * BaseFailure(BaseError.InvalidRequest) without calling the server; otherwise mapOrFail converts
 * the reply. Auth and device are read from shared stores on every call, and the class keeps
 * nothing between calls.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import com.bradanix.core_kmm.shared.service.toJsonElement
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

class UserMusicServiceImpl(
    private val apiClient: MyApiClient
) : UserMusicService {

    /**
     * Sends only auth and decodes the reply's "playlists" array, read through optJsonArray, into a
     * list of Playlist.
     */
    override suspend fun getPlaylistList(): Completed<List<Playlist>> {
        return Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            ).build()?.let { request ->
                apiClient.post("playlist/getplaylists", request).mapOrFail { response ->
                    myJson.decodeFromJsonElement<List<Playlist>>(response.optJsonArray("playlists"))
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg?): Completed<Playlist> {
        val builder = Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            )
        // If encoding the id throws, the exception is logged and the request still goes out
        // without playlistId. Every other parameter in this class follows the same rule.
        runCatching { myJson.encodeToJsonElement(id) }
            .logException("add param to request key: playlistId, value: $id")
            .getOrNull()
            ?.let { builder.params["playlistId"] = it }
        // A null pagingArg is replaced with a default PagingArg(), so paging parameters are always
        // present. The device is sent under the key "device".
        return builder
            .addPagingParams(pagingArg ?: PagingArg())
            .addDeviceParams(
                device = FeatureManager.musicDevice,
                keyName = "device"
            ).build()?.let { request ->
                apiClient.post("playlist/getplaylistdetails", request).mapOrFail { response ->
                    myJson.decodeFromJsonElement<Playlist>(response.optJsonObject("playlist"))
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun updatePlaylistName(id: Int, name: String?): Completed<String?> {
        val builder = Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            )
        // A null name sends no title at all. On success the method returns the name it was given,
        // not a value read from the reply.
        if (name != null) {
            runCatching { myJson.encodeToJsonElement(name) }
                .logException("add param to request key: title, value: $name")
                .getOrNull()
                ?.let { builder.params["title"] = it }
        }
        return builder
            .build()?.let { request ->
                apiClient.post("playlist/$id/update", request).mapOrFail { _ ->
                    name
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun updatePlaylist(playlist: Playlist): Completed<Unit> {
        val builder = Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            )
        // Collects the song ids in the playlist's song order. If toJsonElement yields null, the
        // update is sent without songIds.
        val songIds = playlist.songs.map { it.songId }.toJsonElement()
        if (songIds != null) {
            runCatching { myJson.encodeToJsonElement(songIds) }
                .logException("add param to request key: songIds, value: $songIds")
                .getOrNull()
                ?.let { builder.params["songIds"] = it }
        }
        // Uses the same playlist/{id}/update endpoint as updatePlaylistName, with the id taken
        // from the playlist object.
        return builder
            .build()?.let { request ->
                apiClient.post("playlist/${playlist.id}/update", request).mapOrFail {
                    // The reply body is ignored, so success carries only Unit.
                    Unit
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun addToPlaylist(id: Int, songId: Int): Completed<Unit> {
        val builder = Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            )
        runCatching { myJson.encodeToJsonElement(songId) }
            .logException("add param to request key: songId, value: $songId")
            .getOrNull()
            ?.let { builder.params["songId"] = it }
        // Passes the device and false positionally, whereas getPlaylistDetails and getFavorites
        // name the key "device" explicitly.
        return builder
            .addDeviceParams(FeatureManager.musicDevice, false)
            .build()?.let { request ->
                apiClient.post("playlist/$id/add", request).mapOrFail { _ ->
                    Unit
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun createPlaylist(name: String?): Completed<Playlist> {
        val builder = Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            )
        if (name != null) {
            runCatching { myJson.encodeToJsonElement(name) }
                .logException("add param to request key: title, value: $name")
                .getOrNull()
                ?.let { builder.params["title"] = it }
        }
        // Reads the new playlist from the reply's "playlist" key directly with !! and jsonObject,
        // unlike the optJsonObject lookup in getPlaylistDetails.
        return builder
            .build()?.let { request ->
                apiClient.post("playlist/create", request).mapOrFail { response ->
                    myJson.decodeFromJsonElement<Playlist>(response["playlist"]!!.jsonObject)
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun deletePlaylist(id: Int): Completed<Int> {
        val builder = Request
            .Builder()
            .addAuth(
                playerAuth = Store.playerAuth
            )
        runCatching { myJson.encodeToJsonElement(id) }
            .logException("add param to request key: playlistId, value: $id")
            .getOrNull()
            ?.let { builder.params["playlistId"] = it }
        // The playlist id goes in the body rather than the path, and success returns that same id
        // unchanged.
        return builder
            .build()?.let { request ->
                apiClient.post("playlist/delete", request).mapOrFail { _ ->
                    id
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun getFavorites(pagingArg: PagingArg?): Completed<List<Song>> {
        // This is the only method here that uses apiClient.get instead of post. Its paging and
        // device parameters match getPlaylistDetails.
        return Request
            .Builder()
            .addAuth(Store.playerAuth)
            .addPagingParams(pagingArg ?: PagingArg())
            .addDeviceParams(
                device = FeatureManager.musicDevice,
                keyName = "device"
            ).build()?.let { request ->
                apiClient.get("media/getPlayerFavorites", request).mapOrFail { response ->
                    myJson.decodeFromJsonElement<List<Song>>(response.optJsonArray("songs"))
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun updateFavoriteStatus(songId: Int, isFavorite: Boolean): Completed<Unit> {
        val builder = Request
            .Builder()
            .addAuth(Store.playerAuth)
        // songId and favorite are encoded separately, so a failure in one still lets the other be
        // sent.
        runCatching { myJson.encodeToJsonElement(songId) }
            .logException("add param to request key: songId, value: $songId")
            .getOrNull()
            ?.let { builder.params["songId"] = it }
        runCatching { myJson.encodeToJsonElement(isFavorite) }
            .logException("add param to request key: favorite, value: $isFavorite")
            .getOrNull()
            ?.let { builder.params["favorite"] = it }
        return builder
            .build()?.let {request ->
                apiClient.post("favorites/songs/set", request).mapOrFail { _ ->
                    Unit
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }

    override suspend fun checkFavoriteStatus(songId: Int): Completed<Boolean> {
        val builder = Request
            .Builder()
            .addAuth(Store.playerAuth)
        // A single song id is wrapped in a one-element list, because the endpoint takes a list. If
        // the conversion yields null, no songIdList is sent.
        val songIdList = listOf(songId).toJsonElement()
        if (songIdList != null) {
            runCatching { myJson.encodeToJsonElement(songIdList) }
                .logException("add param to request key: songIdList, value: $songIdList")
                .getOrNull()
                ?.let { builder.params["songIdList"] = it }
        }
        // After the device is added, the request posts to media/checkFavorites, and the reply's
        // "favorites" array drives the result.
        return builder
            .addDeviceParams(FeatureManager.musicDevice, false)
            .build()?.let {request ->
                apiClient.post("media/checkFavorites", request).mapOrFail { response ->
                    val array = response.optJsonArray("favorites")
                    // The result depends only on the array's length, since just one id was asked
                    // about. For example, [42] has size 1 and gives true, while [] gives false.
                    array.size == 1
                }
            } ?: BaseFailure(BaseError.InvalidRequest)
    }
}
