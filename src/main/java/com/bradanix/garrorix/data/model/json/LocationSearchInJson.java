/*
 * Holds location search criteria, turns them into a JSON request body with getJsonObject, and
 * carries them across a Parcel. Only non-null fields become keys, so null means the criterion is
 * left out, and the Parcel constructor reads fields in the order writeToParcel writes them, after
 * the WebJson base state.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates toString, plus equals and hashCode from this class's fields only.
 */
@ToString
@EqualsAndHashCode(callSuper=false)
public final class LocationSearchInJson extends WebJson implements Parcelable {

    public String name = null;
    public int[] deviceTypes = null;
    public int[] attributes = null;
    /**
     * Boxed so null can mean not sent, while false is sent explicitly.
     */
    public Boolean musicChannelOnly = null;
    public GeocodeJson geocode = null;

    public LocationSearchInJson() {}

    protected LocationSearchInJson(Parcel in) {
        super(in);
        name = in.readString();
        deviceTypes = in.createIntArray();
        attributes = in.createIntArray();
        musicChannelOnly = (Boolean) in.readValue(Boolean.class.getClassLoader());
        geocode = in.readParcelable(GeocodeJson.class.getClassLoader());
    }

    /**
     * With name "pub" and deviceTypes {1, 2} set and the rest null, the result holds just those
     * two keys, the array built by createJsonArray.
     */
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();

        try {

            if (this.name != null) {
                json.put("name", this.name);
            }
            if (this.deviceTypes != null) {
                json.put("deviceTypes", this.createJsonArray(this.deviceTypes));
            }
            if (this.attributes != null) {
                json.put("attributes", this.createJsonArray(this.attributes));
            }
            if (this.musicChannelOnly != null) {
                json.put("musicChannelOnly", this.musicChannelOnly);
            }
            if (this.geocode != null) {
                // Unset coordinates hold the sentinel value and are left out
                JSONObject geocodeObj = new JSONObject();
                if (this.geocode.lat != -2.147483647E9) {
                    geocodeObj.put("lat", this.geocode.lat);
                }
                if (this.geocode.lng != -2.147483647E9) {
                    geocodeObj.put("lng", this.geocode.lng);
                }
                // A geocode object is added even when both coordinates are unset, which yields an
                // empty object under "geocode".
                json.put("geocode", geocodeObj);
            }

        } catch (JSONException e) {
            // Keys put before a failure stay, so a partial object is returned.
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeIntArray(deviceTypes);
        dest.writeIntArray(attributes);
        // writeValue lets a null musicChannelOnly come back as null.
        dest.writeValue(musicChannelOnly);
        dest.writeParcelable(geocode, flags);
    }

    public static final Creator<LocationSearchInJson> CREATOR = new Creator<LocationSearchInJson>() {
        @Override
        public LocationSearchInJson createFromParcel(Parcel in) {
            return new LocationSearchInJson(in);
        }

        @Override
        public LocationSearchInJson[] newArray(int size) {
            return new LocationSearchInJson[size];
        }
    };
}
