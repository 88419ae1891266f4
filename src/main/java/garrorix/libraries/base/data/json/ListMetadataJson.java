/*
 * Carries the settings for one displayed list, filled either from JSON through parse, from the
 * full constructor, or from a Parcel. parse copies each key that is present and leaves the rest at
 * null, false or 0. listType and displayType stay as raw strings and are mapped to the nested
 * enums on every getter call. Those enums fall back to ARTIST and HORIZONTAL for null or unknown
 * text. writeToParcel and the Parcel constructor must keep the same field order, and selectionCode
 * travels behind a presence byte.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.data.SelectionCode;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListMetadataJson extends WebJson {
    String identifier;
    String displayTitle;
    String listType;
    String displayType;
    SelectionCode selectionCode;
    boolean scrolled;
    boolean ordered;
    boolean ranked;
    boolean showSectionHeaders;
    boolean showArtist;
    boolean showAlbum;
    int sequence;

    public ListMetadataJson() {
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        // One try block covers every key, so the first JSONException stops parsing. For example,
        // "scrolled": "yes" makes getBoolean throw. Fields set before the failure keep their
        // values, and later keys stay at their defaults.
        try {
            if (jsonObject.has("identifier")) {
                identifier = jsonObject.getString("identifier");
            }
            if (jsonObject.has("displayTitle")) {
                displayTitle = jsonObject.getString("displayTitle");
            }
            if (jsonObject.has("listType")) {
                listType = jsonObject.getString("listType");
            }
            if (jsonObject.has("displayType")) {
                displayType = jsonObject.getString("displayType");
            }
            if (jsonObject.has("selectionCode")) {
                // The JSON holds an int id, which SelectionCode.getFromId turns into the stored
                // value.
                selectionCode = SelectionCode.getFromId(jsonObject.getInt("selectionCode"));
            }
            if (jsonObject.has("scrolled")) {
                scrolled = jsonObject.getBoolean("scrolled");
            }
            if (jsonObject.has("ordered")) {
                ordered = jsonObject.getBoolean("ordered");
            }
            if (jsonObject.has("ranked")) {
                ranked = jsonObject.getBoolean("ranked");
            }
            if (jsonObject.has("showSectionHeaders")) {
                showSectionHeaders = jsonObject.getBoolean("showSectionHeaders");
            }
            if (jsonObject.has("showArtist")) {
                showArtist = jsonObject.getBoolean("showArtist");
            }
            if (jsonObject.has("showAlbum")) {
                showAlbum = jsonObject.getBoolean("showAlbum");
            }
            if (jsonObject.has("sequence")) {
                sequence = jsonObject.getInt("sequence");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public SelectionCode getSelectionCode() {
        return selectionCode;
    }

    public boolean isScrolled() {
        return scrolled;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public boolean isRanked() {
        return ranked;
    }

    public boolean isShowSectionHeaders() {
        return showSectionHeaders;
    }

    public boolean isShowArtist() {
        return showArtist;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * The stored string is converted on each call, so null or unknown text yields ARTIST rather
     * than null.
     */
    public ListType getListType() {
        return ListType.getFromString(listType);
    }

    public DisplayType getDisplayType() {
        return DisplayType.getFromString(displayType);
    }

    /**
     * This constructor does not go through parse. listType and displayType must be the raw strings
     * the enums recognize, such as "albums" or "vertical", not enum names.
     */
    public ListMetadataJson(String identifier, String displayTitle, String listType, String displayType, SelectionCode selectionCode, boolean scrolled, boolean ordered, boolean ranked, boolean showSectionHeaders, boolean showArtist, boolean showAlbum, int sequence) {
        this.identifier = identifier;
        this.displayTitle = displayTitle;
        this.listType = listType;
        this.displayType = displayType;
        this.selectionCode = selectionCode;
        this.scrolled = scrolled;
        this.ordered = ordered;
        this.ranked = ranked;
        this.showSectionHeaders = showSectionHeaders;
        this.showArtist = showArtist;
        this.showAlbum = showAlbum;
        this.sequence = sequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.identifier);
        dest.writeString(this.displayTitle);
        dest.writeString(this.listType);
        dest.writeString(this.displayType);
        // The flag byte lets a null selectionCode survive the round trip, because the id int is
        // written only when the flag is 1.
        dest.writeByte(this.selectionCode != null ? (byte) 1 : (byte) 0);
        if (this.selectionCode != null) {
            dest.writeInt(this.selectionCode.getId());
        }
        // Each boolean takes one byte of 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.scrolled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ordered ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ranked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSectionHeaders ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showArtist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showAlbum ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sequence);
    }

    protected ListMetadataJson(Parcel in) {
        super(in);
        this.identifier = in.readString();
        this.displayTitle = in.readString();
        this.listType = in.readString();
        this.displayType = in.readString();
        // Mirrors the flag written in writeToParcel: the int is read only when the flag says it
        // was written, otherwise selectionCode stays null.
        if (in.readByte() != 0) {
            this.selectionCode = SelectionCode.getFromId(in.readInt());
        }
        // These reads must follow the exact write order. One missing or reordered read would shift
        // every later value, including sequence.
        this.scrolled = in.readByte() != 0;
        this.ordered = in.readByte() != 0;
        this.ranked = in.readByte() != 0;
        this.showSectionHeaders = in.readByte() != 0;
        this.showArtist = in.readByte() != 0;
        this.showAlbum = in.readByte() != 0;
        this.sequence = in.readInt();
    }

    public static final Parcelable.Creator<ListMetadataJson> CREATOR = new Parcelable.Creator<ListMetadataJson>() {
        @Override
        public ListMetadataJson createFromParcel(Parcel source) {
            return new ListMetadataJson(source);
        }

        @Override
        public ListMetadataJson[] newArray(int size) {
            return new ListMetadataJson[size];
        }
    };

    /**
     * getFromId and getFromString fall back differently. An unmatched id such as 7 gives SONG,
     * while unmatched text gives ARTIST.
     */
    public enum ListType {
        ARTIST(1),
        ALBUM(2),
        SONG(3),
        FEATURED_PLAYLIST(4);

        private final int id;

        ListType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static ListType getFromId(int id) {
            for(ListType item : ListType.values()) {
                if(item.getId() == id) {
                    return item;
                }
            }

            return SONG;
        }

        public static ListType getFromString(String listType) {
            // null is replaced by "" because switching on a null String throws
            // NullPointerException. "" then reaches the default and returns ARTIST. Matching is
            // case-sensitive, so "Albums" also yields ARTIST.
            switch (listType == null ? "" : listType) {
                case "albums":
                    return ALBUM;
                case "songs":
                    return SONG;
                case "playlist":
                    return FEATURED_PLAYLIST;
                // "artists" has no body of its own and falls through to the default, giving the
                // same result as any unrecognized value.
                case "artists":
                default:
                    return ARTIST;
            }
        }
    }

    public enum DisplayType {
        HORIZONTAL(1),
        VERTICAL(2);

        private final int id;

        DisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Any id outside 1 and 2, for example 0, returns HORIZONTAL.
         */
        public static DisplayType getFromId(int id) {
            for(DisplayType item : DisplayType.values()) {
                if(item.getId() == id) {
                    return item;
                }
            }

            return HORIZONTAL;
        }

        public static DisplayType getFromString(String displayType) {
            // This uses the same null guard as ListType. Only the exact lowercase "vertical" gives
            // VERTICAL, and "VERTICAL" or null gives HORIZONTAL.
            switch (displayType == null ? "" : displayType) {
                case "vertical":
                    return VERTICAL;
                case "horizontal":
                default:
                    return HORIZONTAL;
            }
        }
    }
}
