/*
 * Defines the closed set of music screens a view model can show. Parameterless screens are data
 * objects, while each content screen carries the MusicManager, MultiSelectManager,
 * PlaylistManager, ArtistManager, flow or URL it displays.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.util.ArtistManager
import com.bradanix.core_kmm.barlink.util.MultiSelectManager
import com.bradanix.core_kmm.barlink.util.MusicManager
import com.bradanix.core_kmm.barlink.util.PlaylistManager
import com.bradanix.core_kmm.shared.ui.DynamicButton
import kotlinx.coroutines.flow.StateFlow

/**
 * Being sealed, a `when` over MusicScreen can cover every subclass without an else branch.
 */
sealed class MusicScreen {

    data object SearchScreen : MusicScreen()

    data object PredictiveSearchScreen : MusicScreen()

    data object PredictiveSearchResultScreen : MusicScreen()

    data object SearchResultScreen : MusicScreen()

    data object QueueScreen : MusicScreen()

    data object MainScreen : MusicScreen()

    /**
     * The item type T is left open, so a featured playlist can list any Music subtype.
     */
    data class FeaturedPlaylistScreen<T : Music>(val mgr: MusicManager<FeaturedPlaylist, T>) : MusicScreen()

    data class AlbumScreen(val mgr: MusicManager<Album, Song>) : MusicScreen()

    data class UserPlaylistScreen(
        val mgr: MusicManager<Playlist, Song>,
        val editButtons: List<DynamicButton>
    ) : MusicScreen()

    /**
     * Data class equality compares both mgr and showRank, so the same manager with a different
     * rank flag is a distinct screen.
     */
    data class ViewAllScreen<T: Music>(
        val mgr: MusicManager<String, T>,
        val showRank: Boolean
    ) : MusicScreen()

    data class AdWebView(val url: String) : MusicScreen()

    data class MultiSelectScreen(val mgr: MultiSelectManager) : MusicScreen()

    data class VenuePlaylistScreen(val mgr: MusicManager<VenuePlaylist, Song>) : MusicScreen()

    /**
     * Holds a StateFlow rather than a list snapshot, so collectors see playlist changes while this
     * screen is shown.
     */
    data class UserPlaylistListScreen(
        val playlistList: StateFlow<List<Playlist>>
    ) : MusicScreen()

    /**
     * Internal, so only code in this module can construct it.
     */
    internal data class UserPlaylistEditScreen(val mgr: PlaylistManager) : MusicScreen()

    data class UserFavoritesScreen(val mgr: MusicManager<String, Song>) : MusicScreen()

    data class ArtistScreen(val artistMgr: ArtistManager) : MusicScreen()

}
