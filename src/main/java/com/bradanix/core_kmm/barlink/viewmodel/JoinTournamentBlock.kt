/*
 * Joins the tournament keyed by the trivia device's numeric id, then hands a successful purchase
 * to joinTournamentSuccess.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager

suspend fun TriviaHandler.joinTournamentBlock() {
    val triviaDevice = FeatureManager.triviaDevice ?: return
    val tournamentId = triviaDevice.deviceId?.toInt() ?: return

    tournamentMgr.joinTournament(
        deviceId = tournamentId
    ).processFailureForTab().doSuccess { joinTournamentSuccess(it) }
}
