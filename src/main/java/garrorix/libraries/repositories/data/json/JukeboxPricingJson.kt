/*
 * Serializable price and credits pair for a jukebox tier, with both fields defaulting to
 * Constant.NULL_NUMBER.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import kotlinx.serialization.Serializable

@Serializable
data class JukeboxPricingJson(
    val price: Int = Constant.NULL_NUMBER,
    val credits: Int = Constant.NULL_NUMBER,
) : WebJson {
    /**
     * Uses integer division, so with a base of price 100 and 1 credit, price 500 with 6 credits
     * gives 6 - 5*1 = 1.
     */
    fun bonusFromBasePricing(basePricing: JukeboxPricingJson) =
        credits - (price / basePricing.price * basePricing.credits)

    /**
     * Gives the percent, truncated by toInt, of finalPricing's non-bonus credits that this tier
     * reaches.
     */
    fun progress(basePricing: JukeboxPricingJson, finalPricing: JukeboxPricingJson) =
        ((credits - bonusFromBasePricing(basePricing)).toFloat() / (finalPricing.credits - finalPricing.bonusFromBasePricing(
            basePricing
        )) * 100).toInt()
}
