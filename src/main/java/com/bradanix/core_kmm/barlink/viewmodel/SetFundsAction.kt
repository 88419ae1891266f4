package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.Currency

internal suspend fun setFundsAction(playerId: Int, authentication: String, balance: Int, vCoinBalance: Int, currency: String) {
    // The signed-in player is funded, so playerId and authentication are not forwarded.
    PaymentHandler.paymentRepo.setFunds(balance, vCoinBalance, Currency.valueOf(currency))
}
