/*
 * Loads every song of one album in a single request and feeds the result to the listener. getData
 * records the page, clears the list on page 1 and dispatches the request. The response arrives
 * later through onReceivedBundle, which appends the songs and sends INFO if the list is still
 * empty or DEFAULT otherwise. The sort and page-size arguments are not used, and the album is
 * parceled after the base fields.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class AlbumSongListManager extends AblSongListManager {

    public static final Parcelable.Creator<AlbumSongListManager> CREATOR = new Parcelable.Creator<AlbumSongListManager>() {
        @Override
        public AlbumSongListManager createFromParcel(Parcel source) {
            return new AlbumSongListManager(source);
        }

        @Override
        public AlbumSongListManager[] newArray(int size) {
            return new AlbumSongListManager[size];
        }
    };
    /**
     * Supplies the album id for each request.
     */
    private AlbumJson albumJson;

    public AlbumSongListManager(ISongListManagerListener songListManagerListener, AlbumJson albumJson, SelectionCode selectionCode) {
        super(songListManagerListener);
        this.selectionCode = selectionCode;
        this.albumJson = albumJson;
    }

    @Override
    public void getData(Context appContext, String unused, String unused2, int page, int ignored) {
        // The page is stored before updateLoadingState runs, so page 1 gets the content-hiding
        // loading state.
        this.page = page;
        if (page == 1) {
            getSongs().clear();
        }

        updateLoadingState(CustomLoadingView.LoadingViewState.LOADING);
        RequestDispatcher.getSongsForAlbum(appContext, albumJson.albumId);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Bundles for other request codes are ignored. With no listener, the result is dropped
        // without touching the song list.
        if ((RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_SONGS_FOR_ALBUM) {
            if (songListManagerListener != null) {
                if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
                    onGetSongsForAlbumComplete(bundle);
                } else {
                    notifyFailedLoadingSongs();
                }
            }
        }
    }

    /**
     * The received list is appended rather than replacing the current one, so only the page-1
     * clear in getData keeps repeated loads from stacking on old songs. States here go straight to
     * the listener and skip the page rules of updateLoadingState.
     */
    private void onGetSongsForAlbumComplete(Bundle bundle) {
        if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
            MediaJson mediaJson = (MediaJson) ((Response) bundle.getParcelable("result")).getResult();
            ArrayList<SongJson> songs = mediaJson.songs;
            this.songs.addAll(songs);
            if (songListManagerListener != null) {
                songListManagerListener.receivedMoreSongs(songs);

                if (this.songs.size() == 0) {
                    songListManagerListener.loadingStateUpdate(CustomLoadingView.LoadingViewState.INFO);
                } else {
                    songListManagerListener.loadingStateUpdate(CustomLoadingView.LoadingViewState.DEFAULT);
                }
            }
        } else {
            notifyFailedLoadingSongs();
        }
    }

    /**
     * Must read the album after the base fields, matching the order of writeToParcel.
     */
    protected AlbumSongListManager(Parcel in) {
        super(in);
        this.albumJson = in.readParcelable(AlbumJson.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.albumJson, flags);
    }
}
