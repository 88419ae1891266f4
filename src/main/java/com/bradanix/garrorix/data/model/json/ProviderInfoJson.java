/*
 * Holds payment-provider details parsed from JSON: a publishable key, a card token, a session
 * token, and a provider enum looked up from a numeric id. It passes them across components as a
 * Parcelable. parse fills only the fields whose keys exist. writeToParcel and the parcel
 * constructor must agree on field order, and the enum travels as a Serializable.
 * ProviderInfoV2Json builds two of these from nested objects.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.data.request.Request_Transaction;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class ProviderInfoJson extends WebJson implements Parcelable {
    public static final Parcelable.Creator<ProviderInfoJson> CREATOR = new Parcelable.Creator<ProviderInfoJson>() {
        @Override
        public ProviderInfoJson createFromParcel(Parcel in) {
            return new ProviderInfoJson(in);
        }

        @Override
        public ProviderInfoJson[] newArray(int size) {
            return new ProviderInfoJson[size];
        }
    };

    public ProviderInfoJson() {}

    /**
     * Must read in the same order writeToParcel writes: base fields, then publishableKey, then
     * cardToken, then sessionToken, then paymentProvider.
     */
    protected ProviderInfoJson(Parcel in) {
        super(in);
        publishableKey = in.readString();
        cardToken = in.readString();
        sessionToken = in.readString();
        // readSerializable returns null when a null provider was written, so a provider that was
        // never parsed stays null after the round trip.
        paymentProvider = (Request_Transaction.PaymentProvider) in.readSerializable();
    }

    public Request_Transaction.PaymentProvider paymentProvider;
    public String publishableKey = null;
    public String cardToken = null;
    public String sessionToken = null;

    /**
     * These are the JSON key names parse uses. The enum arrives under providerId, which is not the
     * field's own name.
     */
    private static String PUBLISHABLE_KEY = "publishableKey";
    private static String CARD_TOKEN = "cardToken";
    private static String PROVIDER_ID = "providerId";
    private static String SESSION_TOKEN = "sessionToken";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parse(JSONObject json) {

        try {
            if (json.has(PUBLISHABLE_KEY))
                publishableKey = json.getString(PUBLISHABLE_KEY);
            if (json.has(CARD_TOKEN))
                cardToken = json.getString(CARD_TOKEN);
            if (json.has(PROVIDER_ID))
                paymentProvider = Request_Transaction.PaymentProvider.getFromId(json.getInt(PROVIDER_ID));
            if (json.has(SESSION_TOKEN))
                sessionToken = json.getString(SESSION_TOKEN);
        } catch (JSONException e) {
            // As in the other models, a type mismatch stops parsing at that key. Earlier fields
            // keep their new values and later ones keep their previous values.
            e.printStackTrace();
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(publishableKey);
        dest.writeString(cardToken);
        dest.writeString(sessionToken);
        // The enum is written last so the constructor reads it last, after the three strings.
        dest.writeSerializable(paymentProvider);
    }
}
