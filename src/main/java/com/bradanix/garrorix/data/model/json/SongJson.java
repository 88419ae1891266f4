/*
 * Holds one song record, filled from a JSON object and passed between Android components as a
 * Parcelable. parse sets only the fields whose keys are present, so absent keys keep their
 * defaults of Constant.NULL_NUMBER, null or false. It mirrors the songId/id and songName/songTitle
 * pairs so that either key fills both fields. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, each after the superclass state. isFavorite checks this song's ids
 * against a list of favourites, and SongPurchaseType maps numeric purchase codes to constants.
 */
package com.bradanix.GarroRix.data.model.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.StorageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class SongJson extends WebJson implements Parcelable {
    /**
     * parse never sets sectionHeader, so it is only filled by direct assignment or when read back
     * from a Parcel.
     */
    public String sectionHeader = null;
    public int songId = Constant.NULL_NUMBER;
    public int albumId = Constant.NULL_NUMBER;
    public String albumName = null;
    public int artistId = Constant.NULL_NUMBER;
    public String artistName = null;
    /**
     * The flags are boxed Booleans and are parcelled with writeValue/readValue, so a null assigned
     * later also survives the round trip.
     */
    public Boolean blocked = false;
    public Boolean explicit = false;
    public int id = Constant.NULL_NUMBER;
    public String imageUrl = null;
    public Boolean local = false;
    public int playCount = Constant.NULL_NUMBER;
    public int playlistTrackNo = Constant.NULL_NUMBER;
    public String songName = null;
    public String songTitle = null;
    public int trackNo = Constant.NULL_NUMBER;
    public int trackNum = Constant.NULL_NUMBER;
    public VideoJson video = null;

    public SongJson() {
    }

    @Override
    protected void parse(JSONObject jsonObject)
    {
        // A single try covers every key, so a wrong-typed value such as "albumId":"abc" stops
        // parsing there: fields read before it stay set and the rest keep their defaults.
        try {
            // songId wins when both keys exist, so {"songId":5,"id":9} gives songId = 5 and id =
            // 5.
            if (jsonObject.has("songId")) { songId = jsonObject.getInt("songId"); id = songId; }
            else if (jsonObject.has("id")) { id = jsonObject.getInt("id"); songId = id; }

            if (jsonObject.has("albumId")) albumId = jsonObject.getInt("albumId");
            if (jsonObject.has("albumName")) albumName = jsonObject.getString("albumName");
            if (jsonObject.has("artistId")) artistId = jsonObject.getInt("artistId");
            if (jsonObject.has("artistName")) artistName = jsonObject.getString("artistName");
            if (jsonObject.has("blocked")) blocked = jsonObject.getBoolean("blocked");
            if (jsonObject.has("explicit")) explicit = jsonObject.getBoolean("explicit");
            if (jsonObject.has("imageUrl")) imageUrl = jsonObject.getString("imageUrl");
            if (jsonObject.has("local")) local = jsonObject.getBoolean("local");
            if (jsonObject.has("playCount")) playCount = jsonObject.getInt("playCount");
            if (jsonObject.has("playlistTrackNo")) playlistTrackNo = jsonObject.getInt("playlistTrackNo");
            // songName wins over songTitle in the same way, and both fields always end up with the
            // same text.
            if (jsonObject.has("songName")) {songName = jsonObject.getString("songName"); this.songTitle = this.songName;}
            else if (jsonObject.has("songTitle")) {songTitle = jsonObject.getString("songTitle"); this.songName = this.songTitle;}
            if (jsonObject.has("trackNo")) trackNo = jsonObject.getInt("trackNo");
            if (jsonObject.has("trackNum")) trackNum = jsonObject.getInt("trackNum");
            // The nested object is built through the generic extract with VideoJson.class, and the
            // result is cast back to VideoJson.
            if (jsonObject.has("video")) video = (VideoJson) new WebJson<VideoJson>().extract(VideoJson.class, jsonObject.getJSONObject("video"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Numeric purchase-type codes; codes 4 to 6 are the video variants.
     */
    public enum SongPurchaseType {
        NORMAL(0),
        PRIORITY(1),
        REDEEM(2),
        FREE_PLAY(3),
        VIDEO(4),
        VIDEO_PRIORITY(5),
        VIDEO_FREE_PLAY(6),
        UNKNOWN(-1);

        private final int id;

        SongPurchaseType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public boolean isPriority()
        {
            // True only for PRIORITY and VIDEO_PRIORITY.
            return this == SongPurchaseType.PRIORITY || this == SongPurchaseType.VIDEO_PRIORITY;
        }

        public boolean isVideo()
        {
            return this == SongPurchaseType.VIDEO || this == SongPurchaseType.VIDEO_PRIORITY || this == SongPurchaseType.VIDEO_FREE_PLAY;
        }

        /**
         * Linear scan over the constants; any code not listed, such as 7, gives UNKNOWN (-1).
         */
        public static SongPurchaseType getFromId(int id) {
            for (SongPurchaseType type : values()
                 ) {
                if (type.getId() == id)
                    return type;
            }

            return UNKNOWN;
        }
    }

    /**
     * A null list makes the method load the stored favourites instead; an empty list passed in is
     * not reloaded and gives false.
     */
    public boolean isFavorite(Context context, ArrayList<SongJson> songs){
        if (songs == null) songs = StorageManager.getFavoriteSongs(context);

        if (songs != null && songs.size() > 0){
            for (SongJson song : songs
                    ) {
                // A stored song matches on its songId against either this song's songId or its id.
                if (song.songId == this.songId || song.songId == this.id) return true;
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field, or
     * every later field is read back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sectionHeader);
        dest.writeInt(this.songId);
        dest.writeInt(this.albumId);
        dest.writeString(this.albumName);
        dest.writeInt(this.artistId);
        dest.writeString(this.artistName);
        dest.writeValue(this.blocked);
        dest.writeValue(this.explicit);
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.local);
        dest.writeInt(this.playCount);
        dest.writeInt(this.playlistTrackNo);
        dest.writeString(this.songName);
        dest.writeString(this.songTitle);
        dest.writeInt(this.trackNo);
        dest.writeInt(this.trackNum);
        dest.writeParcelable(this.video, flags);
    }

    protected SongJson(Parcel in) {
        super(in);
        this.sectionHeader = in.readString();
        this.songId = in.readInt();
        this.albumId = in.readInt();
        this.albumName = in.readString();
        this.artistId = in.readInt();
        this.artistName = in.readString();
        // readValue with the Boolean class loader restores the boxed values written by writeValue.
        this.blocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.explicit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.id = in.readInt();
        this.imageUrl = in.readString();
        this.local = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.playCount = in.readInt();
        this.playlistTrackNo = in.readInt();
        this.songName = in.readString();
        this.songTitle = in.readString();
        this.trackNo = in.readInt();
        this.trackNum = in.readInt();
        this.video = in.readParcelable(VideoJson.class.getClassLoader());
    }

    public static final Creator<SongJson> CREATOR = new Creator<SongJson>() {
        @Override
        public SongJson createFromParcel(Parcel source) {
            return new SongJson(source);
        }

        @Override
        public SongJson[] newArray(int size) {
            return new SongJson[size];
        }
    };
}
