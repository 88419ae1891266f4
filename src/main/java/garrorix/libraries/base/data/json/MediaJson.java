/*
 * Carries one media response: album, artist and song lists, an optional playlist, hit counts,
 * favorites and list metadata. parse copies only the keys present in the JSON object, so absent
 * ones keep their defaults of empty lists, null objects or Constant.NULL_NUMBER. The Parcel
 * constructor and writeToParcel handle the fields in the same sequence, base WebJson state first,
 * so any added field needs a matching read and write at the same position.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.json.JSONException;
import org.json.JSONObject;

@FieldNameConstants
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
public class MediaJson extends WebJson implements Parcelable {

    public ArrayList<AlbumJson> albums = new ArrayList<>();
    public ArrayList<ArtistJson> artists = new ArrayList<>();
    public ArrayList<SongJson> songs = new ArrayList<>();
    public PlaylistJson playlist = null;

    /**
     * Each counter stays at Constant.NULL_NUMBER until parse finds its key.
     */
    public int albumHits = Constant.NULL_NUMBER;
    public int artistHits = Constant.NULL_NUMBER;
    public int songHits = Constant.NULL_NUMBER;
    public int totalHits = Constant.NULL_NUMBER;
    public int executionTime = Constant.NULL_NUMBER;
    public ArtistStatsJson artistStats = null;
    public int[] favorites = null;
    public int songCount = Constant.NULL_NUMBER;
    /**
     * Parsed as ArtistJson entries from the data key, separately from artists.
     */
    public ArrayList<ArtistJson> data = new ArrayList<>();
    public ListMetadataJson metadata = null;

    protected MediaJson(Parcel parcel) {
        super(parcel);
        albums = parcel.createTypedArrayList(AlbumJson.CREATOR);
        artists = parcel.createTypedArrayList(ArtistJson.CREATOR);
        songs = parcel.createTypedArrayList(SongJson.CREATOR);
        // Each nested Parcelable is read with its own class's loader, and each read pairs with the
        // write at the same position in writeToParcel.
        playlist = (PlaylistJson) parcel.readParcelable(PlaylistJson.class.getClassLoader());
        albumHits = parcel.readInt();
        artistHits = parcel.readInt();
        songHits = parcel.readInt();
        totalHits = parcel.readInt();
        executionTime = parcel.readInt();
        artistStats = parcel.readParcelable(ArtistStatsJson.class.getClassLoader());
        // A favorites array written as null comes back as null, keeping the unset default.
        favorites = parcel.createIntArray();
        songCount = parcel.readInt();
        data = parcel.createTypedArrayList(ArtistJson.CREATOR);
        metadata = parcel.readParcelable(ListMetadataJson.class.getClassLoader());
    }

    @Override
    public void parse(JSONObject json) {
        // All keys share one try block, so a JSONException from one key, such as albumHits holding
        // a non-numeric string, skips every later key while earlier assignments stay.
        try {
            if (json.has(Fields.albums)) {
                albums = new WebJson().extractList(AlbumJson.class, json.getJSONArray(Fields.albums));
            }

            // The plural key wins: if both artists and artist exist, the single object is ignored,
            // and otherwise the list holds exactly one element.
            if (json.has(Fields.artists)) {
                artists = new WebJson().extractList(ArtistJson.class, json.getJSONArray(Fields.artists));
            } else if (json.has("artist")) {
                // A single artist object is wrapped into the list
                artists = new ArrayList<>();
                artists.add((ArtistJson) new WebJson().extract(ArtistJson.class, json.getJSONObject("artist")));
            }

            if (json.has(Fields.songs)) {
                songs = new WebJson().extractList(SongJson.class, json.getJSONArray(Fields.songs));
            }

            if (json.has(Fields.playlist)) {
                playlist = (PlaylistJson) new WebJson().extract(PlaylistJson.class, json.getJSONObject(Fields.playlist));
            }

            if (json.has(Fields.albumHits)) {
                albumHits = json.getInt(Fields.albumHits);
            }

            if (json.has(Fields.artistHits)) {
                artistHits = json.getInt(Fields.artistHits);
            }

            if (json.has(Fields.songHits)) {
                songHits = json.getInt(Fields.songHits);
            }

            if (json.has(Fields.totalHits)) {
                totalHits = json.getInt(Fields.totalHits);
            }

            if (json.has(Fields.executionTime)) {
                executionTime = json.getInt(Fields.executionTime);
            }

            if (json.has(Fields.artistStats)) {
                artistStats = (ArtistStatsJson) new WebJson().extract(ArtistStatsJson.class, json.getJSONObject(Fields.artistStats));
            }

            if (json.has(Fields.favorites)) {
                // extractIntArray turns the JSON array into an int[], replacing the null default.
                favorites = extractIntArray(json.getJSONArray(Fields.favorites));
            }

            if (json.has(Fields.songCount)) {
                songCount = json.getInt(Fields.songCount);
            }

            if (json.has(Fields.data)) {
                data = new WebJson().extractList(ArtistJson.class, json.getJSONArray(Fields.data));
            }

            if (json.has(Fields.metadata)) {
                metadata = (ListMetadataJson) new WebJson().extract(ListMetadataJson.class, json.getJSONObject(Fields.metadata));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: base fields, the three lists, playlist, five counters,
        // artistStats, favorites, songCount, data, metadata; the Parcel constructor reads in
        // exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(albums);
        dest.writeTypedList(artists);
        dest.writeTypedList(songs);
        // A null playlist, artistStats or metadata is written as a null Parcelable and read back
        // as null.
        dest.writeParcelable(playlist, flags);
        dest.writeInt(albumHits);
        dest.writeInt(artistHits);
        dest.writeInt(songHits);
        dest.writeInt(totalHits);
        dest.writeInt(executionTime);
        dest.writeParcelable(artistStats, flags);
        dest.writeIntArray(favorites);
        dest.writeInt(songCount);
        dest.writeTypedList(data);
        dest.writeParcelable(metadata, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a MediaJson from a Parcel through the protected constructor.
     */
    public static final Creator<MediaJson> CREATOR = new Creator<MediaJson>() {
        @Override
        public MediaJson createFromParcel(Parcel parcel) {
            return new MediaJson(parcel);
        }

        @Override
        public MediaJson[] newArray(int i) {
            return new MediaJson[i];
        }
    };
}
