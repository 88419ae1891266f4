/*
 * Holds a currency code, balance and pending amounts and a terms flag read from a JSON object, and
 * parcels them in a fixed order. Keys absent from the JSON leave null, NULL_NUMBER or false in
 * place.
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
public final class WalletJson extends WebJson implements Parcelable {
    public String currency = null;
    public int balance = Constant.NULL_NUMBER;
    public int pending = Constant.NULL_NUMBER;
    /**
     * Boxed so it can be null; it is parceled with writeValue and readValue for that reason.
     */
    public Boolean acceptedTerms = false;

    public WalletJson() {
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("currency"))                  currency = jsonObject.getString("currency");
            // A value getInt cannot convert throws and ends the try, so pending and acceptedTerms
            // are then not read.
            if (jsonObject.has("balance"))                   balance = jsonObject.getInt("balance");
            if (jsonObject.has("pending"))                   pending = jsonObject.getInt("pending");
            if (jsonObject.has("acceptedTerms"))             acceptedTerms = jsonObject.getBoolean("acceptedTerms");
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
    /**
     * The order here (currency, balance, pending, acceptedTerms) must match writeToParcel.
     */
    protected WalletJson(Parcel in) {
        super(in);
        currency = in.readString();
        balance = in.readInt();
        pending = in.readInt();
        acceptedTerms = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
    public static final Parcelable.Creator<WalletJson> CREATOR = new Parcelable.Creator<WalletJson>() {
        @Override
        public WalletJson createFromParcel(Parcel source) {
            return new WalletJson(source);
        }

        @Override
        public WalletJson[] newArray(int size) {
            return new WalletJson[size];
        }
    };
}
