/*
 * Loads a playlist's songs page by page, using a sort type and order that the caller can change.
 * getData records the sort settings, clears the list on page 1 and requests that page of playlist
 * details. onReceivedBundle sends successful replies to onFetchPlaylistDetailsComplete. That
 * method appends the page, passes it to the listener and shows an info state when no songs are
 * held at all. Only the playlist ID and the superclass state are parceled.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewritePlaylistGenericFragment;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

public class PlaylistSongListManager extends AblSongListManager {
    /**
     * Taken from the last successful reply and not parceled, so it is 0 until the first reply and
     * after a restore.
     */
    int songCount = 0;
    int playlistId;

    /**
     * The default is track order. Each getData call overwrites both values, so the getters report
     * the last requested sort.
     */
    String sortType = RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER.getSortString();
    String sortOrder = RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER.getSortOrder();

    PlaylistJson playlistJson;

    public PlaylistSongListManager(int playlistId, ISongListManagerListener songListManagerListener) {
        super(songListManagerListener);

        this.playlistId = playlistId;
        this.songListManagerListener = songListManagerListener;
        this.selectionCode = SelectionCode.PLAYLIST;
    }

    @Override
    public void getData(Context context, String sortType, String sortOrder, int page, int pageSize) {
        this.page = page;
        this.sortOrder = sortOrder;
        this.sortType = sortType;

        // Page 1 starts fresh. Later pages append to the songs already held, so pages must be
        // requested in order.
        if (page == 1) {
            getSongs().clear();
        }

        // Content stays visible because earlier pages remain on screen while the next one loads.
        updateLoadingState(CustomLoadingView.LoadingViewState.LOADING);

        RequestDispatcher.fetchPlaylistDetails(context, playlistId, sortType, sortOrder, page, pageSize);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.FETCH_PLAYLIST_DETAILS) {
            // Without a listener the reply is ignored entirely, including failures, and no state
            // change happens.
            if (songListManagerListener != null) {
                if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
                    onFetchPlaylistDetailsComplete(bundle);
                } else {
                    notifyFailedLoadingSongs();
                }
            }
        }
    }

    private void onFetchPlaylistDetailsComplete(Bundle bundle) {
        playlistJson = (PlaylistJson) ((Response) bundle.getParcelable("result")).getResult();

        if (playlistJson != null) {
            // songCount is overwritten by each reply while the song list grows. For example, after
            // two pages of 20 the list holds 40 entries.
            songCount = playlistJson.songCount;
            getSongs().addAll(playlistJson.songs);
            if (songListManagerListener != null) {
                songListManagerListener.receivedMoreSongs(playlistJson.songs);
                // The check uses the accumulated list, so the info state appears only when no page
                // so far has returned any songs.
                if (getSongs().size() == 0) {
                    updateLoadingState(CustomLoadingView.LoadingViewState.INFO);
                } else {
                    updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                }
            }
        } else {
            notifyFailedLoadingSongs();
        }
    }


    /**
     * Only the playlist ID is restored. Sort settings go back to track order, songCount to 0 and
     * playlistJson to null.
     */
    protected PlaylistSongListManager(Parcel in) {
        super(in);
        this.playlistId = in.readInt();
    }

    public static final Parcelable.Creator<PlaylistSongListManager> CREATOR = new Parcelable.Creator<PlaylistSongListManager>() {
        @Override
        public PlaylistSongListManager createFromParcel(Parcel source) {
            return new PlaylistSongListManager(source);
        }

        @Override
        public PlaylistSongListManager[] newArray(int size) {
            return new PlaylistSongListManager[size];
        }
    };

    //[ Getters
    public String getSortOrder() {
        return sortOrder;
    }
    public String getSortType() {
        return sortType;
    }
    public int getSongCount() {
        return songCount;
    }
    public PlaylistJson getPlaylistJson() {
        return playlistJson;
    }
    //]


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The playlist ID is written after the superclass data, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.playlistId);
    }
}
