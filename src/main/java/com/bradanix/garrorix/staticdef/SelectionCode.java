/*
 * Gives each app list or screen a numeric code, with play-all variants numbered just above their
 * base code. getFromId scans values() linearly, and getPlayAllMethod maps base codes through a
 * switch. Both return UNKNOWN (-1) instead of failing.
 */
package com.bradanix.GarroRix.staticdef;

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
     * Every constant passes its own id, so the constructor always replaces this -1 default.
     */
    private int id = -1;

    SelectionCode(int id) {
        this.id = id;
    }

    public int getId() { return this.id; }

    /**
     * Returns the first constant whose id matches; since all ids are distinct, 5521 gives
     * SEARCH_ARTIST_PLAY_ALL, and an unlisted id such as 5500 gives UNKNOWN.
     */
    public static SelectionCode getFromId(int id) {
        for (SelectionCode selectionCode : values()) {
            if (selectionCode.getId() == id) return selectionCode;
        }
        return UNKNOWN;
    }

    /**
     * Converts a {@link SelectionCode} to its equivalent "PlayAll" selection
     * code.
     *
     * @param code the normal section code.
     * @return the PlayAll code, if exists.
     */
    public static SelectionCode getPlayAllMethod(SelectionCode code) {
        switch (code) {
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
            // Codes without a play-all pair, such as TRANSACTIONS or NOW_PLAYING, and play-all
            // codes themselves land here.
            default:
                return UNKNOWN;
        }
    }
}
