/*
 * Records a song being added to the user's music: the constructor tags the event type and stores
 * song, artist, album, playlist type, source and two totals, which the getters return as given.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class AddSongToMyMusicEvent extends AblAnalyticsEvent {

    Integer selectionCode;
    Integer songId;
    String songTitle;
    String artistName;
    String albumName;
    String playlistType;
    String source;
    /**
     * Both totals are taken from the caller as given; nothing here counts, increments or
     * range-checks them.
     */
    Integer totalPlaylistCount;
    Integer totalFavoriteSongsCount;


    /**
     * The String parameters sit next to each other, so a call site that swaps title, artist,
     * album, playlist type or source still compiles; keep the parameter order exactly.
     */
    public AddSongToMyMusicEvent(Integer songId, String songTitle, String artistName, String albumName, String playlistType, String source, Integer totalPlaylistCount, Integer totalFavoriteSongsCount) {
        this.eventType = AnalyticsEvent.ADD_SONG_TO_MY_MUSIC;
        this.songId = songId;
        this.songTitle = songTitle;
        this.artistName = artistName;
        this.albumName = albumName;
        this.playlistType = playlistType;
        this.source = source;
        this.totalPlaylistCount = totalPlaylistCount;
        this.totalFavoriteSongsCount = totalFavoriteSongsCount;
    }

    public Integer getSongId() {
        return songId;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public String getSource() {
        return source;
    }

    public Integer getTotalPlaylistCount() {
        return totalPlaylistCount;
    }

    public Integer getTotalFavoriteSongsCount() {
        return totalFavoriteSongsCount;
    }
}
