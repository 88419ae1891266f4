// Stand-in for Braintree Android SDK v3's CardBuilder (billing service; v3 is not served here): the card fields of a tokenize request.
package com.braintreepayments.api.models;

public class CardBuilder {
    private String cardNumber;
    private String expirationDate;
    private String cardholderName;
    private String cvv;
    private String postalCode;

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }

    public CardBuilder cardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public CardBuilder postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }
}
