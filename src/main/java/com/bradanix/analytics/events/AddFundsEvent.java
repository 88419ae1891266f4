/*
 * Describes a funds top-up: the constructor sets the event type and keeps the payment method,
 * amount, currency, auto-reload and vaulted flags, both account balances and the email, and the
 * getters hand them back as stored. No value is checked, so every field may be null.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class AddFundsEvent extends AblAnalyticsEvent {

    Boolean autoReloadEnabled;
    Boolean vaultedPaymentMethod;
    String paymentMethod;
    String paymentCurrency;
    Integer paymentAmount;
    Integer accountBalanceUSD;
    Integer accountBalanceCAD;
    String email;

    /**
     * Amount comes before currency in the arguments, though the fields list currency first; amount
     * and balances are Integers and no unit conversion is done here.
     */
    public AddFundsEvent(Boolean autoReloadEnabled, Boolean vaultedPaymentMethod, String paymentMethod, Integer paymentAmount, String paymentCurrency, Integer accountBalanceUSD, Integer accountBalanceCAD, String email) {
        this.eventType = AnalyticsEvent.ADD_FUNDS;
        this.autoReloadEnabled = autoReloadEnabled;
        this.vaultedPaymentMethod = vaultedPaymentMethod;
        this.paymentMethod = paymentMethod;
        this.paymentCurrency = paymentCurrency;
        this.paymentAmount = paymentAmount;
        this.accountBalanceUSD = accountBalanceUSD;
        this.accountBalanceCAD = accountBalanceCAD;
        this.email = email;
    }

    /**
     * Returns a boxed Boolean, so unboxing a null flag in a condition throws NullPointerException.
     */
    public Boolean isAutoReloadEnabled() {
        return autoReloadEnabled;
    }

    public Boolean isVaultedPaymentMethod() {
        return vaultedPaymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    public Integer getAccountBalanceUSD() {
        return accountBalanceUSD;
    }

    public Integer getAccountBalanceCAD() {
        return accountBalanceCAD;
    }

    public String getEmail() {
        return email;
    }
}
