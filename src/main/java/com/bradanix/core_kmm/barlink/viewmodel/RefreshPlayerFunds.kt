/*
 * Refreshes the player's funds by having the user repository fetch them.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun PaymentManager.refreshPlayerFunds() {
    userRepo.getPlayerFunds()
}
