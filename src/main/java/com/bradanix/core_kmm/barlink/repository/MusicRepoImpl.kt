/*
 * Wraps music service calls in the shapes the app uses and keeps two user preferences in the
 * shared base store. loadMetadata walks the metadata lists, fetches each list's music, and emits a
 * growing snapshot sorted by sequence after every list, while getAlbum chains the album and song
 * requests. Successful searches and play-queue loads also report analytics events. The private
 * getStored and setStored helpers save non-primitive values as JSON strings under a key.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.PlayQueue
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.service.MusicService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

// Reads a stored value: primitives directly, everything else decoded from its JSON string.
private inline fun <reified T : Any> BaseDataStore.getStored(key: String): T? =
    when (T::class) {
        // A missing Boolean key reads as false and a missing Int key reads as -1.
        Boolean::class -> getBoolean(key, false) as? T
        Int::class -> getInt(key, -1) as? T
        else -> getString(key)?.let { string ->
            runCatching { myJson.decodeFromString<T>(string) }
                .logException("decoding Json originalData:- $string")
                .getOrNull()
        }
    }

// Stores primitives as they are, everything else encoded as JSON.
private inline fun <reified T : Any> BaseDataStore.setStored(key: String, value: T) {
    // Strings, Ints and Booleans go to setPrimitive unchanged. Any other value, such as a SortType
    // or a List<String>, is JSON-encoded to a string first, and getStored decodes it on the way
    // back.
    if (value !is String && value !is Int && value !is Boolean) {
        setPrimitive(key, myJson.encodeToString(value))
        return
    }
    setPrimitive(key, value)
}

internal class MusicRepoImpl(private val musicService: MusicService, val eventMgr: EventManager) : BaseRepo(), MusicRepo {
    override val url: String = Store.url

    init {
        initialize()
    }
    override fun loadMetadata(): Flow<List<ItemHolder<ListMetadata, Music>>> = flow {
        val allDetails = mutableListOf<ItemHolder<ListMetadata, Music>>()
        // The recent_plays list is dropped when Store.user is null. If getMetadata has no data,
        // the flow completes without emitting anything.
        musicService.getMetadata().dataOrNull?.filter {
            Store.user != null || it.identifier != "recent_plays"
        }?.forEach { metadata ->
            val music: List<Music> = when (metadata.type) {
                // Lists of type Other get an empty music list without a service call.
                MusicType.Other -> emptyList()
                else -> musicService.getFromLocationList<Music>(metadata).dataOrNull.orEmpty()
            }
            val holder = ItemHolder(metadata, music)
            allDetails.add(holder)
            // This emits once per list, so collectors see partial results. For example, three
            // lists give three emissions of sizes 1, 2 and 3, each re-sorted by sequence.
            emit(allDetails.sortedBy { it.info.sequence })
        }
    }

    override suspend fun loadSingleMetadata(metadata: ListMetadata) =
        ItemHolder(metadata, musicService.getFromLocationList<Music>(metadata).dataOrNull.orEmpty())

    /**
     * Songs are fetched inside the album result's reduce and sorted by trackNum before being
     * paired with the album.
     */
    override suspend fun getAlbum(albumId: Int) = musicService.getAlbum(albumId).reduce { album ->
        musicService.getSongsFromAlbum(albumId).map { songs ->
            ItemHolder(
                album,
                songs.sortedBy { it.trackNum }
            )
        }
    }

    override suspend fun <T : Music> getFromArtist(
        artistId: Int, type: MusicType, pagingArg: PagingArg
    ): Completed<ItemHolder<Artist, T>> = musicService.getFromArtist(artistId, type, pagingArg)

    override suspend fun <T: Music> getFromFeaturedPlaylist(
        playlistId: Int, type: MusicType
    ): Completed<ItemHolder<FeaturedPlaylist, T>> =
        musicService.getFeaturedPlaylistDetails(playlistId, type)


    /**
     * This falls back to DATE_ADDED when nothing is stored or the stored JSON fails to decode.
     */
    override var favoritesSortType: SortType
        get() = Store.base.getStored<SortType>("favoritesSortType") ?: SortType.DATE_ADDED
        set(value) = Store.base.setStored("favoritesSortType", value)
    /**
     * The list is kept as one JSON string, and an empty list is returned when the key is absent.
     */
    override var recentSearches: List<String>
        get() = Store.base.getStored<List<String>>("recentSearches") ?: emptyList()
        set(value) = Store.base.setStored("recentSearches", value)

    override suspend fun getVenuePlaylist(playlistId: Int) = musicService.getVenuePlaylistDetails(playlistId)
    override suspend fun getSong(id: Int) = musicService.getSong(id)

    override suspend fun search(query: String) =
        musicService.search(query, PagingArg()).doSuccess {
            // The result count adds songs, albums and artists, so 3, 2 and 1 give 6.
            // Location.empty is used when FeatureManager.location is null.
            eventMgr.sendEvent(
                AppEvent.MusicSearchEvent(
                    query,
                    it.let { it.songs.size + it.albums.size + it.artists.size },
                    FeatureManager.location ?: Location.empty,
                    Store.latlng
                )
            )
        }

    override suspend fun loadPlayQueue(sendEvent: Boolean): Completed<PlayQueue> {
        return musicService.getPlayQueue().doSuccess {
            // The event reports a queue size of zero when playQueue is null.
            if(sendEvent)
                eventMgr.sendEvent(
                    AppEvent.ViewQueueEvent(it.playQueue?.size.orZero())
                )
        }
    }

    override suspend fun sendAdClick(clipId: Int) = musicService.sendAdClick(clipId)
}
