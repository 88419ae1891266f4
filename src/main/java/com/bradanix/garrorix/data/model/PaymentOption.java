/*
 * Describes one payment method the user can pick, either a card or a third-party provider such as
 * PayPal, Google Pay or Venmo, and builds its labels for the picker and for receipts. Labels come
 * from card data or from string resources through the held context. Venmo receipts also append the
 * identifier read from RewritePaymentsService.dataHolder at call time. The object is Parcelable,
 * but the context is not written; it is restored from the application context on unparceling.
 * Lombok supplies toString, equals/hashCode and a no-arg constructor that leaves context null, so
 * resource-based labels need the full constructor or the parcel path.
 */
package com.bradanix.GarroRix.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class PaymentOption implements Parcelable {

    /**
     * Not parcelled; when unparceling, this is reassigned from Applic.getContext(), which may be
     * null.
     */
    private Context context;
    public Boolean isSelected = false;
    public CardJson cardJson = null;
    public String currency = null;
    public PaymentType thirdPartyPaymentProvider = null;

    /**
     * Ids are written to and read back from parcels.
     */
    public enum PaymentType {
        NONE(-1),
        CREDIT_CARD(1),
        GOOGLE_PAY(3),
        PAYPAL(4),
        VENMO(5);

        private final int id;

        PaymentType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        /**
         * An unknown id maps to NONE instead of null, so the label methods treat it as a card
         * option.
         */
        public static PaymentType getFromId(int value) {
            for (PaymentType type : PaymentType.values()) {
                if (type.getId() == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public PaymentOption(Context context, CardJson cardJson, PaymentType thirdPartyPaymentProvider, String currency,
                         boolean isSelected) {
        this.context = context;
        this.isSelected = isSelected;
        this.cardJson = cardJson;
        this.currency = currency;
        this.thirdPartyPaymentProvider = thirdPartyPaymentProvider;

    }

    /**
     * Counts as vaulted only with a card that has an id and is not flagged temporary.
     */
    public boolean isVaultedCreditCard() {
        return cardJson != null && cardJson.id != null && !cardJson.isTempCard;
    }

    /**
     * A null or NONE provider means a card, shown by its type string, or by the generic
     * credit-card label when there is no type. An explicit CREDIT_CARD provider always gets the
     * generic label, even when cardJson has a type.
     */
    public String getDisplayString() {

        if (thirdPartyPaymentProvider == null || thirdPartyPaymentProvider.equals(PaymentType.NONE)) {

            if (cardJson != null && cardJson.type != null) {
                return cardJson.type;
            } else {
                return context.getString(R.string.creditCard);
            }

        } else {

            switch (thirdPartyPaymentProvider) {
                case PAYPAL:
                    return context.getString(R.string.paypal);
                case GOOGLE_PAY:
                    return context.getString(R.string.googlePay);
                case VENMO:
                    return context.getString(R.string.venmo);
                case CREDIT_CARD:
                default:
                    return context.getString(R.string.creditCard);
            }
        }
    }

    /**
     * Follows the same branch choice as getDisplayString, but Venmo can add its account
     * identifier.
     */
    public String getReceiptDisplayString() {

        if (thirdPartyPaymentProvider == null || thirdPartyPaymentProvider.equals(PaymentType.NONE)) {

            if (cardJson != null && cardJson.type != null) {
                if (getReceiptPaymentMethodIdentifier() != null) {
                    return String.format("%s %s", cardJson.type, getReceiptPaymentMethodIdentifier());
                } else {
                    return cardJson.type;
                }
            } else {
                return context.getString(R.string.creditCard);
            }

        } else {

            switch (thirdPartyPaymentProvider) {
                case PAYPAL:
                    return context.getString(R.string.paypal);
                case GOOGLE_PAY:
                    return context.getString(R.string.googlePay);
                case VENMO:
                    // Adds the parenthesised identifier after the Venmo label. For example,
                    // identifier abc gives the Venmo label followed by " (abc)".
                    if (getReceiptPaymentMethodIdentifier() != null) {
                        return String.format("%s %s", context.getString(R.string.venmo), getReceiptPaymentMethodIdentifier());
                    } else {
                        return context.getString(R.string.venmo);
                    }
                case CREDIT_CARD:
                default:
                    return context.getString(R.string.creditCard);
            }
        }
    }

    /**
     * Only Venmo yields an identifier, wrapped in parentheses. A null or empty stored value gives
     * null, so receipts fall back to the bare label.
     */
    public String getReceiptPaymentMethodIdentifier() {
        if ((thirdPartyPaymentProvider == null) || (thirdPartyPaymentProvider.equals(PaymentType.NONE))) {
            return null;
        } else {
            switch (thirdPartyPaymentProvider) {
                case PAYPAL:
                case GOOGLE_PAY:
                    return null;
                case VENMO:
                    String venmoIdentifier = RewritePaymentsService.dataHolder.braintreeThirdPartyIdentifier;
                    if ((venmoIdentifier == null) || (venmoIdentifier.isEmpty())) {
                        return null;
                    } else {
                        return String.format("(%s)", venmoIdentifier);
                    }
                default:
                    return null;
            }
        }
    }

    // #region Parcelable stuff
    protected PaymentOption(Parcel in) {
        // Must follow writeToParcel's order: selection, card, provider id, then currency.
        isSelected = (Boolean) in.readValue(null);
        cardJson = in.readParcelable(CardJson.class.getClassLoader());
        thirdPartyPaymentProvider = PaymentType.getFromId(in.readInt());
        currency = in.readString();
        context = Applic.getContext();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isSelected);
        dest.writeParcelable(cardJson, flags);
        // A null provider is written as NONE's id, so unparceling yields NONE; the label methods
        // treat NONE and null the same.
        dest.writeInt(thirdPartyPaymentProvider == null ? PaymentType.NONE.getId() : thirdPartyPaymentProvider.getId());
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };
    // #endregion Parcelable Stuff
}
