package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun setFundsAction(playerId: Int, authentication: String, balance: Int, vCoinBalance: Int, currency: String) {
    // Arguments are forwarded unchanged and in the same order to paymentRepo.setFunds.
    PaymentHandler.paymentRepo.setFunds(playerId, authentication, balance, vCoinBalance, currency)
}
