/*
 * Holds one list payload read from JSON: parse keeps the "listData" array as its JSON text and
 * "listIdentifier" as a string. A key that is absent leaves its field null. Parcelling writes the
 * superclass state first, then the two strings, and the Parcel constructor must read them back in
 * that same order.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDataJson extends WebJson {
    String listIdentifier;
    String listData;

    @Override
    protected void parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("listData")) {
                // The array is re-serialized to a string here, so callers get JSON text and must
                // parse it again to reach the elements.
                listData = jsonObject.getJSONArray("listData").toString();
            }
            if(jsonObject.has("listIdentifier")) {
                listIdentifier = jsonObject.getString("listIdentifier");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getListData() {
        return listData;
    }

    public String getListIdentifier() {
        return listIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order matters: listData then listIdentifier, matching the reads in ListDataJson(Parcel).
        dest.writeString(this.listData);
        dest.writeString(this.listIdentifier);
    }

    public ListDataJson() {
    }

    protected ListDataJson(Parcel in) {
        super(in);
        // Reads mirror writeToParcel; swapping these two lines would swap the field values.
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
