/*
 * Enumerates selection sources, each with a numeric id, looks them up by id, and maps a source to
 * its play-all variant.
 */
package garrorix.libraries.base.data;

public enum SelectionCode {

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
    ALBUM_NOTIFICATION(6100),

    TOP_40_ARTISTS(5610),
    TOP_40_ARTISTS_PLAY_ALL(5611),
    POPULAR_ARTISTS(5612),
    FEATURED_ARTISTS(5613),

    TOP_40_SONGS(5620),
    TOP_40_SONGS_PLAY_ALL(5621),
    FEATURED_PLAYLISTS(5700),
    FEATURED_PLAYLISTS_PLAY_ALL(5701),
    TOP_VIDEOS(5900),

    NOW_PLAYING(6000),

    UNKNOWN(-1);

    /**
     * The -1 default is always overwritten by the constructor.
     */
    private int id = -1;

    SelectionCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * UNKNOWN is declared last, so an unmatched id scans every constant before falling back to it.
     */
    public static SelectionCode getFromId(int id) {
        for (SelectionCode selectionCode : values()) {
            if (selectionCode.getId() == id) {
                return selectionCode;
            }
        }
        return UNKNOWN;
    }

    /**
     * The mapping is an explicit switch, not arithmetic on ids, although variants sit at +10 or +1
     * (5000 to 5010, 5520 to 5521). Codes without a variant, such as SEARCH_SONG, TRANSACTIONS or
     * any play-all code itself, return UNKNOWN. A null argument throws NullPointerException from
     * the switch.
     */
    public static SelectionCode getPlayAllMethod(SelectionCode selectionCode) {
        switch (selectionCode) {
            case PLAYLIST:
                return PLAYLIST_PLAY_ALL;
            case FAVORITED:
                return FAVORITED_PLAY_ALL;
            case RECENTLY_PLAYED:
                return RECENTLY_PLAYED_PLAY_ALL;
            case LOCAL_ALBUMS:
                return LOCAL_ALBUMS_PLAY_ALL;
            case SEARCH_ARTIST:
                return SEARCH_ARTIST_PLAY_ALL;
            case SEARCH_ALBUM:
                return SEARCH_ALBUM_PLAY_ALL;
            case TOP_40_ARTISTS:
                return TOP_40_ARTISTS_PLAY_ALL;
            case TOP_40_SONGS:
                return TOP_40_SONGS_PLAY_ALL;
            case FEATURED_PLAYLISTS:
                return FEATURED_PLAYLISTS_PLAY_ALL;
            default:
                return UNKNOWN;
        }
    }
}
