/*
 * Splits a jukebox package's credits into what its price buys at a given base price and the
 * surplus bonus.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class JukeboxPricing(val price: Int = 0, val credits: Int = 0) {
    internal fun getBonus(basePrice: Int): BonusData {
        if (basePrice <= 0) return BonusData(0, 0)

        // For example, price 500, base 100 and credits 7 give 5 bought credits and a bonus of 2.
        val creditBonus = credits - (price / basePrice)
        return BonusData(credits - creditBonus, creditBonus)
    }
}
