/*
 * Reads a wallet's currency, balance, pending amount and terms flag from JSON and parcels them.
 * Present keys overwrite the defaults one by one; a wrong-typed value ends parsing at that key,
 * leaving later fields at their defaults. The Parcel constructor mirrors writeToParcel's field
 * order after the superclass part.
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
public final class WalletJson extends WebJson implements Parcelable {

    public String currency = null;
    /**
     * Plain ints read with getInt; an absent key leaves them at Constant.NULL_NUMBER.
     */
    public int balance = Constant.NULL_NUMBER;
    public int pending = Constant.NULL_NUMBER;
    /**
     * Boxed so a null survives parceling through writeValue and readValue; starts as false rather
     * than null.
     */
    public Boolean acceptedTerms = false;

    public WalletJson() {
    }

    protected WalletJson(Parcel in) {
        super(in);
        currency = in.readString();
        balance = in.readInt();
        pending = in.readInt();
        // Read back in the same order and boxed form used in writeToParcel.
        acceptedTerms = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected void parse(final JSONObject json) {

        try {
            if (json.has("currency")) {
                currency = json.getString("currency");
            }
            if (json.has("balance")) {
                balance = json.getInt("balance");
            }
            if (json.has("pending")) {
                pending = json.getInt("pending");
            }
            if (json.has("acceptedTerms")) {
                acceptedTerms = json.getBoolean("acceptedTerms");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(currency);
        dest.writeInt(balance);
        dest.writeInt(pending);
        dest.writeValue(acceptedTerms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WalletJson> CREATOR = new Creator<WalletJson>() {
        @Override
        public WalletJson createFromParcel(Parcel in) {
            return new WalletJson(in);
        }

        @Override
        public WalletJson[] newArray(int size) {
            return new WalletJson[size];
        }
    };
}
