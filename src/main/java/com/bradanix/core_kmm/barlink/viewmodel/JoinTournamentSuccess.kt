/*
 * After a successful join, connects the player to the tournament and clears the selected tab.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse

suspend fun TriviaHandler.joinTournamentSuccess(purchase: PurchaseWithPaymentResponse) {
    connectPlayerToTournament()
    clearSelectedTab()
}
