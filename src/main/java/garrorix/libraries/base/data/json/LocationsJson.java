/*
 * Holds a list of LocationJson entries, filled from a JSON object's locations array by parse or
 * rebuilt from a Parcel. The Parcel constructor reads the WebJson base state first and then the
 * list, in the order writeToParcel writes them.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.json.JSONException;
import org.json.JSONObject;

@FieldNameConstants
@ToString
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public final class LocationsJson extends WebJson implements Parcelable {
    public ArrayList<LocationJson> locations = new ArrayList<>();

    protected LocationsJson(Parcel parcel) {
        super(parcel);
        // Must stay after super(parcel) so the read order mirrors writeToParcel; a list written as
        // null comes back as null.
        locations = parcel.createTypedArrayList(LocationJson.CREATOR);
    }

    @Override
    protected void parse(JSONObject json) {
        try {
            if (json.has(LocationsJson.Fields.locations)) {
                // When the key is absent the empty default list is kept; a non-array value throws
                // and is only logged.
                locations = new WebJson().extractList(LocationJson.class, json.getJSONArray(LocationsJson.Fields.locations));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.locations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationsJson> CREATOR = new Creator<LocationsJson>() {
        @Override
        public LocationsJson createFromParcel(Parcel source) {
            return new LocationsJson(source);
        }

        @Override
        public LocationsJson[] newArray(int size) {
            return new LocationsJson[size];
        }
    };
}
