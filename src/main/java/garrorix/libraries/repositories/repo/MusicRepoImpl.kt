/*
 * Resolves each media source to either a MusicService call or an in-memory list of preloaded
 * items, and returns results as Completed resources. Every list getter first applies the same
 * paging gate and then runs its work in the repository's own coroutine scope. As a side effect,
 * some fetches publish the artist, album or featured playlist they loaded into companion-object
 * state flows, which every instance shares. The scope is cancelled when the activity-retained
 * lifecycle is cleared, and init is launched once on construction.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.MediaJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.AlbumSongs
import garrorix.libraries.repositories.data.mediaSources.AlbumsSource
import garrorix.libraries.repositories.data.mediaSources.ArtistAlbums
import garrorix.libraries.repositories.data.mediaSources.ArtistSongs
import garrorix.libraries.repositories.data.mediaSources.ArtistVideos
import garrorix.libraries.repositories.data.mediaSources.ArtistsSource
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistAlbums
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistSongs
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistsSource
import garrorix.libraries.repositories.data.mediaSources.LocationListAlbums
import garrorix.libraries.repositories.data.mediaSources.LocationListArtists
import garrorix.libraries.repositories.data.mediaSources.LocationListFeaturedPlaylists
import garrorix.libraries.repositories.data.mediaSources.LocationListSongs
import garrorix.libraries.repositories.data.mediaSources.LocationListVenuePlaylists
import garrorix.libraries.repositories.data.mediaSources.LocationListVideos
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.repositories.data.mediaSources.PlayerFavoriteSongs
import garrorix.libraries.repositories.data.mediaSources.PlayerPlaylistSongs
import garrorix.libraries.repositories.data.mediaSources.PreLoadedAlbums
import garrorix.libraries.repositories.data.mediaSources.PreLoadedArtists
import garrorix.libraries.repositories.data.mediaSources.PreloadedSongs
import garrorix.libraries.repositories.data.mediaSources.SongsSource
import garrorix.libraries.repositories.data.mediaSources.VenuePlaylistSongs
import garrorix.libraries.repositories.data.mediaSources.VenuePlaylistSource
import garrorix.libraries.repositories.data.mediaSources.VideosSource
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.service.MusicService

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.repository.toResource

import dagger.Reusable
import dagger.hilt.android.ActivityRetainedLifecycle

import javax.inject.Inject

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import kotlin.coroutines.CoroutineContext

@Reusable
class MusicRepoImpl @Inject constructor(

    private val musicService: MusicService,

    private val eventSender: EventSender,
    private val store: DataStoreRetriever,
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle

) : BaseRepo(store, coroutineContext), MusicRepo {

    /**
     * These flows live in the companion object, so every instance in the process reads and writes
     * the same values. Each starts as a default-constructed JSON object.
     */
    companion object {

        /**
         * Holds the last album fetched by getAlbum and serves as its single-entry cache; it is not
         * exposed as a StateFlow here.
         */
        internal val _album = MutableStateFlow(AlbumJson())
        internal val _artist = MutableStateFlow(ArtistJson())
        internal val _featuredPlaylist = MutableStateFlow(FeaturedPlaylistJson())

    }

    /**
     * Set by getAlbums and getSongs for artist sources to the first artist in the response, or to
     * a blank ArtistJson when the list is empty; getVideos with ArtistVideos does not touch it.
     */
    override val artist: StateFlow<ArtistJson> = _artist.asStateFlow()

    /**
     * Set to the info part of featured-playlist details whenever getAlbums or getSongs loads a
     * featured playlist successfully.
     */
    override val featuredPlaylist: StateFlow<FeaturedPlaylistJson> = _featuredPlaylist.asStateFlow()

    init {
        // Once the lifecycle is cleared the scope is cancelled, so later calls that switch into
        // scope.coroutineContext run under a cancelled job.
        lifecycle.addOnClearedListener { scope.cancel() }
        // Launched rather than called, so the constructor returns before init has run.
        scope.launch { init() }
    }

    override suspend fun init() {

    }

    override suspend fun onLogIn() {

    }

    override suspend fun onLogOut() {

    }

    /**
     * Wraps items already held by the source as a Success, with no service call and no paging
     * applied.
     */
    fun <T : Any>handlePreloadedSource(source: MediaSource.Preloaded<T>): Success<List<T>> =
        source.items.toResource()

    private fun checkPaging(source: MediaSource<*>, pagingArg: PagingArg): Boolean {

        // Page 1 always passes; later pages pass only for sources with paging. For example, page 2
        // on a source whose hasPaging is false returns false, and the caller answers with an empty
        // list.
        return source.hasPaging || pagingArg.page == 1

    }


    /**
     * Dispatches on the album source type; the artist and featured-playlist branches unwrap one
     * field of a larger response after recording its header in the shared flows.
     */
    override suspend fun getAlbums(
        source: AlbumsSource,
        pagingArg: PagingArg
    ): Completed<List<AlbumJson>> {

        // Stops non-paging sources from refetching the same items for page 2 onward, which would
        // append duplicates.
        if (!checkPaging(source, pagingArg)) return Success(emptyList())
        return withContext(scope.coroutineContext) {

            // Used as an expression, this when must cover every AlbumsSource subtype, so adding a
            // subtype fails to compile until it gets a branch here. Location-list calls receive
            // only forceRefresh, not the page number.
            when (source) {
                is ArtistAlbums ->
                    musicService.getFromArtist(source, pagingArg)
                        .doSuccess { _artist.value = it.artists.firstOrNull() ?: ArtistJson() }
                        .map { it.albums }
                is LocationListAlbums ->
                    musicService.getFromLocationList(source, pagingArg.forceRefresh)
                is PreLoadedAlbums -> handlePreloadedSource(source)
                is FeaturedPlaylistAlbums ->
                    musicService.getFeaturedPlaylistDetails(source, pagingArg.forceRefresh)
                        .doSuccess { _featuredPlaylist.value = it.info }
                        .map { it.items }
            }
        }
    }

    /**
     * Returns the cached album when its id matches; otherwise fetches it and, on success, replaces
     * the cache. Example: with album 5 cached, getAlbum(5) makes no call, while getAlbum(7)
     * fetches and then caches album 7.
     */
    override suspend fun getAlbum(id: Int): Completed<AlbumJson> =

        _album.value.run { if (this.id != id) null else this }?.toResource()
            ?: withContext(scope.coroutineContext) {
                musicService.getAlbum(id).doSuccess { _album.value = it }
            }

    /**
     * Handles two source kinds: location lists go to the service, and preloaded artists are
     * returned as they are.
     */
    override suspend fun getArtists(
        source: ArtistsSource,
        pagingArg: PagingArg
    ): Completed<List<ArtistJson>> {

        if (!checkPaging(source, pagingArg)) return Success(emptyList())
        return withContext(scope.coroutineContext) {

            when (source) {
                is LocationListArtists -> musicService.getFromLocationList(source, pagingArg.forceRefresh)
                is PreLoadedArtists -> handlePreloadedSource(source)
            }

        }
    }

    /**
     * Location-list featured playlists are sorted ascending by sequence, and the sort is stable,
     * so items with equal sequences keep their service order.
     */
    override suspend fun getFeaturedPlaylists(
        source: FeaturedPlaylistsSource,
        pagingArg: PagingArg
    ): Completed<List<FeaturedPlaylistJson>> {

        if (!checkPaging(source, pagingArg)) return Success(emptyList())
        return withContext(scope.coroutineContext) {

            when (source) {
                is LocationListFeaturedPlaylists ->
                    musicService.getFromLocationList(source, pagingArg.forceRefresh)
                        .map { it.sortedBy(FeaturedPlaylistJson::sequence) }
            }
        }
    }

    /**
     * The only venue-playlist source is a location list; from pagingArg it uses just forceRefresh.
     */
    override suspend fun getVenuePlaylists(
        source: VenuePlaylistSource,
        pagingArg: PagingArg
    ): Completed<List<VenuePlaylistJson>> {

        if (!checkPaging(source, pagingArg)) return Success(emptyList())
        return withContext(scope.coroutineContext) {
            when (source) {
                is LocationListVenuePlaylists -> musicService.getFromLocationList(
                    source,
                    pagingArg.forceRefresh
                )
            }
        }

    }

    /**
     * Covers the most source kinds. Venue-playlist songs are fetched by playlistId alone and
     * ignore forceRefresh, while artist and featured-playlist songs update the shared flows as
     * getAlbums does.
     */
    override suspend fun getSongs(
        source: SongsSource,
        pagingArg: PagingArg
    ): Completed<List<SongJson>> {

        if (!checkPaging(source, pagingArg)) return Success(emptyList())
        return withContext(scope.coroutineContext) {

            when (source) {
                is ArtistSongs ->
                    musicService.getFromArtist(source, pagingArg)
                        .doSuccess { _artist.value = it.artists.firstOrNull() ?: ArtistJson() }
                        .map { it.songs }
                is LocationListSongs -> musicService.getFromLocationList(source, pagingArg.forceRefresh)
                is PreloadedSongs -> handlePreloadedSource(source)
                is AlbumSongs -> musicService.getSongsFromAlbum(source, pagingArg.forceRefresh)
                is VenuePlaylistSongs -> musicService.getVenuePlaylistDetails(source.playlistId)
                    .map { it.songs }
                is FeaturedPlaylistSongs ->
                    musicService.getFeaturedPlaylistDetails(source, pagingArg.forceRefresh)
                        .doSuccess { _featuredPlaylist.value = it.info }
                        .map { it.items }
                // Player-owned sources are rejected with a thrown exception rather than an error
                // resource, so the exception reaches the caller through withContext.
                PlayerFavoriteSongs, is PlayerPlaylistSongs -> throw IllegalArgumentException(
                    "called $source in the MusicRepo instead of PlayerMusicRepo"
                )
            }
        }
    }

    /**
     * Artist videos are taken from the artist response without updating the shared artist flow.
     */
    override suspend fun getVideos(
        source: VideosSource,
        pagingArg: PagingArg
    ): Completed<List<VideoJson>> {

        if (!checkPaging(source, pagingArg)) return Success(emptyList())
        return withContext(scope.coroutineContext) {

            when (source) {
                is ArtistVideos -> musicService.getFromArtist(source, pagingArg).map { it.videos }
                is LocationListVideos -> musicService.getFromLocationList(source, pagingArg.forceRefresh)
            }
        }
    }

    /**
     * Always fetches: there is no cache and no paging gate, unlike getAlbum.
     */
    override suspend fun getSong(id: Int): Completed<SongJson> = withContext(scope.coroutineContext) {
        musicService.getSong(id)
    }


    /**
     * Searches with a default PagingArg, so callers cannot ask for later result pages.
     */
    override suspend fun search(query: String): Completed<MediaJson> =
        withContext(scope.coroutineContext) {

            musicService
                .search(query, PagingArg())
                .doSuccess {
                    // The count reported counts songs, albums and artists only; other parts of the
                    // MediaJson are left out.
                    val size = it.songs.size + it.albums.size + it.artists.size
                    // Sent only when the search succeeds. A blank LocationJson stands in when no
                    // location is checked in, and the geocode is passed on as stored.
                    eventSender.sendSearchEvent(
                        query,
                        size,
                        store.checkedInLocation ?: LocationJson(),
                        store.geocode
                    )
                }

        }


}
