/*
 * Extends PreferenceJson with a notification type string and a receiver object, both read from
 * JSON and carried through a Parcel. parse and the Parcel paths each run the PreferenceJson step
 * first and then handle the two extra fields, so the order here must match the parent's write and
 * read pairing.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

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
public class NotificationPreferenceJson extends PreferenceJson implements Parcelable {
    public String notificationType;
    public ReceiverJson receiver;

    @Override
    protected void parse(JSONObject json) {
        // Parent keys are parsed before the notification-specific ones.
        super.parse(json);
        try {
            if (json.has(NotificationPreferenceJson.Fields.notificationType)) {
                notificationType = json.getString(NotificationPreferenceJson.Fields.notificationType);
            }
            if (json.has(NotificationPreferenceJson.Fields.receiver)) {
                // Absent keys leave notificationType and receiver null.
                receiver = (ReceiverJson) new WebJson().extract(ReceiverJson.class, json.getJSONObject(NotificationPreferenceJson.Fields.receiver));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.notificationType);
        dest.writeParcelable(this.receiver, flags);
    }

    protected NotificationPreferenceJson(Parcel in) {
        super(in);
        this.notificationType = in.readString();
        // Reads after super(in) in the same order writeToParcel wrote them: string, then receiver.
        this.receiver = in.readParcelable(ReceiverJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotificationPreferenceJson> CREATOR = new Parcelable.Creator<NotificationPreferenceJson>() {
        @Override
        public NotificationPreferenceJson createFromParcel(Parcel source) {
            return new NotificationPreferenceJson(source);
        }

        @Override
        public NotificationPreferenceJson[] newArray(int size) {
            return new NotificationPreferenceJson[size];
        }
    };
}
