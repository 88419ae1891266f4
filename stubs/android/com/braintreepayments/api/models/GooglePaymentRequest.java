// Stand-in for Braintree Android SDK v3's GooglePaymentRequest (billing service; v3 is not served here): what a Google Pay request asks for.
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePaymentRequest {
    private TransactionInfo transactionInfo;
    private boolean billingAddressRequired;
    private String googleMerchantName;
    private String googleMerchantId;

    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    public GooglePaymentRequest billingAddressRequired(boolean billingAddressRequired) {
        this.billingAddressRequired = billingAddressRequired;
        return this;
    }

    public GooglePaymentRequest googleMerchantName(String googleMerchantName) {
        this.googleMerchantName = googleMerchantName;
        return this;
    }

    public GooglePaymentRequest googleMerchantId(String googleMerchantId) {
        this.googleMerchantId = googleMerchantId;
        return this;
    }
}
