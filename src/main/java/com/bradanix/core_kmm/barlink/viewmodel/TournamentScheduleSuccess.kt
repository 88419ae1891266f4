/*
 * Shows or hides the Tournament tab depending on whether a next tournament is scheduled, then
 * refreshes standings, scores, summary and player details in that order.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.TournamentScheduleDetails

suspend fun TriviaHandler.tournamentScheduleSuccess(details: TournamentScheduleDetails) {
    if (details.nextTournament != null) {
        addTab(TriviaScreen.Tab.Tournament)
    } else {
        _availableTabs.value = _availableTabs.value - TriviaScreen.Tab.Tournament
        isPlayerInTournament = false
    }

    getTournamentStandings()
    getTournamentScores()
    getTournamentSummary()
    getTournamentPlayerDetails()
}
