/*
 * Holds the shared state of a paged song list: the songs fetched so far, the current page and a
 * selection code. It also decides which loading states reach the listener. Subclasses start a
 * request in getData, then route the result bundle through onReceivedBundle, append songs and
 * report state through updateLoadingState or notifyFailedLoadingSongs. The state is Parcelable,
 * and subclasses append their own fields after the base ones.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.staticdef.SelectionCode;

import java.util.ArrayList;

public abstract class AblSongListManager implements Parcelable {
    public static String LOG_TAG = "AMI_Meta";
    public static String KEY_SONG_LIST_MANAGER = "songListManager";
    public ArrayList<SongJson> songs = new ArrayList<>();
    public ISongListManagerListener songListManagerListener;
    protected int page = 0;
    protected SelectionCode selectionCode;

    /**
     * Reads fields in the exact order writeToParcel writes them: song list, selection code id,
     * then page. Subclass constructors must read their extra fields after this call returns.
     */
    protected AblSongListManager(Parcel in) {
        this.songs = in.createTypedArrayList(SongJson.CREATOR);
        this.selectionCode = SelectionCode.getFromId(in.readInt());
        this.page = in.readInt();
    }

    public AblSongListManager(ISongListManagerListener songListManagerListener) {
        this.songListManagerListener = songListManagerListener;
        this.selectionCode = SelectionCode.UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.songs);
        dest.writeInt(this.selectionCode.getId());
        dest.writeInt(this.page);
    }

    public SelectionCode getSelectionCode() {
        return selectionCode;
    }

    public ArrayList<SongJson> getSongs() {
        return songs;
    }

    /*
    Handles a result bundle; the listener is signaled only through this method.
     */
    public abstract void onReceivedBundle(Bundle bundle);

    /*Requests a page of songs and updates the loading state while the content is being loaded.
     */
    public abstract void getData(Context appContext, String sortBy, String sortOrder, int page, int pageSize);

    /**
     * Applies page rules before forwarding. On page 1, LOADING becomes LOADING_HIDE_CONTENT and
     * other states pass unchanged. On any other page, including the initial 0, every state but
     * RETRY passes. Nothing is sent when no listener is set.
     */
    protected void updateLoadingState(CustomLoadingView.LoadingViewState state) {
        if (songListManagerListener != null) {
            if (page == 1) {
                if (state == CustomLoadingView.LoadingViewState.LOADING) {
                    //On the first page, loading hides the content
                    songListManagerListener.loadingStateUpdate(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
                } else {
                    songListManagerListener.loadingStateUpdate(state);
                }
            } else if (state != CustomLoadingView.LoadingViewState.RETRY) {
                //Past the first page RETRY is not forwarded, so the loaded content stays visible.
                songListManagerListener.loadingStateUpdate(state);
            }
        }
    }

    /**
     * Chooses the failure state from what is already shown. With no songs it asks for RETRY, which
     * only reaches the listener on page 1. With songs already listed it restores DEFAULT, so they
     * stay usable.
     */
    protected void notifyFailedLoadingSongs() {
        if (getSongs().size() == 0) {
            updateLoadingState(CustomLoadingView.LoadingViewState.RETRY);
        } else {
            updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }

    public void setSongListManagerListener(ISongListManagerListener songListManagerListener) {
        this.songListManagerListener = songListManagerListener;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
