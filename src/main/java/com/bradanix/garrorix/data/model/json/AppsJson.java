/*
 * Wraps a list of AppJson entries. parse builds the list from a JSON "apps" array through
 * WebJson's extractList, and the Parcel methods write it and rebuild it as a typed list after the
 * superclass state.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper=false)
public final class AppsJson extends WebJson implements Parcelable {
    public ArrayList<AppJson> apps = new ArrayList<AppJson>();

    public AppsJson() {
        super();
    }

    protected AppsJson(Parcel in) {
        super(in);
        // Rebuilds each entry with AppJson.CREATOR; a list written as null is read back as null
        // rather than empty.
        apps = in.createTypedArrayList(AppJson.CREATOR);
    }

    public static final Creator<AppsJson> CREATOR = new Creator<AppsJson>() {
        @Override
        public AppsJson createFromParcel(Parcel in) {
            return new AppsJson(in);
        }

        @Override
        public AppsJson[] newArray(int size) {
            return new AppsJson[size];
        }
    };

    @Override
    protected void parse(JSONObject json) {
        try {
            // Without an "apps" key, or when its value is not an array, the list keeps its empty
            // default.
            if(json.has("apps")) apps = new WebJson<AppJson>().extractList(AppJson.class, json.getJSONArray("apps"));
        } catch(JSONException e) { e.printStackTrace(); }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(apps);
    }
}
