/*
 * Fetches the schedule for the tournament keyed by the trivia device's numeric id; unlike the join
 * request, failures are not passed to processFailureForTab.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager

suspend fun TriviaHandler.getTournamentScheduleBlock() {
    val triviaDevice = FeatureManager.triviaDevice ?: return
    val tournamentId = triviaDevice.deviceId?.toInt() ?: return

    tournamentMgr.getTournamentSchedule(
        deviceId = tournamentId
    ).doSuccess { tournamentScheduleSuccess(it) }
}
