/*
 * Loads the songs of one list, named by a ListMetadataJson, for a given location and device in a
 * single request. The whole list comes back in that one response. getData sends the request and
 * shows a loading state. onReceivedBundle takes the reply for this request code and passes
 * successful ones to onGetLocationListData, which parses the JSON list, appends the songs and
 * hands them to the listener. Replies whose list identifier differs from the current metadata's
 * identifier are dropped. The manager is Parcelable, so its metadata and IDs survive being saved
 * and restored.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.ListDataJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Represents a manager that handles loading songs from locations specified in {@link ListMetadataJson}
 * <br/>
 * It also makes sure the result for the {@link ListDataJson} request corresponds to last
 * {@link ListMetadataJson} loaded
 */
public class LocationMetadataListManager extends AblSongListManager {
    /**
     * Its identifier is sent with the request and checked against the identifier in each reply, so
     * a reply for any other list is ignored.
     */
    protected ListMetadataJson listMetadata;

    /**
     * These three IDs are passed unchanged to the request and written to the parcel.
     */
    int locationId;
    int deviceId;
    int deviceType;

    public LocationMetadataListManager(ISongListManagerListener songListManagerListener, ListMetadataJson listMetadata, int locationId, int deviceId, int deviceType) {
        super(songListManagerListener);

        this.songListManagerListener = songListManagerListener;
        this.listMetadata = listMetadata;
        // The selection code comes from the metadata, unlike managers that fix it in code.
        this.selectionCode = SelectionCode.getFromId(listMetadata.getSelectionCode());

        this.locationId = locationId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    @Override
    public void getData(Context context, String sortType, String sortOrder,
                        int page, int pageSize) {
        this.page = page;

        // The server returns the whole list at once, so only page 1 sends a request. Page 2 or
        // higher returns without a request or a state change. A page of 0 or less still sends a
        // request but keeps the songs already held.
        if (page == 1) {
            getSongs().clear();
        } else if (page > 1) {
            return;
        }

        // Content is hidden because the list is being replaced, not extended.
        updateLoadingState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);

        // Sort order and page size are not sent. The request is keyed by location, device and list
        // identifier, and its result comes back through onReceivedBundle.
        RequestDispatcher.getLocationListsData(Applic.getContext(), locationId, deviceId, deviceType, listMetadata.getIdentifier());
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Bundles with other request codes are ignored, so this manager can share a receiver with
        // other requests.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_LIST_DATA) {
            if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
                onGetLocationListData(bundle);
            } else {
                notifyFailedLoadingSongs();
            }
        }
    }

    private void onGetLocationListData(Bundle bundle) {
        if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
            ListDataJson listDataJson = (ListDataJson) ((Response) bundle.getParcelable("result")).getResult();

            JSONArray itemsAr = null;
            String listIdentifier = null;
            try {
                itemsAr = new JSONArray(listDataJson.getListData());
                // The identifier is read only after the parse succeeds, so malformed list data
                // leaves it null. After the failure is reported, the check below then skips all
                // further handling.
                listIdentifier = listDataJson.getListIdentifier();
            } catch (JSONException e) {
                notifyFailedLoadingSongs();
                Log.d(LOG_TAG, e.getMessage());
            }

            // This guards against a stale reply. For example, if metadata "B" is current and a
            // reply for "A" arrives, it is dropped without any notification.
            if (listIdentifier != null && listIdentifier.equals(listMetadata.getIdentifier())) {
                if (itemsAr != null) {
                    ArrayList<SongJson> songsPage = new ArrayList<>();
                    // An empty array still reaches the listener as an empty page, and the view
                    // returns to its default state.
                    if (itemsAr.length() > 0) {
                        List<SongJson> extractedSongs = new WebJson<SongJson>().extractList(SongJson.class, itemsAr);
                        songsPage.addAll(extractedSongs);
                        songs.addAll(extractedSongs);

                    }
                    // With no listener, the songs are still stored but the loading state is never
                    // updated.
                    if (songListManagerListener != null) {
                        songListManagerListener.receivedMoreSongs(songsPage);
                        updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                    }
                } else {
                    notifyFailedLoadingSongs();
                }
            }

        } else {
            notifyFailedLoadingSongs();
        }

    }

    public ListMetadataJson getListMetadata() {
        return listMetadata;
    }

    //parcelable implementation
    public static final Parcelable.Creator<LocationMetadataListManager> CREATOR = new Parcelable.Creator<LocationMetadataListManager>() {
        @Override
        public LocationMetadataListManager createFromParcel(Parcel source) {
            return new LocationMetadataListManager(source);
        }
        @Override
        public LocationMetadataListManager[] newArray(int size) {
            return new LocationMetadataListManager[size];
        }
    };

    protected LocationMetadataListManager(Parcel in) {
        super(in);

        // The read order must match writeToParcel: superclass data, metadata, location, device,
        // then device type.
        this.listMetadata = in.readParcelable(ListMetadataJson.class.getClassLoader());

        this.locationId = in.readInt();
        this.deviceId = in.readInt();
        this.deviceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(listMetadata, flags);

        dest.writeInt(this.locationId);
        dest.writeInt(this.deviceId);
        dest.writeInt(this.deviceType);
    }
}
