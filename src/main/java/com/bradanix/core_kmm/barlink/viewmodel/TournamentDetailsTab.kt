/*
 * Defines the tournament details tabs, each with a label that local computes once from a CoreRes
 * string when the enum loads.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.util.local

enum class TournamentDetailsTab(val text: String) {
	Details(local(CoreRes.strings.details_tab)),
	Prizes(local(CoreRes.strings.prize_tab)),
	Score(local(CoreRes.strings.scores_tab)),
	Standing(local(CoreRes.strings.standings_tab)),
	Winner(local(CoreRes.strings.winners))
}
