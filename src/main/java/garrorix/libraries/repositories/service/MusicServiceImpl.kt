/*
 * Builds music-catalog requests, sends them through ApiClient and decodes the JSON replies with
 * myJson into media models. Each method follows the same path: it creates a Request with a URL
 * path, and sometimes the GET method. It then fills the params from the user, device UUID,
 * checked-in location and device held in the two stores. Finally it sends the request and maps the
 * Completed result with a decoder. The GET calls run addParamsToUrl last in their apply block,
 * after every param is set.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.FeaturedPlaylistDetail
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.MediaJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.AlbumSongs
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceParams
import garrorix.libraries.repositories.util.putDeviceUuidParams
import garrorix.libraries.repositories.util.putLocationParams
import garrorix.libraries.repositories.util.putMediaPagingParams
import garrorix.libraries.repositories.util.putPagingParams
import garrorix.libraries.repositories.util.toJsonElement

import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed

import javax.inject.Inject

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Keeps no state besides the injected services, so each call reads the current user, location and
 * device at the moment it runs.
 */
class MusicServiceImpl @Inject constructor(
  private val apiClient: ApiClient,
  private val store: DataStoreRetriever,
  private val coreDataStore: BaseDataStore
) : MusicService {

  override suspend fun <T : Any> getFromLocationList(
    source: MediaSource.LocationList<T>,
    forceRefresh: Boolean
  ): Completed<List<T>> = Request("menu/locationLists/getData")
    .apply {
      // Caching is switched off only for the recent-plays list, so "recent_plays" sends
      // shouldCache false and any other identifier sends true.
      shouldCache = source.data.identifier != RECENT_PLAYS

      params = params.put("listIdentifier", source.data.identifier)

      putAuthParams(store.user)
      putDeviceUuidParams(coreDataStore.deviceUUID)
      putLocationParams(store.checkedInLocation)
      // Only this call passes a type suffix; the other calls use putDeviceParams' default.
      putDeviceParams(store.checkedInLocation?.device, typeSuffix = "Id")
    }
    .let { apiClient.sendRequest(it, forceRefresh).map {
      // The element serializer comes from source.mediaType, so one generic method decodes the
      // "listData" array as a List<T> for any media type.
      val serializer = ListSerializer(source.mediaType.serializer())
      myJson.decodeFromJsonElement(serializer, it.optJsonArray("listData"))
    } }

  override suspend fun getFromArtist(source: MediaSource.Artist<*>, pagingArg: PagingArg): Completed<MediaJson>
  = Request(urlPath = "media/v2/artist/${source.artistId}", method = Request.Method.GET.value)
    .apply {
      shouldCache = true

      putDeviceParams(store.checkedInLocation?.device)
      // Unlike putPagingParams in search, these paging params also take the media type, so paging
      // depends on which kind of media the artist source asks for.
      putMediaPagingParams(source.mediaType, pagingArg)

      // Runs after all params are set, so the URL carries the full set built above.
      addParamsToUrl(params)
    }
    .let { apiClient.sendRequest(it, pagingArg.forceRefresh).map { myJson.decodeFromJsonElement<MediaJson>(it) } }

  override suspend fun getSongsFromAlbum(source: AlbumSongs, forceRefresh: Boolean): Completed<List<SongJson>>
    = Request(urlPath = "media/album/${source.albumId}", method = Request.Method.GET.value)
    .apply {
      shouldCache = true

      putDeviceParams(store.checkedInLocation?.device)

      addParamsToUrl(params)
    }.let { apiClient.sendRequest(it, forceRefresh).map { myJson.decodeFromJsonElement<MediaJson>(it).songs } }

  override suspend fun <T> getFeaturedPlaylistDetails(
    source: MediaSource.FeaturedPlaylist<T>,
    forceRefresh: Boolean
  ): Completed<FeaturedPlaylistDetail<T>> = Request(urlPath = "media/featuredPlaylist/${source.playlistId}")
    .apply {
      shouldCache = true

      putDeviceUuidParams(coreDataStore.deviceUUID)
      putDeviceParams(store.checkedInLocation?.device)
      putLocationParams(store.checkedInLocation)
      putAuthParams(store.user)
    }
    .let { apiClient.sendRequest(it, forceRefresh).map {
      // The playlist id from the source is merged into the reply under "id" before decoding. If
      // the reply already holds an "id", Map.plus lets the source's value replace it.
      val playlist = myJson.decodeFromJsonElement<FeaturedPlaylistJson>(
        JsonObject(it + Pair("id", source.playlistId.toJsonElement()))
      )

      // Pairs the decoded playlist header with its "items" array, decoded as List<T> through the
      // mediaType serializer, as in getFromLocationList.
      FeaturedPlaylistDetail(
        playlist,
        myJson.decodeFromJsonElement(ListSerializer(source.mediaType.serializer()), it.optJsonArray("items"))
      )
    } }

  override suspend fun getVenuePlaylistDetails(playlistId: Int): Completed<VenuePlaylistJson>
    = Request(urlPath = "playlist/getplaylistdetails/venue")
    .apply {
      params = params.put("playlistId", playlistId)

      putDeviceParams(store.checkedInLocation?.device)
    }
    .let { apiClient.sendRequest(it).map {myJson.decodeFromJsonElement<VenuePlaylistJson>(it.optJsonObject("playlist"))  } }

  override suspend fun getSong(id: Int): Completed<SongJson>
    = Request(urlPath = "media/song/$id", method = Request.Method.GET.value)
    .apply {
      shouldCache = true

      this.putDeviceParams(store.checkedInLocation?.device)

      addParamsToUrl(params)
    }.let { apiClient.sendRequest(it).map { myJson.decodeFromJsonElement<MediaJson>(it).songs.firstOrNull() ?: SongJson() }  }

  override suspend fun getAlbum(id: Int): Completed<AlbumJson>
    = Request(urlPath = "media/albumdetails/$id", method = Request.Method.GET.value)
    .apply {
      shouldCache = true

      this.putDeviceParams(store.checkedInLocation?.device)

      addParamsToUrl(params)
    }.let { apiClient.sendRequest(it).map { myJson.decodeFromJsonElement<MediaJson>(it).albums.firstOrNull() ?: AlbumJson() }  }

  override suspend fun search(query: String, pagingArg: PagingArg): Completed<MediaJson>
    = Request(urlPath = "media/search")
    .apply {
      shouldCache = true

      params = params.put("searchString", query)

      putPagingParams(pagingArg)

      putDeviceParams(store.checkedInLocation?.device)
    }
    .let { apiClient.sendRequest(it, pagingArg.forceRefresh).map { myJson.decodeFromJsonElement<MediaJson>(it) } }


  private companion object {
    /**
     * Matched against source.data.identifier in getFromLocationList to decide shouldCache.
     */
    const val RECENT_PLAYS = "recent_plays"
  }
}
