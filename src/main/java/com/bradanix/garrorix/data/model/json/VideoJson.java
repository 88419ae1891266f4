/*
 * Holds one video's id, title, artist, image link and two flags read from a JSON object, and
 * parcels them in a fixed order. Only keys present in the JSON overwrite the defaults: NULL_NUMBER
 * for ids, null for strings, false for the flags.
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
@EqualsAndHashCode
public final class VideoJson extends WebJson implements Parcelable {
    public int videoId = Constant.NULL_NUMBER;
    public String title = null;
    public int artistId = Constant.NULL_NUMBER;
    public String artistName = null;
    public String imageUrl = null;
    /**
     * Boxed Boolean rather than boolean, so the field can hold null; writeValue and readValue keep
     * that null across a parcel.
     */
    public Boolean explicit = false;
    public Boolean blocked = false;

    public VideoJson() {
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        try {
            // One try covers every key, so a failing read (for example a non-numeric videoId)
            // stops the later keys from being read, and they keep their defaults.
            if (jsonObject.has("videoId"))     videoId = jsonObject.getInt("videoId");
            if (jsonObject.has("title"))       title = jsonObject.getString("title");
            if (jsonObject.has("artistId"))    artistId = jsonObject.getInt("artistId");
            if (jsonObject.has("artistName"))  artistName = jsonObject.getString("artistName");
            if (jsonObject.has("imageUrl"))    imageUrl = jsonObject.getString("imageUrl");
            if (jsonObject.has("explicit"))    explicit = jsonObject.getBoolean("explicit");
            if (jsonObject.has("blocked"))     blocked = jsonObject.getBoolean("blocked");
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
        // writeValue tags the value with its type, which readValue needs to rebuild a Boolean or a
        // null.
        dest.writeValue(explicit);
        dest.writeValue(blocked);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads fields in the same order and with the same types writeToParcel uses; any change to one
     * side must match the other.
     */
    protected VideoJson(Parcel in) {
        super(in);
        videoId = in.readInt();
        title = in.readString();
        artistId = in.readInt();
        artistName = in.readString();
        imageUrl = in.readString();
        explicit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        blocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
    public static final Parcelable.Creator<VideoJson> CREATOR = new Parcelable.Creator<VideoJson>() {
        @Override
        public VideoJson createFromParcel(Parcel source) {
            return new VideoJson(source);
        }

        @Override
        public VideoJson[] newArray(int size) {
            return new VideoJson[size];
        }
    };
}
