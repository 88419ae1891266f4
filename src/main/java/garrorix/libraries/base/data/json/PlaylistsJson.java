/*
 * Holds the list of playlists from a "playlists" JSON array, building each entry as a PlaylistJson
 * through extractList, and carries the list across a Parcel using PlaylistJson.CREATOR.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public class PlaylistsJson extends WebJson implements Parcelable {

    /**
     * Starts empty. parse replaces it whole only when the key exists, and a JSONException leaves
     * the previous list in place.
     */
    public ArrayList<PlaylistJson> playlists = new ArrayList<>();

    public PlaylistsJson()
    {
        super();
    }

    protected PlaylistsJson(Parcel in)
    {
        super(in);
        // Reading after super(in) matches writeToParcel, which writes the superclass data before
        // the list.
        this.playlists = in.createTypedArrayList(PlaylistJson.CREATOR);
    }

    @Override
    public void parse(JSONObject json)
    {
        try {
            if (json.has("playlists"))
                this.playlists = new WebJson().extractList(PlaylistJson.class, json.getJSONArray("playlists"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.playlists);
    }

    public static final Creator<PlaylistsJson> CREATOR = new Creator<PlaylistsJson>() {
        @Override
        public PlaylistsJson createFromParcel(Parcel source)
        {
            return new PlaylistsJson(source);
        }

        @Override
        public PlaylistsJson[] newArray(int size)
        {
            return new PlaylistsJson[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

}
