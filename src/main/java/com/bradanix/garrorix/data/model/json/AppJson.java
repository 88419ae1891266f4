/*
 * Describes one app entry with an id, display text, image URL, filter, target and store URL. parse
 * fills each field whose key is present. The Parcel constructor and writeToParcel move the six
 * fields after the superclass state in the same order.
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
public final class AppJson extends WebJson implements Parcelable {
    public int id = Constant.NULL_NUMBER;
    public String displayText = null;
    public String imageUrl = null;
    public String appFilter = null;
    public String target = null;
    public String storeUrl = null;

    public AppJson() {
        super();
    }

    /**
     * Fields are read in the order id, displayText, imageUrl, appFilter, target, storeUrl,
     * matching writeToParcel; reordering either side without the other shifts every later string.
     */
    protected AppJson(Parcel in) {
        super(in);
        id = in.readInt();         displayText = in.readString();
        imageUrl = in.readString();         appFilter = in.readString();
        target = in.readString();
        storeUrl = in.readString(); }

    public static final Creator<AppJson> CREATOR = new Creator<AppJson>() {
        @Override
        public AppJson createFromParcel(Parcel in) {
            return new AppJson(in);
        }

        @Override
        public AppJson[] newArray(int size) {
            return new AppJson[size];
        }
    };

    @Override
    protected void parse(JSONObject json) {
        // Only keys that are present overwrite defaults. Because id is read first, a non-integer
        // id throws and leaves all five string fields null.
        try {
            if(json.has("id")) id = json.getInt("id");
            if(json.has("displayText")) displayText = json.getString("displayText");
            if(json.has("imageUrl")) imageUrl = json.getString("imageUrl");
            if(json.has("appFilter")) appFilter = json.getString("appFilter");
            if(json.has("target")) target = json.getString("target");
            if(json.has("storeUrl")) storeUrl = json.getString("storeUrl");
        } catch(JSONException e) { e.printStackTrace(); }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The int id goes first so the constructor's readInt lines up with it.
        dest.writeInt(id);         dest.writeString(displayText);         dest.writeString(imageUrl);         dest.writeString(appFilter);         dest.writeString(target);
        dest.writeString(storeUrl); }
}
