/*
 * Gives each music selection source a numeric id. Converts between this enum and the KMM
 * SelectionCode by id, and pairs base sources with their play-all variants. Serialization goes
 * through SelectionCodeSerializer, which is built from all values with UNKNOWN passed as fallback.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_ui.util.lazyPub
import kotlinx.serialization.Serializable
import com.bradanix.core_kmm.barlink.data.music.SelectionCode as KMMSelectionCode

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
    ALBUM_NOTIFICATION(5532),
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
    MORE_FROM(5900),
    HIT_VIDEOS(6000),
    STAFF_FAVORITES(6100),
    STAFF_FAVORITES_PLAY_ALL(6101),
    NOW_PLAYING(1),
    UNKNOWN(-1),
    ;

    /**
     * Crosses to the KMM enum by id alone, so both enums must use the same id for a source.
     */
    fun toKMMSelectionCode(): KMMSelectionCode = KMMSelectionCode.getFromId(id)

    companion object {
        private val map by lazyPub {
            // Ids are unique here; a duplicated id would leave only the last constant in the map.
            values().associateBy { it.id }
        }

        // An unmapped id, for example 4242, yields UNKNOWN rather than null or an exception.
        fun getFromId(id: Int): SelectionCode = map[id] ?: UNKNOWN

        // Codes without a play-all variant, including play-all codes themselves, come back
        // unchanged, for example SEARCH_SONG stays SEARCH_SONG.
        fun getPlayAllMethod(baseCode: SelectionCode): SelectionCode {
            return when (baseCode) {
                PLAYLIST -> PLAYLIST_PLAY_ALL
                FAVORITED -> FAVORITED_PLAY_ALL
                RECENTLY_PLAYED -> RECENTLY_PLAYED_PLAY_ALL
                LOCAL_ALBUMS -> LOCAL_ALBUMS_PLAY_ALL
                SEARCH_ARTIST -> SEARCH_ARTIST_PLAY_ALL
                SEARCH_ALBUM -> SEARCH_ALBUM_PLAY_ALL
                TOP_40_ARTISTS -> TOP_40_ARTISTS_PLAY_ALL
                TOP_40_SONGS -> TOP_40_SONGS_PLAY_ALL
                FEATURED_PLAYLISTS -> FEATURED_PLAYLISTS_PLAY_ALL
                STAFF_FAVORITES -> STAFF_FAVORITES_PLAY_ALL
                else -> baseCode
            }
        }
    }
}
