/*
 * Carries payment-provider settings decoded from JSON: a publishable key, card token, session
 * token, numeric provider id and a 3-D Secure flag. parse fills only the fields whose keys are
 * present and maps the id to a PaymentProvider through getFromId. writeToParcel and the Parcel
 * constructor move the fields, after WebJson's data, in one fixed order. ProviderInfoV2Json holds
 * two of these objects. equals and hashCode cover all five fields.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.util.PaymentProvider;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderInfoJson extends WebJson implements Parcelable {
    /**
     * JSON key names read by parse. The flag's key differs from its constant name, so look here
     * when the payload changes.
     */
    private static String PUBLISHABLE_KEY = "publishableKey";
    private static String CARD_TOKEN = "cardToken";
    private static String SESSION_TOKEN = "sessionToken";
    private static String PROVIDER_ID = "providerId";
    private static String SUPPORTS_3D = "supportsBraintree3DSecure";

    public PaymentProvider paymentProvider;
    public String publishableKey = null;
    public String cardToken = null;
    public String sessionToken = null;
    /**
     * Boxed, and false until a supportsBraintree3DSecure key is parsed. Because parceling uses
     * writeValue and readValue, a null set before parceling survives the round trip.
     */
    public Boolean supports3d = false;

    /**
     * The fields are read after super, in the same order writeToParcel writes them.
     */
    protected ProviderInfoJson(Parcel in) {
        super(in);
        publishableKey = in.readString();
        cardToken = in.readString();
        sessionToken = in.readString();
        // writeSerializable and readSerializable carry the PaymentProvider, including null when no
        // providerId was parsed.
        paymentProvider = (PaymentProvider) in.readSerializable();
        // Passing Boolean's class loader lets readValue rebuild the boxed value, null included.
        supports3d = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void parse(JSONObject jObj) {
        try {
            if (jObj.has(PUBLISHABLE_KEY)) {
                publishableKey = jObj.getString(PUBLISHABLE_KEY);
            }
            if (jObj.has(CARD_TOKEN)) {
                cardToken = jObj.getString(CARD_TOKEN);
            }
            if (jObj.has(PROVIDER_ID)) {
                // The payload sends only an integer id, and getFromId turns it into the
                // PaymentProvider kept here.
                paymentProvider = PaymentProvider.getFromId(jObj.getInt(PROVIDER_ID));
            }
            if (jObj.has(SESSION_TOKEN)) {
                sessionToken = jObj.getString(SESSION_TOKEN);
            }
            if (jObj.has(SUPPORTS_3D)) {
                // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false".
                // Any other value throws.
                supports3d = jObj.getBoolean(SUPPORTS_3D);
            }

        }
        catch (JSONException e) {
            // A failure, such as a non-numeric providerId, stops parse at that key. Fields read
            // before it stay filled, and the rest keep their prior values.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is super's data, then the fields. Any change here must be mirrored in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(publishableKey);
        dest.writeString(cardToken);
        dest.writeString(sessionToken);
        dest.writeSerializable(paymentProvider);
        dest.writeValue(supports3d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProviderInfoJson> CREATOR = new Creator<ProviderInfoJson>() {
        @Override
        public ProviderInfoJson createFromParcel(Parcel in) {
            return new ProviderInfoJson(in);
        }

        @Override
        public ProviderInfoJson[] newArray(int size) {
            return new ProviderInfoJson[size];
        }
    };

    @Override
    public String toString() {
        return "ProviderInfoJson(paymentProvider=" + this.paymentProvider + ", publishableKey=" + this.publishableKey + ", cardToken=" + this.cardToken + ", sessionToken=" + this.sessionToken + ", supports3d=" + this.supports3d + ")";
    }

    public ProviderInfoJson() {
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ProviderInfoJson;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ProviderInfoJson)) return false;
        final ProviderInfoJson other = (ProviderInfoJson) o;
        // Asking the other object's canEqual keeps equality symmetric with subclasses that
        // override it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$paymentProvider = this.paymentProvider;
        final Object other$paymentProvider = other.paymentProvider;
        if (this$paymentProvider == null ? other$paymentProvider != null : !this$paymentProvider.equals(other$paymentProvider))
            return false;
        final Object this$publishableKey = this.publishableKey;
        final Object other$publishableKey = other.publishableKey;
        if (this$publishableKey == null ? other$publishableKey != null : !this$publishableKey.equals(other$publishableKey))
            return false;
        final Object this$cardToken = this.cardToken;
        final Object other$cardToken = other.cardToken;
        if (this$cardToken == null ? other$cardToken != null : !this$cardToken.equals(other$cardToken))
            return false;
        final Object this$sessionToken = this.sessionToken;
        final Object other$sessionToken = other.sessionToken;
        if (this$sessionToken == null ? other$sessionToken != null : !this$sessionToken.equals(other$sessionToken))
            return false;
        final Object this$supports3d = this.supports3d;
        final Object other$supports3d = other.supports3d;
        if (this$supports3d == null ? other$supports3d != null : !this$supports3d.equals(other$supports3d))
            return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $paymentProvider = this.paymentProvider;
        // Each field is folded in as result*59 plus its hash, with 43 standing for null. If all
        // five were null, the steps give 102, 6061, 357642, 21100921 and 1244954382.
        result = result * PRIME + ($paymentProvider == null ? 43 : $paymentProvider.hashCode());
        final Object $publishableKey = this.publishableKey;
        result = result * PRIME + ($publishableKey == null ? 43 : $publishableKey.hashCode());
        final Object $cardToken = this.cardToken;
        result = result * PRIME + ($cardToken == null ? 43 : $cardToken.hashCode());
        final Object $sessionToken = this.sessionToken;
        result = result * PRIME + ($sessionToken == null ? 43 : $sessionToken.hashCode());
        final Object $supports3d = this.supports3d;
        result = result * PRIME + ($supports3d == null ? 43 : $supports3d.hashCode());
        return result;
    }
}
