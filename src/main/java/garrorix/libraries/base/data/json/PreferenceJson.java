/*
 * Holds one named, described preference with an opt-in flag, built from arguments, from JSON or
 * from a Parcel.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public class PreferenceJson  extends WebJson implements Parcelable {
    public String name;
    public String description;
    public boolean optIn;

    public PreferenceJson()
    {
        super();
    }

    /**
     * Sets the three fields directly without going through parse. The superclass no-arg
     * constructor still runs implicitly.
     */
    public PreferenceJson(String name, String description, boolean optIn)
    {
        this.name = name;
        this.description = description;
        this.optIn = optIn;
    }

    @Override
    protected void parse(JSONObject json)
    {
        try {
            if (json.has("name"))
                this.name = json.getString("name");

            if (json.has("description"))
                this.description = json.getString("description");

            // org.json getBoolean accepts a JSON boolean or the strings "true"/"false" in any
            // case. Any other value throws, and optIn keeps its previous value.
            if (json.has("optIn"))
                this.optIn = json.getBoolean("optIn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // optIn travels as a single byte, 1 or 0, and the reading constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.optIn ? (byte) 1 : (byte) 0);
    }

    protected PreferenceJson(Parcel in)
    {
        super(in);
        this.name = in.readString();
        this.description = in.readString();
        this.optIn = in.readByte() != 0;
    }

    public static final Creator<PreferenceJson> CREATOR = new Creator<PreferenceJson>() {
        @Override
        public PreferenceJson createFromParcel(Parcel source) { return new PreferenceJson(source); }

        @Override
        public PreferenceJson[] newArray(int size) { return new PreferenceJson[size]; }
    };

    @Override
    public int describeContents() { return 0; }
}
