/*
 * Holds a location suggestion to be sent as JSON and passed between components as a Parcelable.
 * getJsonObject builds the outgoing JSON and includes only the fields that have been set: ints
 * that differ from Constant.NULL_NUMBER and strings that are not null. Unset fields are therefore
 * left out instead of being sent as their sentinel values. writeToParcel and the Parcel
 * constructor handle the same twelve fields in the same order, each after the superclass state.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.staticdef.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class SuggestLocationInJson extends WebJson implements Parcelable {
    /**
     * Each int field uses Constant.NULL_NUMBER and each string uses null to mean "not set", which
     * is what getJsonObject tests.
     */
    public int transactionId = Constant.NULL_NUMBER;
    public String name = null;
    public String address1 = null;
    public String address2 = null;
    public String city = null;
    public String state = null;
    public String zipcode = null;
    public String note = null;
    public String reason = null;
    public int locationId = Constant.NULL_NUMBER;
    public int deviceId = Constant.NULL_NUMBER;
    public int deviceType = Constant.NULL_NUMBER;

    public SuggestLocationInJson() {
    }

    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // For example, if only name and city are set, the result holds exactly the keys "name"
            // and "city".
            if (transactionId != Constant.NULL_NUMBER) object.put("transactionId", transactionId);
            if (name != null) object.put("name", name);
            if (address1 != null) object.put("address1", address1);
            if (address2 != null) object.put("address2", address2);
            if (city != null) object.put("city", city);
            if (state != null) object.put("state", state);
            if (zipcode != null) object.put("zipcode", zipcode);
            if (note != null) object.put("note", note);
            if (reason != null) object.put("reason", reason);
            if (locationId != Constant.NULL_NUMBER) object.put("locationId", locationId);
            if (deviceId != Constant.NULL_NUMBER) object.put("deviceId", deviceId);
            if (deviceType != Constant.NULL_NUMBER) object.put("deviceType", deviceType);
        } catch (JSONException e) {
            // If a put throws, the keys added before it are kept and the partly filled object is
            // still returned.
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields must be written in the same order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.transactionId);
        dest.writeString(this.name);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipcode);
        dest.writeString(this.note);
        dest.writeString(this.reason);
        dest.writeInt(this.locationId);
        dest.writeInt(this.deviceId);
        dest.writeInt(this.deviceType);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, starting with the superclass
     * state.
     */
    protected SuggestLocationInJson(Parcel in) {
        super(in);
        this.transactionId = in.readInt();
        this.name = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipcode = in.readString();
        this.note = in.readString();
        this.reason = in.readString();
        this.locationId = in.readInt();
        this.deviceId = in.readInt();
        this.deviceType = in.readInt();
    }

    public static final Creator<SuggestLocationInJson> CREATOR = new Creator<SuggestLocationInJson>() {
        @Override
        public SuggestLocationInJson createFromParcel(Parcel source) {
            return new SuggestLocationInJson(source);
        }

        @Override
        public SuggestLocationInJson[] newArray(int size) {
            return new SuggestLocationInJson[size];
        }
    };
}
