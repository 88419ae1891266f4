/*
 * Requests the player's funds from the user repository; the caller receives nothing back.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun LegacyPaymentManager.loadPlayerFunds() {
    userRepo.getPlayerFunds()
}
