/*
 * Holds one list's contents as raw JSON array text, together with the identifier that names the
 * list. It is filled from a JSONObject through parse or from a Parcel through the protected
 * constructor. writeToParcel writes the base state and then both strings, and that constructor
 * reads them back in the same order.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDataJson extends WebJson {

    String listData, listIdentifier;

    public  ListDataJson() {}

    @Override
    protected void parse(JSONObject json) {

        try {

            if(json.has("listData"))
                listData = json.getJSONArray("listData").toString();

            if(json.has("listIdentifier"))
                listIdentifier = json.getString("listIdentifier");

        } catch (JSONException e) {
            // If listData is present but not an array, the exception skips the listIdentifier read
            // too, and that field stays as it was.
            e.printStackTrace();
        }

    }

    public String getListData() {
        return listData;
    }

    public String getListIdentifier() {
        return listIdentifier;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.listData);
        dest.writeString(this.listIdentifier);
    }

    protected ListDataJson(Parcel in) {
        super(in);
        this.listData = in.readString();
        this.listIdentifier = in.readString();
    }

    public static final Parcelable.Creator<ListDataJson> CREATOR = new Parcelable.Creator<ListDataJson>() {
        @Override
        public ListDataJson createFromParcel(Parcel source) {
            return new ListDataJson(source);
        }

        @Override
        public ListDataJson[] newArray(int size) {
            return new ListDataJson[size];
        }
    };
}
