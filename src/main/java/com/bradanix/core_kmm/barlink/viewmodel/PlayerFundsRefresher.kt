/*
 * Asks the user repository to reload the player's funds and discards the result.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal class PlayerFundsRefresher(private val manager: PaymentManager) {
    suspend operator fun invoke() { manager.userRepo.getPlayerFunds() }
}
