/*
 * Carries venue search criteria. getJsonObject turns the non-null fields into a request body, and
 * the parcel methods move the same fields after the superclass state, in a fixed order.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@SuppressWarnings("unused")
public final class LocationSearchInJson extends WebJson implements Parcelable {
    public String name      = null;
    public int[]  deviceTypes = null;
    public int[]  attributes  = null;

    /**
     * Boxed so that null can mean no filter; getJsonObject omits the key when it is null but sends
     * false when it is set to false.
     */
    public Boolean musicChannelOnly = null;

    public GeocodeJson geocode = null;

    protected LocationSearchInJson(Parcel in) {
        super(in);
        name = in.readString();
        deviceTypes = in.createIntArray();
        attributes = in.createIntArray();
        musicChannelOnly = (Boolean) in.readValue(Boolean.class.getClassLoader());
        geocode = in.readParcelable(GeocodeJson.class.getClassLoader());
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

    /**
     * Each key is added only for a non-null field, so a fresh instance yields an empty object.
     */
    public JSONObject getJsonObject() {
        JSONObject o = new JSONObject();

        try {
            if (name != null)
                o.put("name", name);

            if (deviceTypes != null)
                o.put("deviceTypes", this.createJsonArray(deviceTypes));

            if (attributes != null)
                o.put("attributes", this.createJsonArray(attributes));

            if (musicChannelOnly != null)
                o.put("musicChannelOnly", musicChannelOnly);

            // A set geocode always adds a geocode object, which is empty when both coordinates
            // hold the unset marker.
            if (geocode != null) {
                JSONObject g = new JSONObject();

                // Coordinates equal to Integer.MIN_VALUE + 1 are unset
                if (geocode.lat != Integer.MIN_VALUE + 1)
                    g.put("lat", geocode.lat);

                if (geocode.lng != Integer.MIN_VALUE + 1)
                    g.put("lng", geocode.lng);

                o.put("geocode", g);
            }
        } catch (JSONException e) {
            // On a JSON error the keys added so far are kept, and the partial object is still
            // returned.
            e.printStackTrace();
        }

        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeIntArray(deviceTypes);
        dest.writeIntArray(attributes);
        dest.writeValue(musicChannelOnly);
        dest.writeParcelable(geocode, flags);
    }
}
