/*
 * Provides a suspend callback that reloads the player's funds from the user repository.
 */
package com.bradanix.core_kmm.barlink.viewmodel

private fun onUserStateChanged(): suspend () -> Unit = {
    AdyenPaymentManager.userRepo.getPlayerFunds()
}
