/*
 * Holds a list of named player preference values, filled from a "playerPreferences" JSON array or
 * a Parcel, and offers lookup, in-place update and conversion back to a JSON array of name/value
 * pairs. The list starts null and stays null until parse finds the key or a parcel supplies it,
 * and every method treats null as an empty list.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public class PlayerPreferencesJson extends WebJson implements Parcelable {

    public ArrayList<PlayerPreferenceJson> playerPreferences;

    // *********************** CONSTRUCTOR ***********************

    public PlayerPreferencesJson()
    {
        super();
    }

    // *********************** INTERNAL METHODS ***********************

    @Override
    protected void parse(JSONObject json)
    {
        try {
            // extractList is called on a throwaway WebJson to turn each array element into a
            // PlayerPreferenceJson. The result replaces any previous list.
            if (json.has("playerPreferences"))
                this.playerPreferences = new WebJson().extractList(PlayerPreferenceJson.class,
                        json.getJSONArray("playerPreferences"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected PlayerPreferencesJson(Parcel in)
    {
        super(in);
        // A null list written by writeTypedList comes back as null here.
        this.playerPreferences = in.createTypedArrayList(PlayerPreferenceJson.CREATOR);
    }

    // *********************** PUBLIC INTERFACE ***********************

    public JSONArray toJsonArray()
    {
        JSONArray result = new JSONArray();
        if (playerPreferences == null)
            return result;
        // The catch sits inside the loop, so a failure building one pair skips only that entry.
        for (PlayerPreferenceJson preference : playerPreferences) {
            try {
                JSONObject pair = new JSONObject();
                pair.put("name", preference.name);
                pair.put("value", preference.value);
                result.put(pair);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getPlayerPreference(String name)
    {
        if (playerPreferences == null)
            return null;
        for (PlayerPreferenceJson p : playerPreferences) {
            // name must be non-null because equals is called on it. The first entry with a
            // matching name wins.
            if (name.equals(p.name))
                return p.value;
        }

        return null;
    }

    public void setPlayerPreference(String name, String value)
    {
        if (playerPreferences == null)
            return;
        // Every entry with the name is updated, not just the first. An unknown name adds no entry,
        // so its value is dropped.
        for (PlayerPreferenceJson p : playerPreferences) {
            if (name.equals(p.name))
                p.value = value;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.playerPreferences);
    }

    public static final Parcelable.Creator<PlayerPreferencesJson> CREATOR = new Parcelable.Creator<PlayerPreferencesJson>() {
        public PlayerPreferencesJson createFromParcel(Parcel source)
        {
            return new PlayerPreferencesJson(source);
        }

        public PlayerPreferencesJson[] newArray(int size)
        {
            return new PlayerPreferencesJson[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

}
