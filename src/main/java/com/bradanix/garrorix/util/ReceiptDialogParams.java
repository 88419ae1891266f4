/*
 * Carries the settings for a receipt dialog across Android Parcels, such as in Bundles. Lombok
 * generates toString, equals/hashCode and the no-arg and all-field constructors. The Parcel
 * constructor and CREATOR rebuild an instance field by field, in the order writeToParcel wrote
 * them.
 */
package com.bradanix.GarroRix.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.data.model.json.PurchaseJson;
import com.bradanix.GarroRix.staticdef.ReceiptDialogStatus;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class ReceiptDialogParams implements Parcelable {

    public BonusProgressTracker bonusProgressTracker;
    public ReceiptDialogStatus status;
    public String title;
    public String message;
    public PurchaseJson.PurchaseType itemType;
    public int bonusCredits;
    public String clientPurchaseId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bonusProgressTracker, flags);
        // Each enum is written as its ordinal, with -1 meaning null. The reader maps -1 back to
        // null and otherwise indexes values(), so both sides need the same constant order. For
        // example, ordinal 2 is read back as values()[2].
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeInt(this.itemType != null ? this.itemType.ordinal() : -1);
        dest.writeInt(this.bonusCredits);
        dest.writeString(this.clientPurchaseId);
    }

    /**
     * Reads must mirror writeToParcel's order exactly. Swapping the title and message reads would
     * silently swap those fields.
     */
    protected ReceiptDialogParams(Parcel in) {
        this.bonusProgressTracker = in.readParcelable(BonusProgressTracker.class.getClassLoader());
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : ReceiptDialogStatus.values()[tmpStatus];
        this.title = in.readString();
        this.message = in.readString();
        int tmpItemType = in.readInt();
        this.itemType = tmpItemType == -1 ? null : PurchaseJson.PurchaseType.values()[tmpItemType];
        this.bonusCredits = in.readInt();
        this.clientPurchaseId = in.readString();
    }

    public static final Parcelable.Creator<ReceiptDialogParams> CREATOR = new Parcelable.Creator<ReceiptDialogParams>() {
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
