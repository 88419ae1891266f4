/*
 * Holds the wallet balance returned with a payment receipt, parsed from JSON and passed between
 * Android components as a Parcelable. The Parcel constructor reads the superclass data and then
 * the balance, in the order writeToParcel writes them.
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
public class PaymentReceiptJson extends WebJson implements Parcelable {
    /**
     * Stays Constant.NULL_NUMBER when the response lacks walletBalance or its value is not an
     * integer.
     */
    public int walletBalance = Constant.NULL_NUMBER;

    public PaymentReceiptJson()
    {
        super();
    }

    protected PaymentReceiptJson(Parcel in)
    {
        super(in);
        this.walletBalance = in.readInt();
    }

    @Override
    public void parse(JSONObject json)
    {
        try {
            if (json.has("walletBalance")) this.walletBalance = json.getInt("walletBalance");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.walletBalance);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<PaymentReceiptJson> CREATOR = new Parcelable.Creator<PaymentReceiptJson>() {
        public PaymentReceiptJson createFromParcel(Parcel source)
        {
            return new PaymentReceiptJson(source);
        }

        public PaymentReceiptJson[] newArray(int size)
        {
            return new PaymentReceiptJson[size];
        }
    };
}
