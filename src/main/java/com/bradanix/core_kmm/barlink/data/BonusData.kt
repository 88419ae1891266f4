package com.bradanix.core_kmm.barlink.data

/**
 * A bonus tier: the credits to buy (or still to buy) and the bonus credits they earn.
 */
data class BonusData(
    val totalCreditsNeeded: Int,
    val bonusEarned: Int,
) {
    val creditsUntilBonus: Int get() = totalCreditsNeeded
}
