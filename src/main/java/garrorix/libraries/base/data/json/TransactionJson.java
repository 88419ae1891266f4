/*
 * Forms the shared base for transaction records and turns a JSON array of transactions into
 * concrete subclass instances. extractList reads each element's "transactionType" and sends
 * payment entries to PaymentJson and all other typed entries to PurchaseJson. The nested enums map
 * numeric status and type ids to named values, and status values also map to localized display
 * strings. This base holds no fields of its own, so its parceling, equality and hashing carry no
 * transaction data.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.R;
import garrorix.libraries.base.util.Applic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionJson extends WebJson implements Parcelable {
    /**
     * CreatorImpl always rebuilds a plain TransactionJson, not a payment or purchase subclass.
     */
    public static final Creator<TransactionJson> CREATOR = new CreatorImpl();

    /**
     * Completed outcomes use ids 0 to 4 and pending states use 100 and 101. Any other id resolves
     * to UNKNOWN.
     */
    @SuppressWarnings("unused")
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
        TransactionStatus(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search in declaration order. Worked: getFromId(101) returns INCOMPLETE_WAITING,
         * and getFromId(102) returns UNKNOWN.
         */
        public static TransactionStatus getFromId(final int id) {
            for (TransactionStatus type : TransactionStatus.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * Looks up a string resource through the application context from Applic.getContext(), so
         * that context must be available when this is called. UNKNOWN shares the default branch.
         */
        public String getPrettyText() {
            switch(this) {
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
                    return Applic.getContext().getString(R.string.transactionListItemWaiting);
                case UNKNOWN:
                default:
                    return Applic.getContext().getString(R.string.transactionListItemUnknown);
            }
        }
    }

    @SuppressWarnings("unused")
    public enum TransactionType {
        PURCHASE(0),
        PAYMENT(1);

        private final int id;
        TransactionType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unlike the status lookup, an unmatched id falls back to PURCHASE rather than to an
         * unknown value. Worked: getFromId(7) returns PURCHASE.
         */
        public static TransactionType getFromId(final int id) {
            for (TransactionType type : TransactionType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return PURCHASE;
        }
    }

    /**
     * At this level both the id and the amount are fixed at 0; subclasses can override these to
     * report their own values.
     */
    public int getId() {
        return 0;
    }

    protected int getAmount() {
        return 0;
    }

    @Override
    public String toString() {
        return "TransactionJson()";
    }

    public TransactionJson() {}

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof TransactionJson;
    }

    /**
     * With no fields of its own, two instances are equal whenever each accepts the other through
     * canEqual.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TransactionJson)) return false;
        final TransactionJson other = (TransactionJson)o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    /**
     * A constant hash keeps hashCode consistent with equals, since any two equal instances share
     * it.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    protected TransactionJson(final Parcel in) {
        super(in);
    }

    /**
     * Maps list of transaction json objects to list of purchase and payment json objects
     * @param json the list to map
     * @return the mapped purchase and payment array
     */
    public static ArrayList<TransactionJson> extractList(JSONArray json) {
        // json must be non-null, because length() is called on it. Elements without a
        // "transactionType" key are skipped, and null extraction results are dropped, so the list
        // can be shorter than the array.
        ArrayList<TransactionJson> transList = new ArrayList<>();

        for (int i=0; i < json.length(); i++) {
            try {
                final JSONObject tempTrans = json.getJSONObject(i);
                if (tempTrans.has("transactionType")) {
                    // Only the PAYMENT id (1) selects PaymentJson; 0 or any other number, such as
                    // 5, is parsed as a PurchaseJson.
                    if (tempTrans.getInt("transactionType") == TransactionType.PAYMENT.getId()) {
                        final PaymentJson payJson = new WebJson<PaymentJson>().extract(PaymentJson.class, json.getJSONObject(i));
                        if (payJson != null) {
                            transList.add(payJson);
                        }
                    } else {
                        final PurchaseJson purchJson = new WebJson<PurchaseJson>().extract(PurchaseJson.class, json.getJSONObject(i));
                        if (purchJson != null) {
                            transList.add(purchJson);
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad element is logged and skipped, and the loop goes on with the next index
                // instead of abandoning the list.
                e.printStackTrace();
            }
        }

        return transList;
    }

	/**
	 * Only the superclass state is written, matching the Parcel constructor, which reads nothing
	 * more.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    private static class CreatorImpl implements Creator<TransactionJson> {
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
