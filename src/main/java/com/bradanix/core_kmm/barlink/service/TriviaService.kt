/*
 * Declares the suspending trivia and tournament operations. Each returns its result wrapped in
 * Completed, so callers invoke them from a coroutine and then inspect the Completed value.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.PlayerScoreDetails
import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentScheduleDetails
import com.bradanix.core_kmm.barlink.data.TournamentStandings
import com.bradanix.core_kmm.barlink.data.TournamentSummaryListDetails
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.shared.util.Completed

interface TriviaService {
    /**
     * channel defaults to "trivia" when callers pass only the schedule and location ids.
     */
    suspend fun getSchedules(scheduleId:Int, locationId: Int, channel:String = "trivia"): Completed<TriviaSchedules>
    suspend fun getScores( tournamentId: Int): Completed<PlayerScoreDetails>
    suspend fun getTournamentPlayerDetails(tournamentId: Int, ): Completed<TournamentPlayerDetails>
    suspend fun purchaseWithPayment(tournamentId:Int) : Completed<PurchaseWithPaymentResponse>
    /**
     * Unlike the other tournament calls, this one is keyed by a device id rather than a tournament
     * id.
     */
    suspend fun getTournamentSchedule(deviceId:Int) : Completed<TournamentScheduleDetails>
    suspend fun getTournamentStandings(tournamentId: Int, onlyWinners:Boolean): Completed<TournamentStandings>
    suspend fun summaryList() : Completed<TournamentSummaryListDetails>
}
