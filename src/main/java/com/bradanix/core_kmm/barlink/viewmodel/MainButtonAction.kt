/*
 * With no payment method set, opens the payment method UI; otherwise passes adding funds as the
 * callback to nonce validation.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal object MainButtonAction : () -> Unit{
    override fun invoke() {
        if(PaymentHandler.paymentMethod.value == null){
            PaymentHandler.showPaymentMethodUI()
        }else{
            PaymentHandler.validateNonce {
                PaymentHandler.validateAndAddFunds()
            }
        }
    }
}
