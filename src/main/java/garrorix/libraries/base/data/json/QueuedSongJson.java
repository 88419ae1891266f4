/*
 * Holds one play-queue entry, its position, media type and id plus optional song details, read
 * from JSON and passed between components as a Parcelable.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueuedSongJson extends WebJson implements Parcelable {
    /**
     * Absent keys leave the ints at Java's default 0 and songInfo null, so a missing value cannot
     * be told apart from a sent zero.
     */
    public int order;
    public int mediaType;
    public int mediaId;
    public SongJson songInfo;

    @Override
    public void parse(final JSONObject json) {
        // A JSONException stops at the failing key; earlier fields keep their parsed values and
        // the error is only printed.
        try {
            if (json.has("order")) {
                this.order = json.getInt("order");
            }
            if (json.has("mediaType")) {
                this.mediaType = json.getInt("mediaType");
            }
            if (json.has("mediaId")) {
                this.mediaId = json.getInt("mediaId");
            }
            if (json.has("songInfo")) {
                this.songInfo = new WebJson<SongJson>().extract(SongJson.class, json.getJSONObject("songInfo"));
            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields follow the superclass state in the same order the Parcel constructor reads them;
        // songInfo may be null.
        super.writeToParcel(dest, flags);

        dest.writeInt(this.order);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.mediaId);
        dest.writeParcelable(this.songInfo, flags);
    }

    public QueuedSongJson() {
    }

    protected QueuedSongJson(final Parcel in) {
        super(in);

        this.order = in.readInt();
        this.mediaType = in.readInt();
        this.mediaId = in.readInt();
        // SongJson's class loader lets the nested parcelable be found when reading.
        this.songInfo = in.readParcelable(SongJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QueuedSongJson> CREATOR = new Parcelable.Creator<QueuedSongJson>() {
        @Override
        public QueuedSongJson createFromParcel(final Parcel source) {
            return new QueuedSongJson(source);
        }

        @Override
        public QueuedSongJson[] newArray(final int size) {
            return new QueuedSongJson[size];
        }
    };
}
