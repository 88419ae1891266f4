/*
 * Outcome states for a receipt, each with a numeric id for lookup and a label read from string
 * resources through the application context.
 */
package garrorix.libraries.base.data;

import garrorix.libraries.base.R;
import garrorix.libraries.base.util.Applic;

public enum ReceiptDialogStatus {

    SUCCESS(0),
    ERROR(1),
    WARNING(2),
    UNKNOWN(-1);

    private final int id;

    ReceiptDialogStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Linear scan over the constants; an id with no match, e.g. 5, yields UNKNOWN instead of null.
     */
    public static ReceiptDialogStatus getFromId(int id) {
        for (ReceiptDialogStatus receiptDialogStatus : values()) {
            if (receiptDialogStatus.getId() == id) {
                return receiptDialogStatus;
            }
        }

        return UNKNOWN;
    }

    public String getPrettyText() {
        switch (this) {
            case SUCCESS:
                return Applic.getContext().getString(R.string.transactionListItemSuccess);
            case ERROR:
                return Applic.getContext().getString(R.string.transactionListItemFailed);
            case WARNING:
                // WARNING is labelled with the canceled string.
                return Applic.getContext().getString(R.string.transactionListItemCanceled);
            // Covers UNKNOWN, the only constant not named above.
            default:
                return Applic.getContext().getString(R.string.transactionListItemUnknown);
        }
    }
}
