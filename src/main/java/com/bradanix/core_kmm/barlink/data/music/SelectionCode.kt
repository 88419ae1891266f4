/*
 * Maps numeric selection codes onto named singleton objects, and uses Unknown to carry any id it
 * does not recognise. getFromId turns an incoming int into an object by scanning entries.
 * getPlayAllMethod swaps a browsing code for its play-all counterpart. Serialization goes through
 * SelectionCodeSerializer.
 */
package com.bradanix.core_kmm.barlink.data.music

import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = SelectionCodeSerializer::class)
sealed class SelectionCode(
    override val id: Int
): IdAware<Int> {
    companion object {
        /**
         * Scans entries in order, so only listed objects can come back. Any other id, such as
         * 9999, yields Unknown(9999), which keeps the raw number.
         */
        fun getFromId(id: Int): SelectionCode = SelectionCode.entries.firstOrNull { it.id == id } ?: Unknown(id)

        /**
         * Lazy, so the list is built on first use rather than while the companion initializes,
         * when the sealed subclasses it names may not exist yet. An object left out here, as the
         * predictive search codes are, never comes back from getFromId.
         */
        internal val entries: List<SelectionCode> by lazy {
            listOf(
                Playlist, PlaylistPlayAll,
                Favorited, FavoritedPlayAll,
                RecentlyPlayed, RecentlyPlayedPlayAll,
                Transactions, LocalAlbums, LocalAlbumsPlayAll,
                SearchSong, SearchArtist, SearchArtistPlayAll, SearchAlbum, SearchAlbumPlayAll,
                AlbumNotification, Top40Artists, Top40ArtistsPlayAll, Top40Songs, Top40SongsPlayAll,
                FeaturedPlaylists, FeaturedPlaylistsPlayAll, BrandedCharts,
                NsmCharts, MoreFrom, HitVideos, StaffFavorites, StaffFavoritesPlayAll,
                NowPlaying
            )
        }

        /**
         * The pairs are listed one by one, not derived from ids: Playlist goes from 5000 to 5010,
         * but SearchArtist goes from 5520 to 5521. Codes without a pair, and play-all codes
         * themselves, come back unchanged, so applying this twice gives the same result as once.
         */
        fun getPlayAllMethod(baseCode: SelectionCode): SelectionCode = when (baseCode) {
            Playlist -> PlaylistPlayAll
            Favorited -> FavoritedPlayAll
            RecentlyPlayed -> RecentlyPlayedPlayAll
            LocalAlbums -> LocalAlbumsPlayAll
            SearchArtist -> SearchArtistPlayAll
            SearchAlbum -> SearchAlbumPlayAll
            Top40Artists -> Top40ArtistsPlayAll
            Top40Songs -> Top40SongsPlayAll
            StaffFavorites -> StaffFavoritesPlayAll
            FeaturedPlaylists -> FeaturedPlaylistsPlayAll
            else -> baseCode
        }
    }

    /**
     * General
     */
    data object NowPlaying : SelectionCode(1)

    /**
     * Playlist
     */
    data object Playlist : SelectionCode(5000)
    data object PlaylistPlayAll : SelectionCode(5010)

    /**
     * Favorited
     */
    data object Favorited : SelectionCode(5100)
    data object FavoritedPlayAll : SelectionCode(5110)

    /**
     * Recently Played
     */
    data object RecentlyPlayed : SelectionCode(5200)
    data object RecentlyPlayedPlayAll : SelectionCode(5210)

    /**
     * Transactions / Local Albums
     */
    data object Transactions : SelectionCode(5300)
    data object LocalAlbums : SelectionCode(5400)
    data object LocalAlbumsPlayAll : SelectionCode(5410)

    /**
     * Predictive search
     */
    data object PredictiveSearchSong : SelectionCode(5515)
    data object PredictiveSearchArtist : SelectionCode(5525)
    data object PredictiveSearchAlbum : SelectionCode(5535)

    /**
     * Search
     */
    data object SearchSong : SelectionCode(5510)
    data object SearchArtist : SelectionCode(5520)
    data object SearchArtistPlayAll : SelectionCode(5521)
    data object SearchAlbum : SelectionCode(5530)
    data object SearchAlbumPlayAll : SelectionCode(5531)

    /**
     * Content Interfaces
     */
    data object AlbumNotification : SelectionCode(5532)
    data object Top40Artists : SelectionCode(5610)
    data object Top40ArtistsPlayAll : SelectionCode(5611)
    data object Top40Songs : SelectionCode(5620)
    data object Top40SongsPlayAll : SelectionCode(5621)
    data object FeaturedPlaylists : SelectionCode(5700)
    data object FeaturedPlaylistsPlayAll : SelectionCode(5701)
    data object BrandedCharts : SelectionCode(5800)
    data object NsmCharts : SelectionCode(5850)
    data object MoreFrom : SelectionCode(5900)
    data object HitVideos : SelectionCode(6000)
    data object StaffFavorites : SelectionCode(6100)
    data object StaffFavoritesPlayAll : SelectionCode(6101)

    /**
     * As a data class, Unknown compares by type and id, so Unknown(5000) is not equal to Playlist.
     */
    data class Unknown(override val id: Int = Int.NO_VALUE) : SelectionCode(id)
}
