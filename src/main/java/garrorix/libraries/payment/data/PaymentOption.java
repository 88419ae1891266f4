/*
 * Represents one selectable payment method and builds its labels for the picker and the receipt.
 * The method is either a card held in cardJson or, when cardJson is null, a third-party provider.
 * A card takes precedence over the provider when choosing a label. The Venmo receipt suffix is
 * read on demand from the shared RewritePaymentsService.dataHolder. The Context is not parcelled;
 * a rebuilt option takes the application context from Applic.
 */
package garrorix.libraries.payment.data;

import garrorix.libraries.base.R;
import garrorix.libraries.base.data.json.CardJson;
import garrorix.libraries.base.data.model.PaymentType;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.payment.service.RewritePaymentsService;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class PaymentOption implements Parcelable {
    public Boolean isSelected;
    public CardJson cardJson;
    /**
     * Used only to look up string resources for the labels.
     */
    private Context context;
    public PaymentType thirdPartyPaymentProvider;
    public String currency;

    public PaymentOption(Context context, CardJson cardJson, PaymentType thirdPartyPaymentProvider, String currency, boolean isSelected) {
        this.context = context;

        this.isSelected = isSelected;
        this.cardJson = cardJson;

        this.currency = currency;

        this.thirdPartyPaymentProvider = thirdPartyPaymentProvider;
    }

    public boolean isVaultedCreditCard() {
        // A vaulted card needs a server id and must not be a temporary card; a card without an id
        // still counts as a card but not as vaulted.
        return (cardJson != null && cardJson.id != null && !cardJson.isTempCard);
    }

    public boolean isCard() {
        return (cardJson != null);
    }

    public String getDisplayString() {
        if (isCard()) {
            if (cardJson != null && cardJson.type != null) {
                return cardJson.type;
            } else {
                return context.getString(R.string.creditCard);
            }
        }
        switch (thirdPartyPaymentProvider) {
            case PAYPAL:
                return context.getString(R.string.paypal);
            case GOOGLE_PAY:
                return context.getString(R.string.googlePay);
            case VENMO:
                return context.getString(R.string.venmo);
            default:
                return context.getString(R.string.creditCard);
        }
    }

    public String getReceiptDisplayString() {
        if (isCard()) {
            if (cardJson != null && cardJson.type != null) {
                // The identifier reads shared state on each call; for a card it is non-null only
                // when the provider field is also VENMO.
                if (getReceiptPaymentMethodIdentifier() != null)
                    return String.format("%s %s", cardJson.type, getReceiptPaymentMethodIdentifier());
                else
                    return cardJson.type;
            } else {
                return context.getString(R.string.creditCard);
            }
        }
        switch (thirdPartyPaymentProvider) {
            case PAYPAL:
                return context.getString(R.string.paypal);
            case GOOGLE_PAY:
                return context.getString(R.string.googlePay);
            case VENMO:
                // Example: with a stored identifier abc, the result is the Venmo label, a space,
                // then (abc).
                if (getReceiptPaymentMethodIdentifier() != null)
                    return String.format("%s %s", context.getString(R.string.venmo), getReceiptPaymentMethodIdentifier());
                else
                    return context.getString(R.string.venmo);
            default:
                return context.getString(R.string.creditCard);
        }
    }

    public String getReceiptPaymentMethodIdentifier() {
        String identifier = null;
        // Returns null for every provider other than Venmo, and for Venmo when no identifier is
        // stored or it is empty; callers then fall back to the bare label.
        if (thirdPartyPaymentProvider == PaymentType.VENMO) {
            String thirdPartyBraintreeId = RewritePaymentsService.dataHolder.braintreeThirdPartyIdentifier;
            if (thirdPartyBraintreeId != null && !thirdPartyBraintreeId.isEmpty()) {
                identifier = String.format("(%s)", thirdPartyBraintreeId);
            }
        }
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order isSelected, cardJson, provider, currency, and the Parcel
        // constructor reads them back in that same order.
        dest.writeValue(isSelected);
        dest.writeParcelable(this.cardJson, flags);
        // The provider is written as the enum itself, so a card option without one (null) is
        // written too.
        dest.writeSerializable(this.thirdPartyPaymentProvider);
        dest.writeString(this.currency);
    }

    protected PaymentOption(Parcel in) {
        // A null class loader is enough here because Boolean is a platform type.
        this.isSelected = (Boolean) in.readValue(null);
        this.cardJson = in.readParcelable(CardJson.class.getClassLoader());
        this.thirdPartyPaymentProvider = (PaymentType) in.readSerializable();
        this.currency = in.readString();
        // The Context is not in the Parcel, so the rebuilt option uses the application context for
        // its string lookups.
        this.context = Applic.getContext();
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        // Rebuild from a Parcel
        @Override
        public PaymentOption createFromParcel(Parcel source) {
            return new PaymentOption(source);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };
}
