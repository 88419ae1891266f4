/*
 * Describes one ad with an id, a URL and an optional nested ActionJson, plus two enums that map
 * integer ids to ad placements and action kinds. parse accepts the ad either bare or wrapped under
 * an "ad" key, and it builds the nested action through WebJson's extract. The Parcel constructor
 * reads the fields in the order writeToParcel writes them, with the action as a nested Parcelable.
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
public final class AdJson extends WebJson implements Parcelable {
        public int id = Constant.NULL_NUMBER;
        public String url = null;
        public ActionJson action = null;

    public AdJson() {
        super();
    }

        protected AdJson(Parcel in) {
                super(in);
                id = in.readInt();
                url = in.readString();
                // The action is read with ActionJson's class loader so its CREATOR can be found;
                // an action written as null comes back null.
                action = in.readParcelable(ActionJson.class.getClassLoader());
        }

        public static final Creator<AdJson> CREATOR = new Creator<AdJson>() {
                @Override
                public AdJson createFromParcel(Parcel in) {
                        return new AdJson(in);
                }

                @Override
                public AdJson[] newArray(int size) {
                        return new AdJson[size];
                }
        };

    @Override
    protected void parse(JSONObject json) {
        try {
            // The ad may arrive wrapped in an "ad" object
            if(json.has("ad"))
                this.parse(json.getJSONObject("ad"));
            else {
                if(json.has("id")) id = json.getInt("id");
                if(json.has("url")) url = json.getString("url");
                if(json.has("action"))
                    action = new WebJson<ActionJson>().extract(ActionJson.class, json.getJSONObject("action"));
            }
        } catch(JSONException e) { e.printStackTrace(); }
    }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);

                dest.writeInt(id);
                dest.writeString(url);
                dest.writeParcelable(action, flags);
        }


        public enum AdLocation {
                UNKNOWN(0), LOCATION_DETAILS(1), BROWSE_MUSIC(2), RECEIPT(3);

                private final int id;
                AdLocation(int id) { this.id = id; }
                public int getId() { return id; }

                /**
                 * Scans the constants in order; an id with no match, such as 7, falls back to
                 * UNKNOWN, and so does 0 itself.
                 */
                public static AdLocation getFromId(int id) {
                        for(AdLocation env : values())
                                if(env.getId() == id) return env;

                        return UNKNOWN;
                }
        }

        public enum AdAction {
                UNKNOWN(0), WEBSITE(1), ARTIST(2), ALBUM(3);

                private final int id;
                AdAction(int id) { this.id = id; }
                public int getId() { return id; }

                /**
                 * Same lookup as AdLocation: getFromId(3) returns ALBUM, and any unmatched id
                 * returns UNKNOWN.
                 */
                public static AdAction getFromId(int id) {
                        for(AdAction env : values())
                                if(env.getId() == id) return env;

                        return UNKNOWN;
                }
        }
}
