/*
 * Holds one playlist with its songs and album images, parsed from JSON either directly or wrapped
 * under a "playlist" key, and passed between Android components as a Parcelable. Negative ids mark
 * the built-in favorites and recent playlists, which the two is-methods test. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, including songCount
 * between the two lists.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class PlaylistJson extends WebJson implements Parcelable {
    /**
     * Reserved ids: -1 marks the favorites playlist and -2 the recent one.
     */
    public static final int PLAYLIST_FAVORITES = -1;
    public static final int PLAYLIST_RECENT = -2;

    public int playlistId = Constant.NULL_NUMBER;
    public String title = null;
    /**
     * Lists start empty rather than null and are replaced whole when parse finds their keys.
     */
    public ArrayList<SongJson> songs = new ArrayList<>();
    public ArrayList<AlbumJson> albumImages = new ArrayList<>();
    public int songCount = Constant.NULL_NUMBER;

    // ********************* CONSTRUCTOR *********************

    public PlaylistJson()
    {
        super();
    }

    // ********************* INTERNAL METHODS *********************

    protected PlaylistJson(Parcel in)
    {
        super(in);
        this.playlistId = in.readInt();
        this.title = in.readString();
        this.songs = in.createTypedArrayList(SongJson.CREATOR);
        this.songCount = in.readInt();
        this.albumImages = in.createTypedArrayList(AlbumJson.CREATOR);
    }

    @Override
    protected void parse(JSONObject json)
    {
        try {
            // A wrapped response is unwrapped by recursing into the inner object. The return right
            // after means top-level keys beside "playlist" are ignored:
            // {"playlist":{"playlistId":3},"title":"x"} yields playlistId 3 and no title.
            if (json.has("playlist")) {
                parse(json.getJSONObject("playlist"));
                return;
            }

            if (json.has("playlistId")) this.playlistId = json.getInt("playlistId");

            if (json.has("title")) this.title = json.getString("title");

            if (json.has("songs"))
                this.songs = new WebJson().extractList(SongJson.class, json.getJSONArray("songs"));

            // songCount is read independently of songs, so it can differ from songs.size().
            if (json.has("songCount")) this.songCount = json.getInt("songCount");

            if (json.has("albumImages"))
                this.albumImages = new WebJson().extractList(AlbumJson.class, json.getJSONArray("albumImages"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ********************* PUBLIC INTERFACE *********************

    public Boolean isFavoritesPlaylist() { return this.playlistId == PLAYLIST_FAVORITES; }

    public Boolean isRecentPlaylist() { return this.playlistId == PLAYLIST_RECENT; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.playlistId);
        dest.writeString(this.title);
        dest.writeTypedList(this.songs);
        dest.writeInt(this.songCount);
        dest.writeTypedList(this.albumImages);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<PlaylistJson> CREATOR = new Parcelable.Creator<PlaylistJson>() {
        @Override
        public PlaylistJson createFromParcel(Parcel source)
        {
            return new PlaylistJson(source);
        }

        @Override
        public PlaylistJson[] newArray(int size)
        {
            return new PlaylistJson[size];
        }
    };

}
