/*
 * Declares the trivia and tournament contract: schedules, scores, summaries, tournament schedules,
 * player details, standings and joining a tournament. Each call suspends and returns a Completed
 * value. tournId is a mutable nullable property, and showUsernameScreen is a read-only flag.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.PlayerScoreDetails
import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentScheduleDetails
import com.bradanix.core_kmm.barlink.data.TournamentStandings
import com.bradanix.core_kmm.barlink.data.TournamentSummaryListDetails
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.shared.util.Completed

interface TriviaRepo {
    suspend fun getSchedules(
        scheduleId: Int,
        locationId: Int,
        channel: String = "trivia",
    ): Completed<TriviaSchedules>

    suspend fun getScores(tournamentId: Int? = null): Completed<PlayerScoreDetails>
    suspend fun summaryList(): Completed<TournamentSummaryListDetails>
    suspend fun getTournamentSchedule(deviceId: Int): Completed<TournamentScheduleDetails>
    suspend fun getTournamentPlayerDetails(tournamentId: Int? = null): Completed<TournamentPlayerDetails>
    /**
     * onlyWinners has no default and follows a defaulted parameter, so a caller omitting
     * tournamentId must name it, as in getTournamentStandings(onlyWinners = true).
     */
    suspend fun getTournamentStandings(
        tournamentId: Int? = null,
        onlyWinners: Boolean
    ): Completed<TournamentStandings>

    suspend fun joinTournament(
        deviceId: Int,
        tournamentId: Int? = null,
    ): Completed<PurchaseWithPaymentResponse>

    var tournId: Int?
    val showUsernameScreen: Boolean
}
