/*
 * Treats a player with any recorded last join day as in the tournament and connects them;
 * otherwise marks them as out.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails

suspend fun TriviaHandler.tournamentPlayerDetailsBlock(details: TournamentPlayerDetails) {
    if (details.playerStatus.lastDayJoined != null) {
        connectPlayerToTournament()
    } else {
        isPlayerInTournament = false
    }
}
