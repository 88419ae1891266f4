/*
 * Carries one song being added to My Music: its id, title, artist and album, the playlist type and
 * source, and counts of playlists and favorited songs. The constructor sets the
 * ADD_SONG_TO_MY_MUSIC type and stores each argument in a final field, and the getters return the
 * values as given, including null.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class AddSongToMyMusicEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public AddSongToMyMusicEvent(Integer songId,
                                 String songTitle,
                                 String artistName,
                                 String albumName,
                                 String playlistType,
                                 String source,
                                 Integer totalPlaylistCount,
                                 Integer totalFavoriteSongsCount) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.ADD_SONG_TO_MY_MUSIC;
        this.songId = songId;
        this.songTitle = songTitle;
        this.artistName = artistName;
        this.albumName = albumName;
        // playlistType and source are adjacent String parameters, and the two counts after them
        // are adjacent Integers. Swapped arguments compile without error, so callers must match
        // the declared order.
        this.playlistType = playlistType;
        this.source = source;
        this.totalPlaylistCount = totalPlaylistCount;
        this.totalFavoriteSongsCount = totalFavoriteSongsCount;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public Integer getSongId() {
        return songId;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSource() {
        return source;
    }

    public Integer getTotalFavoriteSongsCount() {
        return totalFavoriteSongsCount;
    }

    public Integer getTotalPlaylistCount() {
        return totalPlaylistCount;
    }

    final String albumName;
    final String artistName;
    final String playlistType;
    final Integer songId;
    final String songTitle;
    final String source;
    final Integer totalFavoriteSongsCount;
    final Integer totalPlaylistCount;
}
