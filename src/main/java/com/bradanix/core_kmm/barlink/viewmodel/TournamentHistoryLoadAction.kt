/*
 * Suspending action that fetches the tournament summary through AccountHandler's tournament
 * manager and, when the call succeeds, publishes its tournaments into the given state flow.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class TournamentHistoryLoadAction(
    private val tournamentSummaryList: MutableStateFlow<List<TournamentPlayerDetails>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = with(AccountHandler) {
            tournamentMgr.getTournamentSummary().processFailure()
        }
        // If the call fails, the flow keeps its previous list.
        result.doSuccess {
            tournamentSummaryList.value = it.tournaments
        }
    }
}
