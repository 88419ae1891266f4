/*
 * Holds the fields of a transaction receipt read from a JSON object and carries them between
 * Android components as a Parcelable. parse fills only the fields whose keys are present, and
 * writeToParcel and the Parcel constructor move the superclass state first, then the same ten
 * fields in one fixed order. CREATOR is what Android calls to rebuild an instance from a parcel.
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
public class ReceiptJson extends WebJson implements Parcelable {

    // -2147483647 is kept for values the response did not contain
    public int transactionId = Constant.NULL_NUMBER;
    public int sessionProgress = Constant.NULL_NUMBER;
    public int promoCreditBalance = Constant.NULL_NUMBER;
    public int bonusCreditBalance = Constant.NULL_NUMBER;
    public int promoCreditsUsed = Constant.NULL_NUMBER;
    public int bonusCreditsUsed = Constant.NULL_NUMBER;
    public int walletBalance = Constant.NULL_NUMBER;
    public Boolean allowRetry = null;
    public String status = null;
    /**
     * Unlike the other ints this starts at 0, so a response without "result" reads the same as one
     * whose result is 0.
     */
    public int resultCode = 0;

    @Override
    public void parse(JSONObject jsonObject) {
        // A JSONException, for example "transactionId" holding "abc" that getInt cannot coerce,
        // ends parsing at that key: fields assigned before it keep their new values, every later
        // key is skipped, and the exception is only printed, not rethrown. Because allowRetry is
        // read before status and the last four ints, a bad allowRetry leaves all five at their
        // defaults.
        try {
            if (jsonObject.has("transactionId"))
                this.transactionId = jsonObject.getInt("transactionId");
            if (jsonObject.has("playerSessionProgress"))
                this.sessionProgress = jsonObject.getInt("playerSessionProgress");
            if (jsonObject.has("playerPromoCreditBalance"))
                this.promoCreditBalance = jsonObject.getInt("playerPromoCreditBalance");
            if (jsonObject.has("playerBonusCreditBalance"))
                this.bonusCreditBalance = jsonObject.getInt("playerBonusCreditBalance");
            if (jsonObject.has("allowRetry"))
                this.allowRetry = jsonObject.getBoolean("allowRetry");
            if (jsonObject.has("status"))
                this.status = jsonObject.getString("status");
            if (jsonObject.has("promoCreditsUsed"))
                this.promoCreditsUsed = jsonObject.getInt("promoCreditsUsed");
            if (jsonObject.has("bonusCreditsUsed"))
                this.bonusCreditsUsed = jsonObject.getInt("bonusCreditsUsed");
            if (jsonObject.has("walletBalance"))
                this.walletBalance = jsonObject.getInt("walletBalance");
            if (jsonObject.has("result"))
                this.resultCode = jsonObject.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, and the fields follow in the exact order the Parcel
        // constructor reads them, so adding or moving a field means changing both places together.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.transactionId);
        dest.writeInt(this.sessionProgress);
        dest.writeInt(this.promoCreditBalance);
        dest.writeInt(this.bonusCreditBalance);
        dest.writeInt(this.promoCreditsUsed);
        dest.writeInt(this.bonusCreditsUsed);
        dest.writeInt(this.walletBalance);
        // writeValue records a type tag, so a null allowRetry survives the round trip instead of
        // turning into false.
        dest.writeValue(this.allowRetry);
        dest.writeString(this.status);
        dest.writeInt(this.resultCode);
    }

    public ReceiptJson() {}

    protected ReceiptJson(Parcel in) {
        super(in);
        this.transactionId = in.readInt();
        this.sessionProgress = in.readInt();
        this.promoCreditBalance = in.readInt();
        this.bonusCreditBalance = in.readInt();
        this.promoCreditsUsed = in.readInt();
        this.bonusCreditsUsed = in.readInt();
        this.walletBalance = in.readInt();
        this.allowRetry = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.status = in.readString();
        this.resultCode = in.readInt();
    }

    public static final Parcelable.Creator<ReceiptJson> CREATOR = new Parcelable.Creator<ReceiptJson>() {
        @Override
        public ReceiptJson createFromParcel(Parcel source) {return new ReceiptJson(source);}

        @Override
        public ReceiptJson[] newArray(int size) {return new ReceiptJson[size];}
    };

    @Override
    public int describeContents() {return 0;}

}
