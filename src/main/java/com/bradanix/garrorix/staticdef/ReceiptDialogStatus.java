/*
 * Lists transaction statuses with int ids 0 to 2, plus UNKNOWN at -1. getFromId maps an id back to
 * a constant, and getPrettyText maps each constant to a display string resource.
 */
package com.bradanix.GarroRix.staticdef;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;

/**
 * General status indicator prettyText types for transaction list items.
 */
public enum ReceiptDialogStatus {
    SUCCESS(0),
    ERROR(1),
    WARNING(2),
    UNKNOWN(-1);

    private final int id;

    /**
     * Constructor
     *
     * @param id Record ID
     */
    ReceiptDialogStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Linear scan over values(). Any id other than 0, 1, 2 or -1 returns UNKNOWN.
     */
    public static ReceiptDialogStatus getFromId(int id) {
        for (ReceiptDialogStatus name : values()) {
            if (name.getId() == id) {
                return name;
            }
        }
        return ReceiptDialogStatus.UNKNOWN;
    }


    /**
     * Get the prettyText string representing this transaction status.
     *
     * @return Transaction status prettyText
     */
    public String getPrettyText() {
        // Each case looks up a string resource through the context from Applic.getContext(), so
        // the text follows the app's resources. WARNING maps to the transactionListItemCanceled
        // resource, and UNKNOWN shares the default branch.
        switch (this) {
            case SUCCESS:
                return Applic.getContext().getString(R.string.transactionListItemSuccess);
            case ERROR:
                return Applic.getContext().getString(R.string.transactionListItemFailed);
            case WARNING:
                return Applic.getContext().getString(R.string.transactionListItemCanceled);
            case UNKNOWN:
            default:
                return Applic.getContext().getString(R.string.transactionListItemUnknown);
        }
    }

}
