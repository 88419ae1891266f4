/*
 * Reads the "lists" array of a web response into ListMetadataJson items and carries them across a
 * Parcel. parse replaces lists only when the key is present, and the Parcel constructor reads the
 * base WebJson state and then the list, in the order writeToParcel writes them.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListsJson extends WebJson implements Parcelable {

    /**
     * Defaults to an empty list, so a response without "lists" leaves it empty, not null.
     */
    public ArrayList<ListMetadataJson> lists = new ArrayList<>();

    public LocationListsJson() {}

    @Override
    protected void parse(JSONObject in) {
        try {
            if (in.has("lists")) {
                JSONArray json = in.getJSONArray("lists");
                this.lists = new WebJson<ListMetadataJson>().extractList(ListMetadataJson.class, json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(lists);
    }

    protected LocationListsJson(Parcel in) {
        super(in);
        lists = in.createTypedArrayList(ListMetadataJson.CREATOR);
    }

    public static final Creator<LocationListsJson> CREATOR = new Creator<LocationListsJson>() {
        @Override
        public LocationListsJson createFromParcel(Parcel in) {
            return new LocationListsJson(in);
        }

        @Override
        public LocationListsJson[] newArray(int size) {
            return new LocationListsJson[size];
        }
    };
}
