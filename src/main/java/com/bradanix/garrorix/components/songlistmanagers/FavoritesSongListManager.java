/*
 * Loads the user's favorite songs page by page, sorted by a caller-chosen field and direction.
 * getData saves the sort arguments and the page, clears the list on page 1 and dispatches the
 * request. onReceivedBundle hands a successful favorites response to a handler that appends the
 * page and reports INFO or DEFAULT. The sort arguments are parceled after the base fields, so a
 * rebuilt manager can still report them through its getters.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewritePlaylistGenericFragment;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class FavoritesSongListManager extends AblSongListManager implements Parcelable {

    public static final Parcelable.Creator<FavoritesSongListManager> CREATOR = new Parcelable.Creator<FavoritesSongListManager>() {
        @Override
        public FavoritesSongListManager createFromParcel(Parcel source) {
            return new FavoritesSongListManager(source);
        }

        @Override
        public FavoritesSongListManager[] newArray(int size) {
            return new FavoritesSongListManager[size];
        }
    };
    /**
     * Track order is the default sort until getData is first called, so the getters return these
     * values before any load.
     */
    String sortType = RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER.getSortString();
    String sortOrder = RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER.getSortOrder();

    /**
     * Reads the sort field and then the order, matching writeToParcel.
     */
    protected FavoritesSongListManager(Parcel in) {
        super(in);
        this.sortType = in.readString();
        this.sortOrder = in.readString();
    }

    public FavoritesSongListManager(ISongListManagerListener songListManagerListener) {
        super(songListManagerListener);
        this.selectionCode = SelectionCode.FAVORITED;
    }

    @Override
    public void getData(Context appContext, String sortBy, String sortOrder, int page, int pageSize) {
        this.page = page;
        // Saving the arguments lets getSortType and getSortOrder report the sort last requested.
        this.sortType = sortBy;
        this.sortOrder = sortOrder;

        if (page == 1) {
            getSongs().clear();
        }

        updateLoadingState(CustomLoadingView.LoadingViewState.LOADING);
        RequestDispatcher.getFavoriteSongs(appContext, sortBy, sortOrder, page, pageSize);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Other request codes are ignored. With no listener, a successful result is not read, so
        // its songs are not appended.
        if ((RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_FAVORITE_SONGS_V2) {
            if (songListManagerListener != null) {
                if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
                    onGetFavoriteSongsComplete(bundle);
                } else {
                    notifyFailedLoadingSongs();
                }
            }
        }
    }

    /**
     * Success is not checked again here, because onReceivedBundle only calls this on SUCCESS. If
     * the result holds no MediaJson, neither songs nor a state update are sent. For example, page
     * 2 returning zero songs after 20 are loaded gives DEFAULT, while page 1 returning zero gives
     * INFO.
     */
    private void onGetFavoriteSongsComplete(Bundle bundle) {
        MediaJson mediaJson = (MediaJson) ((Response) bundle.getParcelable("result")).getResult();
        if (mediaJson != null) {
            ArrayList<SongJson> songs = mediaJson.songs;
            this.getSongs().addAll(songs);
            if (songListManagerListener != null) {
                songListManagerListener.receivedMoreSongs(songs);

                if (this.getSongs().size() == 0) {
                    updateLoadingState(CustomLoadingView.LoadingViewState.INFO);
                } else {
                    updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                }
            }
        }
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSortType() {
        return sortType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sortType);
        dest.writeString(this.sortOrder);
    }
}
