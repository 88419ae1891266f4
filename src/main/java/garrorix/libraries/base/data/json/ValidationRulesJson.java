/*
 * Holds optional length and pattern limits read from a JSON object and carries them across Android
 * Parcels. parse copies only the keys present, so absent bounds stay at Constant.NULL_NUMBER and
 * an absent regex stays null. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, after the superclass part.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public final class ValidationRulesJson extends WebJson implements Parcelable {

    public int minLength = Constant.NULL_NUMBER;
    public int maxLength = Constant.NULL_NUMBER;
    public String regex = null;

    public ValidationRulesJson() {
    }

    protected ValidationRulesJson(Parcel in) {
        super(in);
        minLength = in.readInt();
        maxLength = in.readInt();
        regex = in.readString();
    }

    @Override
    protected void parse(final JSONObject json) {

        // All three reads share one try, so a value of the wrong type stops the rest: a
        // non-numeric maxLength leaves regex unset even when present, while minLength keeps the
        // value already parsed.
        try {
            if (json.has("minLength")) {
                minLength = json.getInt("minLength");
            }
            if (json.has("maxLength")) {
                maxLength = json.getInt("maxLength");
            }
            if (json.has("regex")) {
                regex = json.getString("regex");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        dest.writeString(regex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ValidationRulesJson> CREATOR = new Creator<ValidationRulesJson>() {
        @Override
        public ValidationRulesJson createFromParcel(Parcel in) {
            return new ValidationRulesJson(in);
        }

        @Override
        public ValidationRulesJson[] newArray(int size) {
            return new ValidationRulesJson[size];
        }
    };
}
