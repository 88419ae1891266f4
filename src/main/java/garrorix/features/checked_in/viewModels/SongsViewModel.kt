/*
 * Loads pages of songs for the song source held by the base item view model, choosing a repository
 * by the source's type. Album, artist, featured, location, venue and preloaded sources go through
 * the general music repository, while player playlists and favorites use the player repository.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.AlbumSongs
import garrorix.libraries.repositories.data.mediaSources.ArtistSongs
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistSongs
import garrorix.libraries.repositories.data.mediaSources.LocationListSongs
import garrorix.libraries.repositories.data.mediaSources.PlayerFavoriteSongs
import garrorix.libraries.repositories.data.mediaSources.PlayerPlaylistSongs
import garrorix.libraries.repositories.data.mediaSources.PreloadedSongs
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.mediaSources.SongsSource
import garrorix.libraries.repositories.data.mediaSources.VenuePlaylistSongs
import garrorix.libraries.repositories.repo.MusicRepo
import garrorix.libraries.repositories.repo.PlayerMusicRepo

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class SongsViewModel @Inject constructor(
    private val musicRepo: MusicRepo,
    private val playerMusicRepo: PlayerMusicRepo,
    savedStateHandle: SavedStateHandle
) : BaseItemViewModel<SongJson, SongsSource>(savedStateHandle) {

    /**
     * Each branch returns a paged result for the same paging argument. The player playlist branch
     * maps the playlist details down to their songs, so every branch yields the same kind of
     * value.
     */
    override suspend fun loadItems(pagingArg: PagingArg) =
        when (source as SongsSource) {
            is AlbumSongs,
            is ArtistSongs,
            is FeaturedPlaylistSongs,
            is LocationListSongs,
            is VenuePlaylistSongs,
            is PreloadedSongs -> musicRepo.getSongs(source, pagingArg)

            is PlayerPlaylistSongs -> playerMusicRepo.getPlaylistDetails(
                (source as PlayerPlaylistSongs).playlist.id,
                pagingArg
            ).map { it.songs }

            // Matched by equality with the PlayerFavoriteSongs value itself, not by type.
            // Favorites need no id, only the paging argument.
            PlayerFavoriteSongs -> playerMusicRepo.getFavorites(pagingArg)

        }
}
