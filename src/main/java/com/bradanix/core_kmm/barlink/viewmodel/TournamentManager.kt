/*
 * Keeps tournament screen state loaded through TriviaRepo and exposes it as read-only StateFlows.
 * Each suspend fetch calls the repo and, only on success (via doSuccess), writes the result into
 * its matching private flow, then returns the Completed result to the caller. Most fetches pass
 * the stored tournamentId, so updateTournamentId should run before them, or null is sent.
 * getTournamentPlayerDetails also derives the visible tab list from the tournament status. Whether
 * any tournament history exists is held in a companion flow shared by every instance.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.PlayerScoreDetails
import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentScheduleDetails
import com.bradanix.core_kmm.barlink.data.TournamentStandings
import com.bradanix.core_kmm.barlink.data.TournamentStatus
import com.bradanix.core_kmm.barlink.data.TournamentSummaryListDetails
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.barlink.repository.TriviaRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.local

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.koin.core.component.inject

class TournamentManager: ScopeHolder() {
    private val triviaRepo: TriviaRepo by inject()

    private val _tournamentSchedule: MutableStateFlow<TournamentScheduleDetails?> = MutableStateFlow(null)
    val tournamentSchedule = _tournamentSchedule.asStateFlow()

    private val _tournamentStandings: MutableStateFlow<TournamentStandings?> = MutableStateFlow(null)
    val tournamentStandings = _tournamentStandings.asStateFlow()

    /**
     * Kept apart from _tournamentStandings; filled by the standings call made with the flag set to
     * true.
     */
    private val _tournamentWinnerStandings: MutableStateFlow<TournamentStandings?> = MutableStateFlow(null)
    val tournamentWinnerStandings = _tournamentWinnerStandings.asStateFlow()

    private val _tournamentPlayerDetails: MutableStateFlow<TournamentPlayerDetails?> = MutableStateFlow(null)
    val tournamentPlayerDetails = _tournamentPlayerDetails.asStateFlow()

    private val _tournamentScores: MutableStateFlow<PlayerScoreDetails?> = MutableStateFlow(null)
    val tournamentScores = _tournamentScores.asStateFlow()

    private val _tournamentSummary: MutableStateFlow<TournamentSummaryListDetails?> = MutableStateFlow(null)
    val tournamentSummary = _tournamentSummary.asStateFlow()

    private val _tabs = MutableStateFlow<List<TournamentDetailsTab>>(emptyList())
    val tabs: StateFlow<List<TournamentDetailsTab>> = _tabs.asStateFlow()

    /**
     * Stays null until updateTournamentId is called; read by the rules URL, joining, standings,
     * scores and player details.
     */
    private var tournamentId: Int? = null
    /**
     * Fills the resource string with the current environment's tournament web service and an id,
     * preferring the local id, then the repo's tournId, then an empty string.
     */
    fun getRulesWebUrl(): String = CoreRes.strings.tap_here_webview_url.local(
        AppConfig.currEnv.tournamentWebService,
        tournamentId ?: triviaRepo.tournId ?: ""
    )

    /**
     * Resets only the shared companion flag, not _tournamentSummary, so every instance sees the
     * change.
     */
    fun clearTournamentSummary() {
        showTournamentHistory.value = null
    }

    /**
     * Passed straight through; the result is not stored in any flow.
     */
    suspend fun getSchedules(scheduleId: Int, locationId: Int): Completed<TriviaSchedules> =
        triviaRepo.getSchedules(scheduleId, locationId)

    /**
     * Uses the stored tournamentId; the success block is empty, so nothing is cached.
     */
    suspend fun joinTournament(deviceId: Int): Completed<PurchaseWithPaymentResponse> = triviaRepo
        .joinTournament(deviceId, tournamentId)
        .doSuccess {
        }

    suspend fun getTournamentSchedule(deviceId: Int): Completed<TournamentScheduleDetails> =
        triviaRepo.getTournamentSchedule(deviceId).doSuccess {
            _tournamentSchedule.value = it
        }

    suspend fun getTournamentWinnersStandings(): Completed<TournamentStandings> =
        triviaRepo.getTournamentStandings(tournamentId, true).doSuccess {
            _tournamentWinnerStandings.value = it
        }

    suspend fun getTournamentStandings(): Completed<TournamentStandings> =
        triviaRepo.getTournamentStandings(tournamentId, false).doSuccess {
            _tournamentStandings.value = it
        }

    suspend fun getTournamentScores(): Completed<PlayerScoreDetails> =
        triviaRepo.getScores(tournamentId).doSuccess {
            _tournamentScores.value = it
        }

    suspend fun getTournamentSummary(): Completed<TournamentSummaryListDetails> =
        triviaRepo.summaryList().doSuccess {
            // An empty list sets false, not null, so observers can tell "no history" apart from
            // "not loaded or cleared".
            showTournamentHistory.value = it.tournaments.isNotEmpty()
            _tournamentSummary.value = it
        }

    suspend fun getTournamentPlayerDetails() =
        triviaRepo.getTournamentPlayerDetails(tournamentId).doSuccess {
            _tournamentPlayerDetails.value = it
            // For example, a Running status yields four tabs (Details, Prizes, Score, Standing),
            // Awarding or Complete swaps Standing for Winner, and Starting, Invalid or Scheduled
            // show only Details and Prizes.
            _tabs.value = when (it.status) {
                TournamentStatus.Starting, TournamentStatus.Invalid,  TournamentStatus.Scheduled -> {
                    listOf(
                        TournamentDetailsTab.Details,
                        TournamentDetailsTab.Prizes
                    )
                }

                TournamentStatus.Running -> {
                    listOf(
                        TournamentDetailsTab.Details,
                        TournamentDetailsTab.Prizes,
                        TournamentDetailsTab.Score,
                        TournamentDetailsTab.Standing
                    )
                }

                TournamentStatus.Awarding, TournamentStatus.Complete -> {
                    listOf(
                        TournamentDetailsTab.Details,
                        TournamentDetailsTab.Prizes,
                        TournamentDetailsTab.Score,
                        TournamentDetailsTab.Winner
                    )
                }
            }
        }

    /**
     * Not validated; it affects only calls made after it, not flows that are already filled.
     */
    fun updateTournamentId(id: Int) {
        tournamentId = id
    }

    companion object {
        /**
         * Lives in the companion object, so one value is shared by all TournamentManager
         * instances; null means not yet known.
         */
        val showTournamentHistory: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    }
}
