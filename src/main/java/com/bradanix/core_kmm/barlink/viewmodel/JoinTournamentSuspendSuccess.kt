/*
 * Records whether the player is in a running tournament and ends the join form's submitting state;
 * the purchase itself is not read.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse
import com.bradanix.core_kmm.barlink.data.TournamentStatus

suspend fun TriviaHandler.joinTournamentSuspendSuccess(purchase: PurchaseWithPaymentResponse) {
    val details = tournamentMgr.tournamentPlayerDetails.value
    isPlayerInTournament = details?.status == TournamentStatus.Running
    joinState.value = joinState.value.copy(isSubmitting = false)
}
