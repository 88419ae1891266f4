/*
 * Describes the item currently playing: a numeric media type and id plus optional song details,
 * read from JSON or a Parcel. Unlike the other classes here it declares its own no-argument
 * constructor and has no Lombok-generated equals, hashCode or toString.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.experimental.FieldNameConstants;

import org.json.JSONException;
import org.json.JSONObject;

@FieldNameConstants
public class NowPlayingJson extends WebJson implements Parcelable {
    /**
     * mediaType and mediaId default to 0 rather than Constant.NULL_NUMBER when their keys are
     * missing.
     */
    public int mediaType;
    public int mediaId;
    public SongJson songInfo;

    @Override
    public void parse(JSONObject json) {
        try {
            if (json.has(NowPlayingJson.Fields.mediaType)) {
                mediaType = json.getInt(NowPlayingJson.Fields.mediaType);
            }
            if (json.has(NowPlayingJson.Fields.mediaId)) {
                mediaId = json.getInt(NowPlayingJson.Fields.mediaId);
            }
            if (json.has(NowPlayingJson.Fields.songInfo)) {
                // songInfo stays null when absent; a non-object value throws and is only logged.
                songInfo = (SongJson) new WebJson().extract(SongJson.class, json.getJSONObject(NowPlayingJson.Fields.songInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.mediaId);
        dest.writeParcelable(this.songInfo, flags);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor suppresses Java's implicit
     * no-argument constructor.
     */
    public NowPlayingJson() {}

    protected NowPlayingJson(Parcel in) {
        super(in);
        this.mediaType = in.readInt();
        this.mediaId = in.readInt();
        // Read last, matching its position in writeToParcel.
        this.songInfo = in.readParcelable(SongJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NowPlayingJson> CREATOR = new Parcelable.Creator<NowPlayingJson>() {
        @Override
        public NowPlayingJson createFromParcel(Parcel source) {
            return new NowPlayingJson(source);
        }

        @Override
        public NowPlayingJson[] newArray(int size) {
            return new NowPlayingJson[size];
        }
    };
}
