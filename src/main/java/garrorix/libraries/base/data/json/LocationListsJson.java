/*
 * Wraps the list metadata returned for venue lists: parse fills lists from the lists array, and
 * the Parcel constructor and writeToParcel carry the same list after the superclass state, in
 * matching order.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.NoArgsConstructor;

import org.json.JSONException;
import org.json.JSONObject;

@NoArgsConstructor
@SuppressWarnings("unused")
public class LocationListsJson extends WebJson implements Parcelable {
    /**
     * Starts empty, so a response without a lists key leaves an empty list rather than null.
     */
    public ArrayList<ListMetadataJson> lists = new ArrayList<>();

    protected LocationListsJson(Parcel in) {
        super(in);
        lists = in.createTypedArrayList(ListMetadataJson.CREATOR);
    }

    @Override
    protected void parse(JSONObject o) {
        try {
            if (o.has("lists"))
                this.lists = new WebJson<ListMetadataJson>().extractList(
                        ListMetadataJson.class, o.getJSONArray("lists"));
        } catch (JSONException e) {
            // On a JSON error the assignment is skipped, and lists keeps its previous contents.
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
