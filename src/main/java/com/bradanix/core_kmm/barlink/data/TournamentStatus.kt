package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware

/**
 * Status of a tournament as the tournament service sends it; unknown ids decode as Invalid.
 */
enum class TournamentStatus(override val id: Int) : IdAware<Int> {
    Invalid(-1),
    Scheduled(0),
    Starting(1),
    Running(2),
    Awarding(3),
    Complete(4),
}
