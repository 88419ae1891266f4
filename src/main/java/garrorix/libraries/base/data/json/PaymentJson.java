/*
 * Holds one payment transaction read from a server JSON object and carries it between Android
 * components as a Parcelable. parse fills the public fields from whichever keys are present, keeps
 * the defaults for absent ones, and reads a token nested under a parameters object. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, after the
 * superclass data, because a Parcel is read back by position.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class PaymentJson extends TransactionJson implements Parcelable {

    /**
     * Key of the nested object whose "token" entry fills braintreeToken.
     */
    private static String KEY_PARAMETERS = "parameters";

    /**
     * Fields keep these defaults when parse finds no matching key, so Constant.NULL_NUMBER or -1
     * marks an int as not set.
     */
    public int id = Constant.NULL_NUMBER;
    public int transactionType = -1;
    public int amount = Constant.NULL_NUMBER;
    public String startTime = null;
    public String completionTime = null;
    public int sourceDeviceId = Constant.NULL_NUMBER;
    public int sourceDeviceType = -1;
    public int paymentType = -1;
    public String accNumber = null;
    public String cardType = null;
    public int status = Constant.NULL_NUMBER;
    public String currency = null;
    public String braintreeToken = null;

    // *********************** CONSTRUCTOR ***********************

    public PaymentJson()
    {
        super();
    }

    // *********************** INTERNAL METHODS ***********************

    @Override
    protected void parse(JSONObject json)
    {
        try {
            // The identifier may arrive as "id" or "transactionId", and "id" wins when both exist:
            // {"transactionId": 7} gives id 7, but {"id": 3, "transactionId": 7} gives 3.
            if (json.has("id"))
                this.id = json.getInt("id");
            else if (json.has("transactionId"))
                this.id = json.getInt("transactionId");

            if (json.has("transactionType")) this.transactionType = json.getInt("transactionType");

            if (json.has("amount")) this.amount = json.getInt("amount");

            // Both timestamps are stored as the output of the inherited convertServerTimeToLocal,
            // not as the raw server string.
            if (json.has("startTime"))
                this.startTime = convertServerTimeToLocal(json.getString("startTime"), null);

            if (json.has("completionTime"))
                this.completionTime = convertServerTimeToLocal(json.getString("completionTime"), null);

            if (json.has("sourceDeviceId")) this.sourceDeviceId = json.getInt("sourceDeviceId");

            if (json.has("sourceDeviceType")) this.sourceDeviceType = json.getInt("sourceDeviceType");

            if (json.has("paymentType")) this.paymentType = json.getInt("paymentType");

            if (json.has("accNumber")) this.accNumber = json.getString("accNumber");

            if (json.has("cardType")) this.cardType = json.getString("cardType");

            if (json.has("status")) this.status = json.getInt("status");

            if (json.has("currency")) this.currency = json.getString("currency");

            // Only "token" inside parameters is kept. A parameters value that is not an object
            // throws and ends parsing.
            if (json.has(PaymentJson.KEY_PARAMETERS)) {
                JSONObject parameters = json.getJSONObject(PaymentJson.KEY_PARAMETERS);
                if (parameters.has("token"))
                    this.braintreeToken = parameters.getString("token");
            }
        } catch (JSONException e) {
            // One bad value, such as a non-numeric amount, aborts the rest of the block, so
            // earlier fields stay set and later ones keep their defaults.
            e.printStackTrace();
        }
    }

    protected PaymentJson(Parcel in)
    {
        // Reads the superclass data first, then the twelve fields in the order writeToParcel wrote
        // them.
        super(in);
        this.id = in.readInt();
        this.transactionType = in.readInt();
        this.amount = in.readInt();
        this.startTime = in.readString();
        this.completionTime = in.readString();
        this.sourceDeviceId = in.readInt();
        this.sourceDeviceType = in.readInt();
        this.paymentType = in.readInt();
        this.accNumber = in.readString();
        this.cardType = in.readString();
        this.status = in.readInt();
        this.currency = in.readString();
    }

    // *********************** PUBLIC INTERFACE ***********************

    @Override
    protected int getAmount() { return this.amount; }

    @Override
    public int getId() { return this.id; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Superclass data goes first so that super(in) in the Parcel constructor consumes it. Any
        // field added here needs a matching read at the same position.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.transactionType);
        dest.writeInt(this.amount);
        dest.writeString(this.startTime);
        dest.writeString(this.completionTime);
        dest.writeInt(this.sourceDeviceId);
        dest.writeInt(this.sourceDeviceType);
        dest.writeInt(this.paymentType);
        dest.writeString(this.accNumber);
        dest.writeString(this.cardType);
        dest.writeInt(this.status);
        dest.writeString(this.currency);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this creator, which delegates to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PaymentJson> CREATOR = new Parcelable.Creator<PaymentJson>()
    {
        @Override
        public PaymentJson createFromParcel(Parcel source)
    {
        return new PaymentJson(source);
    }

        @Override
        public PaymentJson[] newArray(int size)
    {
        return new PaymentJson[size];
    }
    };

}
