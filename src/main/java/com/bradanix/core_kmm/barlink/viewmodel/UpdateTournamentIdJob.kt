/*
 * Switches the tournament manager to a new id, then fetches scores, standings, winners and player
 * details in order before showing the details screen.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun updateTournamentIdJob(tournamentId: Int) {
    // The id is set before the fetches, which take no id argument.
    AccountHandler.tournamentMgr.updateTournamentId(tournamentId)
    AccountHandler.tournamentMgr.getTournamentScores()
    AccountHandler.tournamentMgr.getTournamentStandings()
    AccountHandler.tournamentMgr.getTournamentWinnersStandings()
    AccountHandler.tournamentMgr.getTournamentPlayerDetails()
    AccountHandler.navigate(AccountScreen.TournamentDetails)
}
