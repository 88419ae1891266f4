/*
 * Holds one album's listing data: ids and names for the album and its artist, counts, an image
 * URL, the release year and two flags. parse copies each JSON key that is present onto its field.
 * The Parcel constructor and writeToParcel move all eleven fields after the superclass state in
 * one fixed order.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.staticdef.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper=false)
public final class AlbumJson extends WebJson implements Parcelable {
    public String sectionHeader = null;
    public int albumId = Constant.NULL_NUMBER;
    public String albumName = null;
    public int artistId = Constant.NULL_NUMBER;
    public String artistName = null;
    public int songCount = Constant.NULL_NUMBER;
    public String imageUrl = null;
    /**
     * These boxed Booleans default to false rather than null, and they go through writeValue and
     * readValue so a null still survives a Parcel round trip.
     */
    public Boolean explicit = false;
    public int releaseYear = Constant.NULL_NUMBER;
    public int playCount = Constant.NULL_NUMBER;
    public Boolean blocked = false;

    public AlbumJson() {
        super(); }

    protected AlbumJson(Parcel in) {
        super(in);
        sectionHeader = in.readString();
        albumId = in.readInt();
        albumName = in.readString();
        artistId = in.readInt();
        artistName = in.readString();
        songCount = in.readInt();
        imageUrl = in.readString();
        // The Boolean is cast back from readValue. The read order here must match writeToParcel
        // field for field, since a Parcel has no keys.
        explicit = (Boolean)in.readValue(Boolean.class.getClassLoader());
        releaseYear = in.readInt();
        playCount = in.readInt();
        blocked = (Boolean)in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<AlbumJson> CREATOR = new Creator<AlbumJson>() {
        @Override
        public AlbumJson createFromParcel(Parcel in) {
            return new AlbumJson(in);
        }

        @Override
        public AlbumJson[] newArray(int size) {
            return new AlbumJson[size];
        }
    };

    @Override
    protected void parse(JSONObject json) {
        // Keys are read in a fixed order, and the first JSONException ends the run. For example, a
        // non-numeric songCount leaves imageUrl, explicit, releaseYear, playCount and blocked at
        // their defaults. sectionHeader has no key here, so parse never changes it.
        try {
            if(json.has("albumId")) albumId = json.getInt("albumId");
            if(json.has("albumName")) albumName = json.getString("albumName");
            if(json.has("artistId")) artistId = json.getInt("artistId");
            if(json.has("artistName")) artistName = json.getString("artistName");
            if(json.has("songCount")) songCount = json.getInt("songCount");
            if(json.has("imageUrl")) imageUrl = json.getString("imageUrl");
            if(json.has("explicit")) explicit = json.getBoolean("explicit");
            if(json.has("releaseYear")) releaseYear = json.getInt("releaseYear");
            if(json.has("playCount")) playCount = json.getInt("playCount");
            if(json.has("blocked")) blocked = json.getBoolean("blocked");
        } catch(JSONException e) { e.printStackTrace(); }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written first after the superclass state because the constructor reads it first.
        dest.writeString(sectionHeader);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeInt(artistId);
        dest.writeString(artistName);
        dest.writeInt(songCount);
        dest.writeString(imageUrl);
        dest.writeValue(explicit);
        dest.writeInt(releaseYear);
        dest.writeInt(playCount);
        dest.writeValue(blocked);
    }
}
