/*
 * Base type for transaction records. It turns a JSON array into PaymentJson or PurchaseJson
 * objects, chosen by each element's transactionType, and formats amounts and status codes as
 * localized text. getAmount and getId return 0 at this level, so getAmountPretty on a plain
 * TransactionJson formats zero. Parcelling here covers only the superclass state.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class TransactionJson extends WebJson implements Parcelable {
    protected int getAmount()
    {
        return 0;
    }

    public int getId()
    {
        return 0;
    }

    /**
     * Returns null when there is no application context; otherwise it divides the amount by 100
     * and picks the negative or positive currency string.
     */
    public String getAmountPretty()
    {
        if (Applic.getContext() == null) return null;

        float amount = (float)(getAmount() / 100f);
        // For example, getAmount() = -1250 gives -12.5, which is formatted with currencyNegative
        // as 12.5; every comma in the text becomes a period, so "12,50" would become "12.50".
        if (amount < 0f) return (Applic.getContext().getString(R.string.currencyNegative, Math.abs(amount))).replace(",", ".");
        else return (Applic.getContext().getString(R.string.currency, amount)).replace(",", ".");
    }

    /**
     * Codes 0 to 4 are finished outcomes and 100 to 101 are pending states; getFromId returns
     * UNKNOWN for any other code.
     */
    public enum TransactionStatus {
        COMPLETE_SUCCESS(0),
        COMPLETE_FAILED(1),
        COMPLETE_CANCELED(2),
        COMPLETE_CARD_DECLINED(3),
        COMPLETE_FAILED_TIMEOUT(4),
        INCOMPLETE_INITIALIZED(100),
        INCOMPLETE_WAITING(101),
        UNKNOWN(-1);

        private final int id;

        TransactionStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static TransactionStatus getFromId(int id) {
            for (TransactionStatus type : values()
                    ) {
                if (type.getId() == id)
                    return type;
            }

            return UNKNOWN;
        }

        /**
         * Maps each status to a string resource; the default branch covers UNKNOWN.
         */
        public String getPrettyText()
        {
            switch (this) {
                case COMPLETE_SUCCESS:
                    return Applic.getContext().getString(R.string.transactionListItemSuccess);
                case COMPLETE_FAILED:
                    return Applic.getContext().getString(R.string.transactionListItemFailed);
                case COMPLETE_CANCELED:
                    return Applic.getContext().getString(R.string.transactionListItemCanceled);
                case COMPLETE_CARD_DECLINED:
                    return Applic.getContext().getString(R.string.transactionListItemCardDeclined);
                case COMPLETE_FAILED_TIMEOUT:
                    return Applic.getContext().getString(R.string.transactionListItemTimeout);
                case INCOMPLETE_INITIALIZED:
                    return Applic.getContext().getString(R.string.transactionListItemInitialized);
                case INCOMPLETE_WAITING:
                    return  Applic.getContext().getString(R.string.transactionListItemWaiting);
                default:
                    return Applic.getContext().getString(R.string.transactionListItemUnknown);
            }
        }
    }

    public enum TransactionType {
        PURCHASE(0),
        PAYMENT(1);

        private final int id;

        TransactionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unlisted codes fall back to PURCHASE rather than an unknown value, so a code of 5 gives
         * PURCHASE.
         */
        public static TransactionType getFromId(int id) {
            for (TransactionType type : values()
                 ) {
                if (type.getId() == id)
                    return type;
            }

            return PURCHASE;
        }
    }

    /**
     * The array must not be null, since length() is called on it. Elements without a
     * transactionType key are skipped. Type 1 builds a PaymentJson and any other value builds a
     * PurchaseJson, and null results are dropped.
     */
    public static ArrayList<TransactionJson> extractList(JSONArray transactionJsonArray)
    {
        ArrayList<TransactionJson> transactionJsonArrayList = new ArrayList<>();

        for (int i = 0; i < transactionJsonArray.length(); i++) {
            // The try sits inside the loop, so a JSONException skips only that element and parsing
            // goes on with the next one.
            try {

                JSONObject jsonObject = transactionJsonArray.getJSONObject(i);

                if (jsonObject.has("transactionType")) {
                    if (jsonObject.getInt("transactionType") == TransactionType.PAYMENT.getId()) {
                        PaymentJson paymentJson = (PaymentJson) new WebJson<PaymentJson>().extract(PaymentJson.class, transactionJsonArray.getJSONObject(i));
                        if (paymentJson != null) transactionJsonArrayList.add(paymentJson);
                    } else {
                        PurchaseJson purchaseJson = (PurchaseJson) new WebJson<PurchaseJson>().extract(PurchaseJson.class, transactionJsonArray.getJSONObject(i));
                        if (purchaseJson != null) transactionJsonArrayList.add(purchaseJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return transactionJsonArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the superclass state, since this level adds no fields of its own.
        super.writeToParcel(dest, flags);
    }

    public TransactionJson() {
    }

    protected TransactionJson(Parcel in) {
        super(in);
    }

    /**
     * createFromParcel always builds a plain TransactionJson, so this creator does not restore the
     * PaymentJson or PurchaseJson type.
     */
    public static final Creator<TransactionJson> CREATOR = new CreatorImpl();

    private static class CreatorImpl implements Parcelable.Creator<TransactionJson>
    {
        @Override
        public TransactionJson createFromParcel(Parcel source) {
            return new TransactionJson(source);
        }

        @Override
        public TransactionJson[] newArray(int size) {
            return new TransactionJson[size];
        }
    }
}
