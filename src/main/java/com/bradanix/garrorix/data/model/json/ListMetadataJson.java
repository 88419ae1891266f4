/*
 * Describes how one list is presented: its identifier and title, the kind of items it holds,
 * horizontal or vertical layout, six display flags, a selection code and a sequence number. Values
 * arrive through parse from a JSONObject, through the full constructor, or through the Parcel
 * constructor. listType and displayType are kept as raw strings and become enums only in their
 * getters, each with its own fallback. Parcel writing and reading share one field order.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListMetadataJson extends WebJson {

    public enum DisplayType {
        HORIZONTAL(1),
        VERTICAL(2);

        private final int id;
        DisplayType(int id) { this.id = id; }

        public int getId() { return id; }

        /**
         * Unknown ids fall back to HORIZONTAL, so 3 gives HORIZONTAL.
         */
        public static DisplayType getFromId(int id) {
            for (DisplayType displayType : values()) if (displayType.getId() == id) return displayType;
            return HORIZONTAL;
        }

        /**
         * Exact lowercase match only; any other text, or null, gives HORIZONTAL.
         */
        public static DisplayType getFromString(String string) {
            // A switch on a null String throws NullPointerException, so null is turned into ""
            // first, and "" reaches the default.
            switch (string == null ? "" : string) {
                case "horizontal":
                    return HORIZONTAL;
                case "vertical":
                    return VERTICAL;
                default:
                    return HORIZONTAL;
            }
        }
    }

    public enum ListType {
            ARTIST(1),
            ALBUM(2),
            SONG(3),
            FEATURED_PLAYLIST(4);

        private final int id;
        ListType(int id) { this.id = id; }

        public int getId() { return id; }

        /**
         * Unknown ids fall back to SONG, so 0 or 5 gives SONG, while getFromString falls back to
         * ARTIST.
         */
        public static ListType getFromId(int id) {
            for (ListType listType : values()) if (listType.getId() == id) return listType;
            return SONG;
        }

        /**
         * Keys are the plural names except "playlist"; matching is case-sensitive, and null gives
         * ARTIST.
         */
        public static ListType getFromString(String string) {
            // Null becomes "" for the same reason as in DisplayType, so "Artists" and "playlists"
            // both give ARTIST.
            switch (string == null ? "" : string) {
                case "artists":
                    return ARTIST;
                case "albums":
                    return ALBUM;
                case "songs":
                    return SONG;
                case "playlist":
                    return FEATURED_PLAYLIST;
                default:
                    return ARTIST;
            }
        }
    }

    /**
     * The two type fields keep the text as received, so an unmatched value passes through a Parcel
     * unchanged and is only mapped to a default when it is read through a getter.
     */
    String identifier, displayTitle, listType, displayType;
    /**
     * These primitives stay 0 or false when their keys are absent, so a missing selectionCode
     * cannot be told apart from 0.
     */
    int selectionCode, sequence;
    boolean scrolled, ordered, ranked, showSectionHeaders, showArtist, showAlbum;

    public  ListMetadataJson() {}

    @Override
    protected void parse(JSONObject json) {

        // Each key is read only if present. The first value that cannot be converted, for example
        // a non-numeric selectionCode, ends the block. Every later key, down to sequence, then
        // keeps its earlier value.
        try {

            if(json.has("identifier"))
                identifier = json.getString("identifier");

            if(json.has("displayTitle"))
                displayTitle = json.getString("displayTitle");

            if(json.has("listType"))
                listType = json.getString("listType");

            if(json.has("displayType"))
                displayType = json.getString("displayType");

            if(json.has("selectionCode"))
                selectionCode = json.getInt("selectionCode");

            if(json.has("scrolled"))
                scrolled = json.getBoolean("scrolled");

            if(json.has("ordered"))
                ordered = json.getBoolean("ordered");

            if(json.has("ranked"))
                ranked = json.getBoolean("ranked");

            if(json.has("showSectionHeaders"))
                showSectionHeaders = json.getBoolean("showSectionHeaders");

            if(json.has("showArtist"))
                showArtist = json.getBoolean("showArtist");

            if(json.has("showAlbum"))
                showAlbum = json.getBoolean("showAlbum");

            if(json.has("sequence"))
                sequence = json.getInt("sequence");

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

    public int getSelectionCode() {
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
     * An unset listType gives ARTIST, as any unmatched string does.
     */
    public ListType getListType() {
        return ListType.getFromString(listType);
    }

    /**
     * An unset displayType gives HORIZONTAL.
     */
    public DisplayType getDisplayType() {
        return DisplayType.getFromString(displayType);
    }

    /**
     * The string arguments are matched only later by the getters, so passing "Vertical" here reads
     * back as HORIZONTAL.
     */
    public ListMetadataJson(String identifier, String displayTitle, String listType, String displayType, int selectionCode, boolean scrolled, boolean ordered, boolean ranked, boolean showSectionHeaders, boolean showArtist, boolean showAlbum, int sequence) {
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

    // Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first, then four strings, selectionCode, six flag bytes and sequence.
        // The Parcel constructor must follow this exact order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.identifier);
        dest.writeString(this.displayTitle);
        dest.writeString(this.listType);
        dest.writeString(this.displayType);
        dest.writeInt(this.selectionCode);
        // Each boolean takes one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.scrolled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ordered ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ranked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSectionHeaders ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showArtist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showAlbum ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sequence);
    }

    /**
     * A read out of order would shift every later value. For example, swapping two readString
     * calls would put the title into identifier.
     */
    protected ListMetadataJson(Parcel in) {
        super(in);
        this.identifier = in.readString();
        this.displayTitle = in.readString();
        this.listType = in.readString();
        this.displayType = in.readString();
        this.selectionCode = in.readInt();
        this.scrolled = in.readByte() != 0;
        this.ordered = in.readByte() != 0;
        this.ranked = in.readByte() != 0;
        this.showSectionHeaders = in.readByte() != 0;
        this.showArtist = in.readByte() != 0;
        this.showAlbum = in.readByte() != 0;
        this.sequence = in.readInt();
    }

    /**
     * Android rebuilds instances from a Parcel through createFromParcel, and newArray gives a
     * typed array of the requested size.
     */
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
}
