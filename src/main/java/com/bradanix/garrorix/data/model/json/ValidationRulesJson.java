/*
 * Holds length limits and a pattern string read from a JSON object, and parcels them in a fixed
 * order. Keys missing from the JSON leave NULL_NUMBER for the limits and null for regex.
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
public final class ValidationRulesJson extends WebJson implements Parcelable {
    public int minLength = Constant.NULL_NUMBER;
    public int maxLength = Constant.NULL_NUMBER;
    public String regex = null;

    public ValidationRulesJson() {
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        try {
            // All three reads share one try, so a bad minLength throws before maxLength and regex
            // are read, leaving those at their earlier values.
            if (jsonObject.has("minLength")) minLength = jsonObject.getInt("minLength");
            if (jsonObject.has("maxLength")) maxLength = jsonObject.getInt("maxLength");
            if (jsonObject.has("regex")) regex = jsonObject.getString("regex");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        // writeString accepts null, so a missing regex is parceled and read back as null.
        dest.writeString(regex);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the fields in the exact order writeToParcel writes them, after the WebJson part.
     */
    protected ValidationRulesJson(Parcel in) {
        super(in);
        minLength = in.readInt();
        maxLength = in.readInt();
        regex = in.readString();
    }
    public static final Parcelable.Creator<ValidationRulesJson> CREATOR = new Parcelable.Creator<ValidationRulesJson>() {
        @Override
        public ValidationRulesJson createFromParcel(Parcel source) {
            return new ValidationRulesJson(source);
        }

        @Override
        public ValidationRulesJson[] newArray(int size) {
            return new ValidationRulesJson[size];
        }
    };
}
