/*
 * Models a song record: it is filled from a JSON object through the overridden parse hook, carried
 * between Android components as a Parcelable, and compared by value across every field declared
 * here. parse fills only the keys present in the object, so absent keys leave the defaults set on
 * the fields. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order, after the superclass state, or values land in the wrong fields. The nested
 * SongPurchaseType enum converts numeric purchase ids to named kinds and answers whether a kind is
 * a priority or a video purchase.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongJson extends WebJson implements Parcelable {
    /**
     * Rebuilds a song through the protected Parcel constructor, so the parcel must have been
     * written by this class's writeToParcel. newArray only allocates a typed array of nulls.
     */
    public static final Creator<SongJson> CREATOR = new Creator<SongJson>() {
        @Override
        public SongJson createFromParcel(final Parcel in) {
            return new SongJson(in);
        }

        @Override
        public SongJson[] newArray(final int size) {
            return new SongJson[size];
        }
    };

    /**
     * Each constant carries a fixed numeric id, which getFromId uses to map ids back to constants.
     * UNKNOWN uses -1, outside the range 0 to 6 used by the known kinds.
     */
    @SuppressWarnings("unused")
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
        SongPurchaseType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * True for exactly two kinds, so VIDEO_PRIORITY counts as both priority and video.
         */
        public boolean isPriority(){
            return (this == PRIORITY || this == VIDEO_PRIORITY);
        }

        /**
         * Covers the three video kinds; plain NORMAL, PRIORITY, REDEEM, FREE_PLAY and UNKNOWN give
         * false.
         */
        public boolean isVideo(){
            return (this == VIDEO || this == VIDEO_PRIORITY || this == VIDEO_FREE_PLAY);
        }

        /**
         * Scans values() in declaration order and returns the first id match. Worked: getFromId(5)
         * returns VIDEO_PRIORITY, and getFromId(9) matches nothing and falls through to UNKNOWN.
         * getFromId(-1) also returns UNKNOWN, through the loop rather than the fallback.
         */
        public static SongPurchaseType getFromId(final int id) {
            for (SongPurchaseType type : SongPurchaseType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Ints start at Constant.NULL_NUMBER and strings at null, so a reader can tell whether a key
     * was ever supplied. The flags are boxed Booleans that start at false but can be assigned
     * null, which the parcel and equality code both allow. parse never touches sectionHeader, so
     * it is set only by direct assignment or from a parcel.
     */
    public String sectionHeader = null;           public int songId = Constant.NULL_NUMBER; public int albumId = Constant.NULL_NUMBER; public String albumName = null; public int artistId = Constant.NULL_NUMBER;
    public String artistName = null; public Boolean blocked = false; public Boolean explicit = false; public int id = Constant.NULL_NUMBER; public String imageUrl = null; public Boolean local = false;
    public int playCount = Constant.NULL_NUMBER; public int playlistTrackNo = Constant.NULL_NUMBER; public String songName = null; public String songTitle = null; public int trackNo = Constant.NULL_NUMBER;
    public int trackNum = Constant.NULL_NUMBER; public VideoJson video = null;

    public SongJson() {}

    /**
     * Must call super first and then read in the same order that writeToParcel writes. A single
     * reordered or missing read shifts every later field, and a string can end up read as an int.
     */
    protected SongJson(final Parcel in) {
        super(in);
        this.sectionHeader = in.readString(); this.songId = in.readInt(); this.albumId = in.readInt(); this.albumName = in.readString();
        // readValue pairs with writeValue in writeToParcel, which keeps a null Boolean null
        // instead of failing the way an unboxing readInt would.
        this.artistId = in.readInt(); this.artistName = in.readString(); this.blocked = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.explicit = (Boolean)in.readValue(Boolean.class.getClassLoader()); this.id = in.readInt(); this.imageUrl = in.readString();
        this.local = (Boolean)in.readValue(Boolean.class.getClassLoader()); this.playCount = in.readInt(); this.playlistTrackNo = in.readInt();
        this.songName = in.readString(); this.songTitle = in.readString(); this.trackNo = in.readInt(); this.trackNum = in.readInt();
        this.video = in.readParcelable(VideoJson.class.getClassLoader());
    }

    /**
     * Called with the JSON object being converted; fields whose keys are missing keep their
     * current values.
     */
    @Override
    protected void parse(JSONObject data) {
        try {
            // songId and id always get the same value. "songId" wins when both keys exist, so
            // {"songId":7,"id":9} gives 7 for both fields.
            if (data.has("songId")) {
                songId = data.getInt("songId");
                id = data.getInt("songId");
            } else if (data.has("id")) {
                songId = data.getInt("id");
                id = data.getInt("id");
            }
            if (data.has("albumId")) {
                albumId = data.getInt("albumId");
            }
            if (data.has("albumName")) {
                albumName = data.getString("albumName");
            }
            if (data.has("artistId")) {
                artistId = data.getInt("artistId");
            }
            if (data.has("artistName")) {
                artistName = data.getString("artistName");
            }
            if (data.has("blocked")) {
                blocked = data.getBoolean("blocked");
            }
            if (data.has("explicit")) {
                explicit = data.getBoolean("explicit");
            }
            if (data.has("imageUrl")) {
                imageUrl = data.getString("imageUrl");
            }
            if (data.has("local")) {
                local = data.getBoolean("local");
            }
            if (data.has("playCount")) {
                playCount = data.getInt("playCount");
            }
            if (data.has("playlistTrackNo")) {
                playlistTrackNo = data.getInt("playlistTrackNo");
            }
            // Like the id pair, songName and songTitle get one shared value, and "songName" takes
            // precedence over "songTitle" when both are present.
            if (data.has("songName")) {
                songName = data.getString("songName");
                songTitle = data.getString("songName");
            } else if (data.has("songTitle")) {
                songName = data.getString("songTitle");
                songTitle = data.getString("songTitle");
            }
            if (data.has("trackNo")) {
                trackNo = data.getInt("trackNo");
            }
            if (data.has("trackNum")) {
                trackNum = data.getInt("trackNum");
            }
            if (data.has("video")) {
                // The nested object is converted by a separate WebJson extraction into a
                // VideoJson. Whatever that extraction returns is stored as is.
                video = new WebJson<VideoJson>().extract(VideoJson.class, data.getJSONObject("video"));
            }
        } catch (JSONException e) {
            // A JSONException aborts the remaining keys but is not rethrown. For example, a
            // non-numeric "albumId" leaves songId set while albumName and every later field keep
            // their defaults.
            e.printStackTrace();
        }
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back, so
     * any new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sectionHeader); dest.writeInt(this.songId); dest.writeInt(this.albumId); dest.writeString(this.albumName);
        dest.writeInt(this.artistId); dest.writeString(this.artistName); dest.writeValue(this.blocked); dest.writeValue(this.explicit);
        dest.writeInt(this.id); dest.writeString(this.imageUrl); dest.writeValue(this.local); dest.writeInt(this.playCount);
        dest.writeInt(this.playlistTrackNo); dest.writeString(this.songName); dest.writeString(this.songTitle); dest.writeInt(this.trackNo);
        dest.writeInt(this.trackNum); dest.writeParcelable(this.video, flags);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SongJson(sectionHeader=" + this.sectionHeader + ", songId=" + this.songId + ", albumId=" + this.albumId + ", albumName=" + this.albumName + ", artistId=" + this.artistId + ", artistName=" + this.artistName + ", blocked=" + this.blocked + ", explicit=" + this.explicit + ", id=" + this.id + ", imageUrl=" + this.imageUrl + ", local=" + this.local + ", playCount=" + this.playCount + ", playlistTrackNo=" + this.playlistTrackNo + ", songName=" + this.songName + ", songTitle=" + this.songTitle + ", trackNo=" + this.trackNo + ", trackNum=" + this.trackNum + ", video=" + this.video + ")";
    }

    /**
     * equals calls this on the other object, so equality holds only when each side accepts the
     * other's type. This keeps equals symmetric if a subtype narrows it.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SongJson;
    }

    /**
     * Compares each field declared in this class. Ints are compared with !=, and objects are
     * compared null-safely: two nulls match, while null against non-null does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SongJson)) return false;
        final SongJson other = (SongJson)o;
        if (!other.canEqual(this)) return false;
        final Object this$sectionHeader = this.sectionHeader;
        final Object other$sectionHeader = other.sectionHeader;
        if (this$sectionHeader == null ? other$sectionHeader != null : !this$sectionHeader.equals(other$sectionHeader)) return false;
        if (this.songId != other.songId) return false;
        if (this.albumId != other.albumId) return false;
        final Object this$albumName = this.albumName;
        final Object other$albumName = other.albumName;
        if (this$albumName == null ? other$albumName != null : !this$albumName.equals(other$albumName)) return false;
        if (this.artistId != other.artistId) return false;
        final Object this$artistName = this.artistName;
        final Object other$artistName = other.artistName;
        if (this$artistName == null ? other$artistName != null : !this$artistName.equals(other$artistName)) return false;
        final Object this$blocked = this.blocked;
        final Object other$blocked = other.blocked;
        if (this$blocked == null ? other$blocked != null : !this$blocked.equals(other$blocked)) return false;
        final Object this$explicit = this.explicit;
        final Object other$explicit = other.explicit;
        if (this$explicit == null ? other$explicit != null : !this$explicit.equals(other$explicit)) return false;
        if (this.id != other.id) return false;
        final Object this$imageUrl = this.imageUrl;
        final Object other$imageUrl = other.imageUrl;
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        final Object this$local = this.local;
        final Object other$local = other.local;
        if (this$local == null ? other$local != null : !this$local.equals(other$local)) return false;
        if (this.playCount != other.playCount) return false;
        if (this.playlistTrackNo != other.playlistTrackNo) return false;
        final Object this$songName = this.songName;
        final Object other$songName = other.songName;
        if (this$songName == null ? other$songName != null : !this$songName.equals(other$songName)) return false;
        final Object this$songTitle = this.songTitle;
        final Object other$songTitle = other.songTitle;
        if (this$songTitle == null ? other$songTitle != null : !this$songTitle.equals(other$songTitle)) return false;
        if (this.trackNo != other.trackNo) return false;
        if (this.trackNum != other.trackNum) return false;
        final Object this$video = this.video;
        final Object other$video = other.video;
        if (this$video == null ? other$video != null : !this$video.equals(other$video)) return false;
        return true;
    }

    /**
     * Folds the same fields that equals compares, so equal songs produce equal hashes. Each step
     * computes result*59 plus the field's hash, using 43 for null, with int overflow wrapping
     * silently. Worked: a null sectionHeader gives 1*59+43 = 102, and a songId of 4 then gives
     * 102*59+4 = 6022.
     */
    @Override
    public int hashCode() {
        int result = 1;
        final Object $sectionHeader = this.sectionHeader;
        result = result * 59 + ($sectionHeader == null ? 43 : $sectionHeader.hashCode());
        result = result * 59 + this.songId;
        result = result * 59 + this.albumId;
        final Object $albumName = this.albumName;
        result = result * 59 + ($albumName == null ? 43 : $albumName.hashCode());
        result = result * 59 + this.artistId;
        final Object $artistName = this.artistName;
        result = result * 59 + ($artistName == null ? 43 : $artistName.hashCode());
        final Object $blocked = this.blocked;
        result = result * 59 + ($blocked == null ? 43 : $blocked.hashCode());
        final Object $explicit = this.explicit;
        result = result * 59 + ($explicit == null ? 43 : $explicit.hashCode());
        result = result * 59 + this.id;
        final Object $imageUrl = this.imageUrl;
        result = result * 59 + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        final Object $local = this.local;
        result = result * 59 + ($local == null ? 43 : $local.hashCode());
        result = result * 59 + this.playCount;
        result = result * 59 + this.playlistTrackNo;
        final Object $songName = this.songName;
        result = result * 59 + ($songName == null ? 43 : $songName.hashCode());
        final Object $songTitle = this.songTitle;
        result = result * 59 + ($songTitle == null ? 43 : $songTitle.hashCode());
        result = result * 59 + this.trackNo;
        result = result * 59 + this.trackNum;
        final Object $video = this.video;
        result = result * 59 + ($video == null ? 43 : $video.hashCode());
        return result;
    }
}
