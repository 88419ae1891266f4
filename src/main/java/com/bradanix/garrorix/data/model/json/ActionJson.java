/*
 * Carries one ad action: an integer action code and a string value, read from JSON by parse and
 * copied through a Parcel after the superclass state.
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
@EqualsAndHashCode(callSuper=false)
public final class ActionJson extends WebJson implements Parcelable {
    // -2147483647 marks an unset value
    public int adAction = Constant.NULL_NUMBER;
    public String value = null;

    public ActionJson() {
        super();
    }

    protected ActionJson(Parcel in) {
        super(in);

        // Reads in the same order as writeToParcel, the int first and then the string; reading
        // them the other way would misalign the Parcel.
        adAction = in.readInt();         value = in.readString();
    }

    public static final Creator<ActionJson> CREATOR = new Creator<ActionJson>() {
        @Override
        public ActionJson createFromParcel(Parcel in) {
            return new ActionJson(in);
        }

        @Override
        public ActionJson[] newArray(int size) {
            return new ActionJson[size];
        }
    };

    @Override
    protected void parse(JSONObject json) {
        // A missing key keeps its default, so an absent adAction stays at the unset marker. If
        // adAction is not a number, the exception also skips value.
        try {
            if(json.has("adAction")) adAction = json.getInt("adAction");
            if(json.has("value")) value = json.getString("value");
        } catch(JSONException e) { e.printStackTrace(); }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(adAction);
        dest.writeString(value);
    }
}
