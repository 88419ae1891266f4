/*
 * Holds an integer action code read from a JSON object and parcels it as one int after the WebJson
 * part. VersionActionType maps the code to NONE, SUGGEST or FORCE, and to UNKNOWN for any other
 * value.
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
@EqualsAndHashCode
public class VersionJson extends WebJson implements Parcelable {
    public int action = Constant.NULL_NUMBER;

    public VersionJson() {
    }

    public enum VersionActionType {
        NONE(0),
        SUGGEST(1),
        FORCE(2),
        UNKNOWN(-1);

        private final int id;
        private VersionActionType(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
        /**
         * Scans every constant by id; getFromId(1) gives SUGGEST, and an unmatched code such as 5
         * gives UNKNOWN.
         */
        public static VersionActionType getFromId(int id) {
            for (VersionActionType type : values())
                if (type.getId() == id) return type;
            return UNKNOWN;
        }
    }

    @Override
    public void parse(JSONObject jsonObject) {
        try {
            // A value that getInt cannot convert throws; the catch logs it and action stays at its
            // earlier value.
            if (jsonObject.has("action")) action = jsonObject.getInt("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Mirrors writeToParcel: WebJson part first, then the single int.
     */
    protected VersionJson(Parcel in) {
        super(in);
        action = in.readInt();
    }
    public static final Parcelable.Creator<VersionJson> CREATOR = new Parcelable.Creator<VersionJson>() {
        @Override
        public VersionJson createFromParcel(Parcel source) {
            return new VersionJson(source);
        }

        @Override
        public VersionJson[] newArray(int size) {
            return new VersionJson[size];
        }
    };
}
