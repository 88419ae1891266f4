/*
 * Holds two on/off notification settings plus a list of per-type NotificationPreferenceJson
 * entries, filled from JSON by parse or rebuilt from a Parcel. Booleans travel through the Parcel
 * as single bytes, and the constructor reads them after the WebJson base state in the same order
 * writeToParcel writes them.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@FieldNameConstants
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class NotificationPreferencesJson extends WebJson implements Parcelable {
    public boolean songPurchaseConfirmation;
    public boolean nearbyLocationNotification;
    /**
     * Unlike the list fields in the other response classes this starts null, and stays null when
     * the JSON has no notifications key.
     */
    public ArrayList<NotificationPreferenceJson> notifications;

    @Override
    protected void parse(JSONObject json) {
        try {
            if (json.has(NotificationPreferencesJson.Fields.songPurchaseConfirmation)) {
                // getBoolean also accepts the strings true and false in any case; other values
                // throw and skip the rest.
                songPurchaseConfirmation = json.getBoolean(NotificationPreferencesJson.Fields.songPurchaseConfirmation);
            }
            if (json.has(NotificationPreferencesJson.Fields.nearbyLocationNotification)) {
                nearbyLocationNotification = json.getBoolean(NotificationPreferencesJson.Fields.nearbyLocationNotification);
            }
            if (json.has(NotificationPreferencesJson.Fields.notifications)) {
                notifications = new WebJson().extractList(NotificationPreferenceJson.class, json.getJSONArray(NotificationPreferencesJson.Fields.notifications));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(this.songPurchaseConfirmation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nearbyLocationNotification ? (byte) 1 : (byte) 0);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.notifications);
    }

    protected NotificationPreferencesJson(Parcel in) {
        super(in);
        this.songPurchaseConfirmation = in.readByte() != 0;
        this.nearbyLocationNotification = in.readByte() != 0;
        this.notifications = in.createTypedArrayList(NotificationPreferenceJson.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotificationPreferencesJson> CREATOR = new Parcelable.Creator<NotificationPreferencesJson>() {
        @Override
        public NotificationPreferencesJson createFromParcel(Parcel source) {
            return new NotificationPreferencesJson(source);
        }

        @Override
        public NotificationPreferencesJson[] newArray(int size) {
            return new NotificationPreferencesJson[size];
        }
    };
}
