/*
 * Declares read access to music catalog data: two state flows for a current featured playlist and
 * artist, and suspend lookups whose results come wrapped in Completed. List lookups take a source
 * choosing which collection to read and a PagingArg choosing the page. Single-item lookups take an
 * integer id, and search takes a free-text query.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.MediaJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.AlbumsSource
import garrorix.libraries.repositories.data.mediaSources.ArtistsSource
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistsSource
import garrorix.libraries.repositories.data.mediaSources.SongsSource
import garrorix.libraries.repositories.data.mediaSources.VenuePlaylistSource
import garrorix.libraries.repositories.data.mediaSources.VideosSource

import com.bradanix.core_ui.repository.Completed

import kotlinx.coroutines.flow.StateFlow

interface MusicRepo {
    /**
     * A StateFlow always holds a value, so a new collector gets the latest featured playlist at
     * once.
     */
    val featuredPlaylist: StateFlow<FeaturedPlaylistJson>
    val artist: StateFlow<ArtistJson>

    suspend fun getSong(id: Int): Completed<SongJson>

    /**
     * Each list lookup pairs a source with a PagingArg, and the same shape repeats below for
     * songs, artists, albums, videos and venue playlists.
     */
    suspend fun getFeaturedPlaylists(
        source: FeaturedPlaylistsSource,
        pagingArg: PagingArg,
    ): Completed<List<FeaturedPlaylistJson>>

    suspend fun getSongs(source: SongsSource, pagingArg: PagingArg): Completed<List<SongJson>>

    suspend fun getArtists(source: ArtistsSource, pagingArg: PagingArg): Completed<List<ArtistJson>>

    suspend fun getAlbums(source: AlbumsSource, pagingArg: PagingArg): Completed<List<AlbumJson>>

    suspend fun getVideos(source: VideosSource, pagingArg: PagingArg): Completed<List<VideoJson>>

    suspend fun getVenuePlaylists(source: VenuePlaylistSource, pagingArg: PagingArg): Completed<List<VenuePlaylistJson>>

    suspend fun getAlbum(id: Int): Completed<AlbumJson>

    /**
     * Returns one MediaJson for the whole query rather than a list.
     */
    suspend fun search(query: String): Completed<MediaJson>
}
