/*
 * Exposes trivia tournament calls from TriviaService and remembers the next tournament id so later
 * calls can omit it. getTournamentSchedule stores that id in tournId, and the id-based methods
 * fall back to it when given null. joinTournament chains three service calls: schedule, then
 * player details, then purchase.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.PlayerScoreDetails
import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse
import com.bradanix.core_kmm.barlink.data.TournamentScheduleDetails
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentStandings
import com.bradanix.core_kmm.barlink.data.TournamentSummaryListDetails
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.barlink.service.TriviaService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed

class TriviaRepoImpl(
    private val triviaService: TriviaService
): BaseRepo(), TriviaRepo {

    init {
        initialize()
    }

    // The username screen is shown only once: the flag is cleared after the first read.
    override val showUsernameScreen: Boolean
        get() = Store.base.getBoolean(key = "showUsernameTrivia", default = true)
            .also { if (it) Store.base.setPrimitive(key = "showUsernameTrivia", value = false) }

    /**
     * Set only by a successful getTournamentSchedule, to the next tournament's id or null when
     * there is none.
     */
    override var tournId: Int? = null

    override suspend fun getSchedules(scheduleId: Int, locationId: Int, channel: String) =
        triviaService.getSchedules(scheduleId, locationId, channel)

    override suspend fun joinTournament(
        deviceId: Int,
        tournamentId: Int?
    ): Completed<PurchaseWithPaymentResponse> {
        // Stays a failure when the schedule call fails, no id is found, or the player-details step
        // fails.
        var res: Completed<PurchaseWithPaymentResponse> = BaseFailure(Unit)
        // The schedule is fetched first so tournId is fresh before it is read as the fallback; an
        // explicit tournamentId still wins. Example: tournamentId null and next tournament 7 means
        // details for 7, then a purchase for 7.
        getTournamentSchedule(deviceId)
            .doSuccess {
                (tournamentId ?: tournId)?.let { id ->
                    MusicHandler.processFailure(
                        triviaService.getTournamentPlayerDetails(id)
                    ).doSuccess { res = triviaService.purchaseWithPayment(id) }
                }
            }
        return res
    }

    /**
     * A successful schedule with no next tournament resets tournId to null.
     */
    override suspend fun getTournamentSchedule(deviceId: Int): Completed<TournamentScheduleDetails> =
        triviaService.getTournamentSchedule(deviceId)
            .doSuccess { tournId = it.nextTournament?.tournamentId }

    /**
     * With no id passed or stored, this returns InvalidRequest without calling the service.
     */
    override suspend fun getTournamentStandings(
        tournamentId: Int?,
        onlyWinners: Boolean
    ): Completed<TournamentStandings> =
        (tournamentId ?: tournId)
            ?.run { triviaService.getTournamentStandings(this, onlyWinners) }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Same id fallback and InvalidRequest rule as getTournamentStandings.
     */
    override suspend fun getTournamentPlayerDetails(tournamentId: Int?): Completed<TournamentPlayerDetails> =
        (tournamentId ?: tournId)
            ?.run { triviaService.getTournamentPlayerDetails(this) }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Same id fallback and InvalidRequest rule as getTournamentStandings.
     */
    override suspend fun getScores(tournamentId: Int?): Completed<PlayerScoreDetails> =
        (tournamentId ?: tournId)
            ?.run { triviaService.getScores(this) }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Needs no tournament id and leaves tournId unchanged.
     */
    override suspend fun summaryList(): Completed<TournamentSummaryListDetails> =
        triviaService.summaryList()
}
