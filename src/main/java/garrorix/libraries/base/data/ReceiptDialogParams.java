/*
 * Holds the values a receipt dialog is built from (status, title, message, item type, bonus
 * credits and a purchase id) and flattens them into an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back
 * purely by position. The two enum fields travel as their ordinal, with -1 for null, so both sides
 * must share the same enum declaration order. Lombok builds toString, equals and hashCode from all
 * seven fields.
 */
package garrorix.libraries.base.data;

import garrorix.libraries.base.data.json.PurchaseJson;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class ReceiptDialogParams implements Parcelable {
    public BonusProgressTracker bonusProgressTracker;
    public ReceiptDialogStatus status;
    public String title;
    public String message;
    public PurchaseJson.PurchaseType itemType;
    public int bonusCredits;
    public String clientPurchaseId;

    public ReceiptDialogParams() {}

    public ReceiptDialogParams(
            BonusProgressTracker bonusProgressTracker,
            ReceiptDialogStatus status,
            String title,
            String message,
            PurchaseJson.PurchaseType itemType,
            int bonusCredits,
            String clientPurchaseId) {
        this.bonusProgressTracker = bonusProgressTracker;
        this.status = status;
        this.title = title;
        this.message = message;
        this.itemType = itemType;
        this.bonusCredits = bonusCredits;
        this.clientPurchaseId = clientPurchaseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bonusProgressTracker, flags);
        // Writes the ordinal, not getId(): UNKNOWN has id -1 but ordinal 3, so a null status (-1)
        // and UNKNOWN (3) stay distinct.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeInt(this.itemType != null ? this.itemType.ordinal() : -1);
        dest.writeInt(this.bonusCredits);
        dest.writeString(this.clientPurchaseId);
    }

    /**
     * Reads exactly in write order; a field added to only one side shifts every later value, e.g.
     * title would be read as message.
     */
    protected ReceiptDialogParams(Parcel in) {
        // BonusProgressTracker's class loader lets the Parcel instantiate the nested parcelable.
        this.bonusProgressTracker = in.readParcelable(BonusProgressTracker.class.getClassLoader());
        int tmpStatus = in.readInt();
        // Maps the ordinal back through values(); -1 restores null.
        this.status = tmpStatus == -1 ? null : ReceiptDialogStatus.values()[tmpStatus];
        this.title = in.readString();
        this.message = in.readString();
        int tmpItemType = in.readInt();
        this.itemType = tmpItemType == -1 ? null : PurchaseJson.PurchaseType.values()[tmpItemType];
        this.bonusCredits = in.readInt();
        this.clientPurchaseId = in.readString();
    }

    /**
     * Android finds this creator by the field name CREATOR when rebuilding the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<ReceiptDialogParams> CREATOR =
            new Parcelable.Creator<ReceiptDialogParams>() {
                @Override
                public ReceiptDialogParams createFromParcel(Parcel source) {
                    return new ReceiptDialogParams(source);
                }

                @Override
                public ReceiptDialogParams[] newArray(int size) {
                    return new ReceiptDialogParams[size];
                }
            };
}
