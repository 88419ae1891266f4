/*
 * Holds the current playback state, the entry now playing and the ordered queue of songs, filled
 * from a JSON object by parse and carried across components as a Parcelable.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality and hash code come from nowPlaying and playQueue only, ignoring superclass state.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class QueueJson extends WebJson implements Parcelable {
    public NowPlayingJson nowPlaying = null;
    /**
     * Stays null until parse runs; a parse that reaches the queue step always leaves it non-null.
     */
    public ArrayList<QueuedSongJson> playQueue = null;

    public QueueJson() {
    }

    /**
     * Parses the JSON response
     *
     * @param json a populated JSONObject
     */
    @Override
    public void parse(final JSONObject json) {
        // If nowPlaying is present but not an object, the JSONException also skips the queue step,
        // leaving playQueue null.
        try {
            if (json.has("nowPlaying")) {
                this.nowPlaying = new WebJson<NowPlayingJson>().extract(NowPlayingJson.class, json.getJSONObject("nowPlaying"));
            }
            if (json.has("playQueue")) {
                this.playQueue = new WebJson<QueuedSongJson>().extractList(QueuedSongJson.class, json.getJSONArray("playQueue"));
            } else {
                // A missing queue is treated as an empty one
                this.playQueue = new ArrayList<>();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.nowPlaying, flags);
        // A null list is written as a marker that createTypedArrayList turns back into null; each
        // element is written through its own writeToParcel.
        dest.writeTypedList(this.playQueue);
    }

    protected QueueJson(final Parcel in) {
        super(in);
        this.nowPlaying = in.readParcelable(NowPlayingJson.class.getClassLoader());
        this.playQueue = in.createTypedArrayList(QueuedSongJson.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QueueJson> CREATOR = new Parcelable.Creator<QueueJson>() {
        @Override
        public QueueJson createFromParcel(final Parcel source) {
            return new QueueJson(source);
        }

        @Override
        public QueueJson[] newArray(final int size) {
            return new QueueJson[size];
        }
    };
}
