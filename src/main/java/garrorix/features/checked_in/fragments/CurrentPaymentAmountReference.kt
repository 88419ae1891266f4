/*
 * Exposes a RewriteAddFundsFragment's currentPaymentAmount as a mutable property reference bound
 * to one fragment, so reads and writes go to that fragment.
 */
package garrorix.features.checked_in.fragments

import garrorix.libraries.payment.data.PaymentAmount

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CurrentPaymentAmountReference(fragment: RewriteAddFundsFragment?) : MutablePropertyReference0Impl(fragment, RewriteAddFundsFragment::class.java, "currentPaymentAmount", "getCurrentPaymentAmount()Lamismartbar/libraries/payment/data/PaymentAmount;", 0) {
    /**
     * Both get and set cast the receiver, so they throw if the fragment passed in was null.
     */
    override fun get(): Any {
        return (receiver as RewriteAddFundsFragment).currentPaymentAmount
    }

    /**
     * Any value that is not a PaymentAmount, including null, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as RewriteAddFundsFragment).currentPaymentAmount = value as PaymentAmount
    }
}
