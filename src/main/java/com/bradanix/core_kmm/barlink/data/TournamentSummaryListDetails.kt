/*
 * Holds one page of tournament entries with its page number and page size, and splits the entries
 * by status into three lists that are computed once, at construction.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class TournamentSummaryListDetails(
    val tournaments: List<TournamentPlayerDetails>,
    val resultsPerPage: Int,
    val page: Int,
) {
    /**
     * Starting counts as upcoming, not in progress.
     */
    val upcoming: List<TournamentPlayerDetails> = tournaments.filter { it.status == TournamentStatus.Scheduled || it.status == TournamentStatus.Starting }
    val inProgress: List<TournamentPlayerDetails> = tournaments.filter { it.status == TournamentStatus.Running }
    /**
     * Awarding counts as completed, and a tournament with any status not named in these filters
     * appears in none of the three lists.
     */
    val completed: List<TournamentPlayerDetails> = tournaments.filter { it.status == TournamentStatus.Awarding || it.status == TournamentStatus.Complete }
}
