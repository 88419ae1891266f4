/*
 * Wraps the music backend: each method builds a request, sends it through the API client and
 * decodes the JSON reply into music models. Every method starts a Request.Builder, adds device,
 * location, auth or paging fields taken from the shared FeatureManager and Store state, and sets
 * extra keys in builder.params. If build() yields null, the method returns
 * BaseFailure(BaseError.InvalidRequest) and sends nothing. Replies are turned into results inside
 * mapOrFail, and list replies pick their item decoder through typeToSerializer, so a caller's T
 * must match the MusicType it passes.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.PlayQueue
import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.emptyJson
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.toJsonElement
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The only state it keeps is the client and the locale handler. Everything else comes from Store
 * and FeatureManager when each call runs, so their current values decide what each request
 * carries.
 */
internal class MusicServiceImpl(
    private val apiClient: MyApiClient,
    private val localeHandler: BaseLocaleHandler,
): MusicService {

    /**
     * Decodes the "listData" array with the serializer chosen from metadata.type. A metadata of
     * type Album must be read as T = Album, or the unchecked cast in typeToSerializer fails later
     * when items are used.
     */
    override suspend fun <T : Music> getFromLocationList(metadata: ListMetadata): Completed<List<T>> {
        // The optional pieces come from shared state read now. A null location or music device is
        // handed on to the builder.
        val builder = Request.Builder().addAuth(Store.playerAuth, false).addDeviceUuidParams(Store.base.deviceUUID)
            .addLocationIdParams(FeatureManager.location?.id)
            .addDeviceParams(FeatureManager.musicDevice, keyName = "device", typeSuffix = "Id")
        // encode the param value, skipping it when encoding fails
        metadata.identifier?.let { identifier ->
            runCatching { myJson.encodeToJsonElement(identifier) }
                .logException("add param to request key: listIdentifier, value: $identifier")
                .getOrNull()?.let { builder.params["listIdentifier"] = it }
        }
        // A null from build() ends the call with InvalidRequest before any network use. The same
        // guard appears in every method below.
        val request = builder.build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post(url = "menu/locationLists/getData", request = request)
            .mapOrFail { json ->
                myJson.decodeFromJsonElement(ListSerializer(typeToSerializer(metadata.type)), json.optJsonArray("listData"))
            }
    }

    /**
     * Unlike the location-list call, this sends no auth, uuid or location, only the device and
     * paging for the chosen type.
     */
    override suspend fun <T : Music> getFromArtist(artistId: Int, type: MusicType, pagingArg: PagingArg): Completed<ItemHolder<Artist, T>> {
        val request = Request.Builder().addDeviceParams(FeatureManager.musicDevice, keyName = "device", typeSuffix = "Id")
            .addMusicPagingParams(type, pagingArg).build() ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.get(url = "media/v2/artist/$artistId", request = request)
            .mapOrFail { json ->
                val result = myJson.decodeFromJsonElement<MusicResult>(json)
                // When the reply lists no artist, a bare Artist holding only the requested id is
                // used, so the holder always has an info value.
                ItemHolder(
                    info = result.artists.firstOrNull() ?: Artist(id = artistId),
                    items = result.getForType(type),
                )
            }
    }

    /**
     * Only the songs part of the reply is used; any albums or artists in it are dropped.
     */
    override suspend fun getSongsFromAlbum(albumId: Int): Completed<List<Song>> {
        val request = Request.Builder().addDeviceParams(FeatureManager.musicDevice, keyName = "device", typeSuffix = "Id")
            .build() ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.get(url = "media/album/$albumId", request = request)
            .mapOrFail { json ->
                myJson.decodeFromJsonElement<MusicResult>(json).songs
            }
    }

    /**
     * The device param here has no "Id" suffix, unlike the GET calls.
     */
    override suspend fun <T : Music> getFeaturedPlaylistDetails(playlistId: Int, type: MusicType): Completed<ItemHolder<FeaturedPlaylist, T>> {
        val request = Request.Builder().addAuth(Store.playerAuth, false).addDeviceUuidParams(Store.base.deviceUUID)
            .addLocationIdParams(FeatureManager.location?.id).addDeviceParams(FeatureManager.musicDevice, keyName = "device")
            .build() ?: return BaseFailure(BaseError.InvalidRequest)
        // Both the playlist info and its items are read from the same reply object.
        return apiClient.post(url = "media/featuredPlaylist/$playlistId", request = request)
            .mapOrFail { json ->
                // add the requested id so the playlist can be decoded with it
                val container = JsonObject(json + ("id" to playlistId.toJsonElement()))
                // Info is decoded from the patched copy, but items are read from the original
                // "items" array. Map plus replaces an existing "id" key, so the requested id
                // always wins.
                ItemHolder(
                    info = myJson.decodeFromJsonElement<FeaturedPlaylist>(container),
                    items = myJson.decodeFromJsonElement(ListSerializer(typeToSerializer(type)), json.optJsonArray("items")),
                )
            }
    }

    /**
     * The playlist id goes in the POST params, not the path, which differs from the
     * featured-playlist call.
     */
    override suspend fun getVenuePlaylistDetails(playlistId: Int): Completed<ItemHolder<VenuePlaylist, Song>> {
        val builder = Request.Builder().addDeviceParams(FeatureManager.musicDevice, keyName = "device")
        // Encoding runs inside runCatching. A failure is logged and the key is left out, so the
        // request still goes out without it. Every param added this way follows the same pattern.
        runCatching { myJson.encodeToJsonElement(playlistId) }
            .logException("add param to request key: playlistId, value: $playlistId")
            .getOrNull()?.let { builder.params["playlistId"] = it }
        val request = builder.build() ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.post(url = "playlist/getplaylistdetails/venue", request = request)
            .mapOrFail { json ->
                val jsonPlaylist = json.optJsonObject("playlist")
                // The reply nests the playlist under "playlist", with its songs inside it.
                val playlist = myJson.decodeFromJsonElement<VenuePlaylist>(jsonPlaylist)
                // Songs are moved out of info into items, so the holder keeps them once, not
                // twice.
                ItemHolder(info = playlist.copy(songs = emptyList()), items = playlist.songs)
            }
    }

    /**
     * Only the device is sent, under the builder's default key name.
     */
    override suspend fun getSong(id: Int): Completed<Song> {
        val request = Request.Builder().addDeviceParams(FeatureManager.musicDevice, typeSuffix = "Id")
            .build() ?: return BaseFailure(BaseError.InvalidRequest)
        // first() throws on an empty songs list, so a reply with no song yields no Song.
        return apiClient.get(url = "media/song/$id", request = request)
            .mapOrFail { json ->
                myJson.decodeFromJsonElement<MusicResult>(json).songs.first()
            }
    }

    /**
     * Only the device is sent, under the builder's default key name.
     */
    override suspend fun getAlbum(id: Int): Completed<Album> {
        val request = Request.Builder().addDeviceParams(FeatureManager.musicDevice, typeSuffix = "Id")
            .build() ?: return BaseFailure(BaseError.InvalidRequest)
        // Like getSong, first() throws when the reply holds no album.
        return apiClient.get(url = "media/albumdetails/$id", request = request)
            .mapOrFail { json ->
                myJson.decodeFromJsonElement<MusicResult>(json).albums.first()
            }
    }

    /**
     * Builds a POST with the search text, the current player id when known, and paging.
     */
    override suspend fun search(query: String, pagingArg: PagingArg): Completed<SearchResult> {
        val builder = Request.Builder().addDeviceParams(FeatureManager.musicDevice, keyName = "device", typeSuffix = "Id")
        // The search text is added with the same encode-or-skip pattern.
        query?.let { searchString ->
            runCatching { myJson.encodeToJsonElement(searchString) }
                .logException("add param to request key: searchString, value: $searchString")
                .getOrNull()?.let { builder.params["searchString"] = it }
        }
        // The player id is sent only when a player auth with a non-null id is stored. Otherwise
        // the search goes out without it.
        Store.playerAuth?.id?.let { playerId ->
            runCatching { myJson.encodeToJsonElement(playerId) }
                .logException("add param to request key: playerId, value: $playerId")
                .getOrNull()?.let { builder.params["playerId"] = it }
        }
        // Paging params are added last, after the optional keys above.
        val request = builder.addPagingParams(pagingArg).build() ?: return BaseFailure(BaseError.InvalidRequest)
        // Uses the same decode as the media GETs.
        return apiClient.post(url = "media/search", request = request)
            .mapOrFail { json ->
                myJson.decodeFromJsonElement<MusicResult>(json)
                    .let {
                        // Only songs, artists and albums are copied into the search result.
                        SearchResult(
                            songs = it.songs,
                            artists = it.artists,
                            albums = it.albums,
                        )
                    }
            }
    }

    /**
     * Fetches the list descriptions that getFromLocationList later takes as its metadata argument.
     */
    override suspend fun getMetadata(): Completed<List<ListMetadata>> {
        val builder = Request.Builder().addAuth(Store.playerAuth, false)
            .addDeviceParams(FeatureManager.musicDevice, keyName = "device", typeSuffix = "Id")
            .addLocationIdParams(FeatureManager.location?.id).addDeviceUuidParams(Store.base.deviceUUID)
        // Each of these two keys is sent only when its value is non-null.
        Device.Type.MUSIC.id?.let { deviceTypeId ->
            runCatching { myJson.encodeToJsonElement(deviceTypeId) }
                .logException("add param to request key: deviceTypeId, value: $deviceTypeId")
                .getOrNull()?.let { builder.params["deviceTypeId"] = it }
        }
        // The app language tag sets the language of the lists, and is left out when there is no
        // tag.
        localeHandler.appLanguage.tag?.let { language ->
            runCatching { myJson.encodeToJsonElement(language) }
                .logException("add param to request key: language, value: $language")
                .getOrNull()?.let { builder.params["language"] = it }
        }
        // No paging is added, so the whole set of lists is asked for in one call.
        val request = builder.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Only the "lists" array is decoded. Other fields of the reply are ignored.
        return apiClient.post("menu/locationLists/v2/getMetadata", request = request)
            .mapOrFail { json ->
                myJson.decodeFromJsonElement<List<ListMetadata>>(json.optJsonArray("lists"))
            }
    }

    /**
     * A missing music device ends the call with InvalidRequest even when the request itself built
     * fine. That check runs after build().
     */
    override suspend fun getPlayQueue(): Completed<PlayQueue> {
        val builder = Request.Builder().addAuth(Store.playerAuth, false)
        // Typed as Boolean? but always true, so the flag is always asked for.
        val includeSong: Boolean? = true
        runCatching { myJson.encodeToJsonElement(includeSong) }
            .logException("add param to request key: includeSong, value: $includeSong")
            .getOrNull()?.let { builder.params["includeSong"] = it }
        val request = builder.build() ?: return BaseFailure(BaseError.InvalidRequest)
        // The device id and the music type id form the path, not the params.
        val deviceId = FeatureManager.musicDevice?.deviceId ?: return BaseFailure(BaseError.InvalidRequest)
        // The music type id goes into the path as is.
        return apiClient.get("device/getPlayQueue/${Device.Type.MUSIC.id}/$deviceId", request = request)
            .mapOrFail { json ->
                if (json.optJsonObject("nowPlaying") == emptyJson) {
                    // An empty "nowPlaying" object means nothing is playing, so an empty queue is
                    // returned without decoding the rest.
                    PlayQueue(null, emptyList())
                } else {
                    val result = myJson.decodeFromJsonElement<QueueResponse>(json)
                    // Only song info is kept from each entry, and at most five upcoming songs. A
                    // queue of 8 gives the first 5. A missing playQueue passes null on.
                    PlayQueue(result.nowPlaying?.songInfo, result.playQueue?.map { it.songInfo }?.take(5))
                }
            }
    }

    /**
     * Reports a click on an ad clip for the current location.
     */
    override suspend fun sendAdClick(clipId: Int): Completed<Unit> {
        val builder = Request.Builder().addLocationIdParams(FeatureManager.location?.id)
        runCatching { myJson.encodeToJsonElement(clipId) }
            .logException("add param to request key: clipId, value: $clipId")
            .getOrNull()?.let { builder.params["clipId"] = it }
        // The device type is a fixed string.
        runCatching { myJson.encodeToJsonElement("MobileDeviceBarLink") }
            .logException("add param to request key: deviceType, value: MobileDeviceBarLink")
            .getOrNull()?.let { builder.params["deviceType"] = it }
        val request = builder.build() ?: return BaseFailure(BaseError.InvalidRequest)
        // The empty lambda drops the reply body, so success carries Unit.
        return apiClient.get("ad/v2/click", request = request)
            .mapOrFail { }
    }
}

/**
 * The serializer of the items of a list of the given type; T must be that item type.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : Music> typeToSerializer(type: MusicType): KSerializer<T> = when (type) {
    // Each case returns the serializer of that model. The cast at the end makes it KSerializer<T>
    // without a check.
    MusicType.Artist -> Artist.serializer()
    MusicType.Album -> Album.serializer()
    // Other has no model of its own, so its items are decoded as songs.
    MusicType.Song, MusicType.Other -> Song.serializer()
    MusicType.Video -> Video.serializer()
    // Featured and venue playlists can also appear as items of a list.
    MusicType.FeaturedPlaylist -> FeaturedPlaylist.serializer()
    MusicType.VenuePlaylist -> VenuePlaylist.serializer()
} as KSerializer<T>
