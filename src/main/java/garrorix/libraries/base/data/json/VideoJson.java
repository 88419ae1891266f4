/*
 * Maps a video record from JSON (ids, title, artist, image address and two flags) and round-trips
 * it through a Parcel. Each key is copied only when present, so missing numbers stay at
 * Constant.NULL_NUMBER, missing strings stay null and missing flags stay false. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them; reordering either side
 * corrupts every field after the change.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public final class VideoJson extends WebJson implements Parcelable {

    public int videoId = Constant.NULL_NUMBER;
    public String title = null;
    public int artistId = Constant.NULL_NUMBER;
    public String artistName = null;
    public String imageUrl = null;
    /**
     * Boxed Boolean, so it can hold null; that is why it travels through writeValue and readValue
     * rather than a primitive write.
     */
    public Boolean explicit = false;
    public Boolean blocked = false;

    public VideoJson() {
    }

    protected VideoJson(Parcel in) {
        super(in);
        videoId = in.readInt();
        title = in.readString();
        artistId = in.readInt();
        artistName = in.readString();
        imageUrl = in.readString();
        // writeValue stores a type tag with the value, so readValue hands back the same Boolean,
        // null included, and the cast matches.
        explicit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        blocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected void parse(final JSONObject json) {

        // A JSONException from any key stops the remaining reads but keeps the fields already set
        // earlier in the sequence.
        try {
            if (json.has("videoId")) {
                videoId = json.getInt("videoId");
            }
            if (json.has("title")) {
                title = json.getString("title");
            }
            if (json.has("artistId")) {
                artistId = json.getInt("artistId");
            }
            if (json.has("artistName")) {
                artistName = json.getString("artistName");
            }
            if (json.has("imageUrl")) {
                imageUrl = json.getString("imageUrl");
            }
            if (json.has("explicit")) {
                explicit = json.getBoolean("explicit");
            }
            if (json.has("blocked")) {
                blocked = json.getBoolean("blocked");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(videoId);
        dest.writeString(title);
        dest.writeInt(artistId);
        dest.writeString(artistName);
        dest.writeString(imageUrl);
        dest.writeValue(explicit);
        dest.writeValue(blocked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoJson> CREATOR = new Creator<VideoJson>() {
        @Override
        public VideoJson createFromParcel(Parcel in) {
            return new VideoJson(in);
        }

        @Override
        public VideoJson[] newArray(int size) {
            return new VideoJson[size];
        }
    };
}
