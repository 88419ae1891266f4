/*
 * Maps numeric selection codes to enum constants and back, with serialization routed through
 * SelectionCodeSerializer. Lookups by number fall back to UNKNOWN, and getPlayAllMethod pairs a
 * base code with its play-all variant.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = SelectionCodeSerializer::class)
enum class SelectionCode(override val id: Int) : IdAware<Int> {
    PLAYLIST(5000),
    PLAYLIST_PLAY_ALL(5010),
    FAVORITED(5100),
    FAVORITED_PLAY_ALL(5110),
    RECENTLY_PLAYED(5200),
    RECENTLY_PLAYED_PLAY_ALL(5210),
    TRANSACTIONS(5300),
    LOCAL_ALBUMS(5400),
    LOCAL_ALBUMS_PLAY_ALL(5410),
    SEARCH_SONG(5510),
    SEARCH_ARTIST(5520),
    SEARCH_ARTIST_PLAY_ALL(5521),
    SEARCH_ALBUM(5530),
    SEARCH_ALBUM_PLAY_ALL(5531),
    /**
     * Declaration order is not numeric order (6100 sits before 5610), so ordinals do not track
     * ids.
     */
    ALBUM_NOTIFICATION(6100),
    TOP_40_ARTISTS(5610),
    TOP_40_ARTISTS_PLAY_ALL(5611),
    POPULAR_ARTISTS(5612),
    FEATURED_ARTISTS(5613),
    TOP_40_SONGS(5620),
    TOP_40_SONGS_PLAY_ALL(5621),
    FEATURED_PLAYLISTS(5700),
    FEATURED_PLAYLISTS_PLAY_ALL(5701),
    BRANDED_CHARTS(5800),
    NSM_CHARTS(5850),
    TOP_VIDEOS(5900),
    NOW_PLAYING(6000),
    UNKNOWN(-1);

    companion object {
        /**
         * Linear scan over entries; an unmatched id such as 1234 yields UNKNOWN rather than null
         * or an exception.
         */
        fun getFromId(id: Int): SelectionCode = entries.find { it.id == id } ?: UNKNOWN

        /**
         * Only nine base codes have a play-all partner; any other input, such as SEARCH_SONG or a
         * code already ending in PLAY_ALL, returns UNKNOWN.
         */
        fun getPlayAllMethod(baseCode: SelectionCode): SelectionCode = when (baseCode) {
            PLAYLIST -> PLAYLIST_PLAY_ALL
            FAVORITED -> FAVORITED_PLAY_ALL
            RECENTLY_PLAYED -> RECENTLY_PLAYED_PLAY_ALL
            LOCAL_ALBUMS -> LOCAL_ALBUMS_PLAY_ALL
            SEARCH_ARTIST -> SEARCH_ARTIST_PLAY_ALL
            SEARCH_ALBUM -> SEARCH_ALBUM_PLAY_ALL
            TOP_40_ARTISTS -> TOP_40_ARTISTS_PLAY_ALL
            TOP_40_SONGS -> TOP_40_SONGS_PLAY_ALL
            FEATURED_PLAYLISTS -> FEATURED_PLAYLISTS_PLAY_ALL
            else -> UNKNOWN
        }
    }
}
