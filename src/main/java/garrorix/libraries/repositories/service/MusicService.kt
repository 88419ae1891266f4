/*
 * Declares the suspend calls that fetch music data, namely venue and featured playlists, location
 * lists, artist media, album songs, albums, songs and search results. Each call returns a
 * Completed wrapper around the parsed JSON types.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.FeaturedPlaylistDetail
import garrorix.libraries.repositories.data.json.MediaJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.AlbumSongs
import garrorix.libraries.repositories.data.mediaSources.MediaSource

import com.bradanix.core_ui.repository.Completed

interface MusicService {
    suspend fun getVenuePlaylistDetails(playlistId: Int): Completed<VenuePlaylistJson>
    /**
     * The result's element type T comes from the type parameter of the FeaturedPlaylist source.
     */
    suspend fun <T> getFeaturedPlaylistDetails(
        source: MediaSource.FeaturedPlaylist<T>, forceRefresh: Boolean
    ): Completed<FeaturedPlaylistDetail<T>>

    /**
     * T must be non-null, and forceRefresh defaults to false when it is not given.
     */
    suspend fun <T : Any> getFromLocationList(
        source: MediaSource.LocationList<T>, forceRefresh: Boolean = false
    ): Completed<List<T>>

    /**
     * The source accepts any Artist type argument, and paging applies to the combined media
     * result.
     */
    suspend fun getFromArtist(source: MediaSource.Artist<*>, pagingArg: PagingArg): Completed<MediaJson>

    suspend fun getSongsFromAlbum(source: AlbumSongs, forceRefresh: Boolean): Completed<List<SongJson>>

    suspend fun getAlbum(id: Int): Completed<AlbumJson>

    suspend fun search(query: String, pagingArg: PagingArg): Completed<MediaJson>

    suspend fun getSong(id: Int): Completed<SongJson>
}
