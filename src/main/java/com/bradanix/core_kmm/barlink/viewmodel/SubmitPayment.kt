/*
 * Charges the selected funding amount to a payment method, then on success refreshes the balance
 * and notifies the funds handler.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod

suspend fun LegacyPaymentManager.submitPayment(paymentId: String, paymentMethod: PaymentMethod) {
    // The payment result passes through handler.processFailure before doSuccess attaches the
    // refresh.
    handler.processFailure(paymentRepo
        .executePayment(
            paymentId,
            paymentMethod.nonce,
            paymentMethod.postalCode,
            selectedFundingLevel.amount,
            paymentMethod.type.displayName
        ))
        .doSuccess {
            // The new balance is fetched before the receipt opens.
            userRepo.getPlayerFunds()
            FundsHandler.onPaymentSuccess()
        }
}
