/*
 * Holds one player preference that is parsed from a JSON object and carried between Android
 * components in a Parcel. The parse override fills the two fields from the keys "name" and
 * "value". The Parcel constructor reads back exactly what writeToParcel wrote, with the superclass
 * part first.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * One named player preference with its string value.
 */
@ToString
@EqualsAndHashCode(callSuper = false)
public class PlayerPreferenceJson extends WebJson implements Parcelable {
    public String name;
    public String value;

    public PlayerPreferenceJson()
    {
        super();
    }

    @Override
    protected void parse(JSONObject json)
    {
        try {
            // A missing key leaves its field null.
            if (json.has("name"))
                this.name = json.getString("name");

            if (json.has("value"))
                this.value = json.getString("value");
        } catch (JSONException e) {
            // On a JSON error, the error is printed and not thrown. Any field set before the error
            // keeps its value.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // This write order must match the Parcel constructor: superclass data, then name, then
        // value.
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    protected PlayerPreferenceJson(Parcel in)
    {
        super(in);
        // Reads in the order writeToParcel wrote. A null written with writeString comes back as
        // null.
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Creator<PlayerPreferenceJson> CREATOR = new Creator<PlayerPreferenceJson>() {
        @Override
        public PlayerPreferenceJson createFromParcel(Parcel source) { return new PlayerPreferenceJson(source); }

        @Override
        public PlayerPreferenceJson[] newArray(int size) { return new PlayerPreferenceJson[size]; }
    };

    @Override
    public int describeContents() { return 0; }
}
