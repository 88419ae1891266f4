/*
 * Loads one featured playlist, identified by playlist, location, device and device type ids, in a
 * single request and hands all its songs to the listener. getData acts only for page 1 and
 * dispatches the details request. onReceivedBundle passes the matching response to a handler that
 * appends the songs and reports INFO, DEFAULT or a failure. The four ids are parceled after the
 * base state in a fixed order.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

public class FeaturedPlaylistSongListManager extends AblSongListManager {
    public static final Parcelable.Creator<FeaturedPlaylistSongListManager> CREATOR = new Parcelable.Creator<FeaturedPlaylistSongListManager>() {
        @Override
        public FeaturedPlaylistSongListManager createFromParcel(Parcel source) {
            return new FeaturedPlaylistSongListManager(source);
        }

        @Override
        public FeaturedPlaylistSongListManager[] newArray(int size) {
            return new FeaturedPlaylistSongListManager[size];
        }
    };
    /**
     * Request parameters, set once by the constructor and sent unchanged with each details
     * request.
     */
    int featuredPlaylistId;
    int locationId;
    int deviceId;
    int deviceType;

    public FeaturedPlaylistSongListManager(ISongListManagerListener songListManagerListener,
                                           int featuredPlaylistId, int locationId, int deviceId, int deviceType, int selectionId) {
        super(songListManagerListener);

        this.featuredPlaylistId = featuredPlaylistId;
        this.locationId = locationId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // The selection arrives as a raw id and is mapped through SelectionCode.getFromId.
        this.selectionCode = SelectionCode.getFromId(selectionId);
    }

    @Override
    public void getData(Context appContext, String unused, String unused2, int page, int ignored) {
        //All songs are loaded at once, on the first page only
        if (page == 1) {
            // getData sets page first, so the page rules in updateLoadingState keep RETRY.
            setPage(page);
            // The content-hiding state is sent directly, although updateLoadingState would map
            // LOADING to the same state on page 1.
            updateLoadingState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
            RequestDispatcher.getFeaturedPlaylistDetails(appContext, featuredPlaylistId, locationId, deviceId, deviceType);
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        if ((RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_FEATURED_PLAYLIST_DETAILS) {
            onGetFeaturedPlaylistDetails(bundle);
        }
    }

    /**
     * A null song list counts as a failure. Because getData set the page to 1, a failure with an
     * empty list reaches the listener as RETRY. Songs are appended even without a listener, so the
     * list stays complete for later parceling.
     */
    private void onGetFeaturedPlaylistDetails(Bundle bundle) {
        if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
            FeaturedPlaylistJson featuredPlaylistJson = (FeaturedPlaylistJson) ((Response) bundle.getParcelable("result")).getResult();
            if (featuredPlaylistJson.songs != null) {
                songs.addAll(featuredPlaylistJson.songs);
                if (songListManagerListener != null) {
                    songListManagerListener.receivedMoreSongs(featuredPlaylistJson.songs);
                }

                if (songs.size() == 0) {
                    updateLoadingState(CustomLoadingView.LoadingViewState.INFO);
                } else {
                    updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                }
            } else {
                notifyFailedLoadingSongs();
            }
        } else {
            notifyFailedLoadingSongs();
        }
    }

    /**
     * Reads location, device, device type and then playlist id, the same order writeToParcel uses.
     * The constructor takes its arguments in a different order, so any change must keep both
     * parcel methods aligned.
     */
    protected FeaturedPlaylistSongListManager(Parcel in) {
        super(in);
        this.locationId = in.readInt();
        this.deviceId = in.readInt();
        this.deviceType = in.readInt();
        this.featuredPlaylistId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.locationId);
        dest.writeInt(this.deviceId);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.featuredPlaylistId);
    }
}
