/*
 * Holds one serializable location with its devices and its session progress and bonus balance in
 * pennies, and builds localized reward messages from a device's pricing tiers. Credit conversion
 * and tier bonuses are delegated to the DeviceJson passed in, and strings come from
 * Applic.context, which must be ready before a message is built.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.Applic
import kotlinx.serialization.Serializable

@Serializable
data class LocationJson(
    override val id: Int = -Int.MAX_VALUE,
    val name: String = "",
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipcode: String? = null,
    val geocode: GeocodeJson = GeocodeJson(),
    val distance: Double = -Int.MAX_VALUE.toDouble(),
    val devices: List<DeviceJson> = emptyList(),
    val canInteract: Boolean = devices.any { it.canInteract },
    val sessionProgress: Int = 0,
    val bonusBalance: Int = 0,
    val isFavorite: Boolean = false,
) : WebJson, IdAware<Int> {
    // Serialized, but kept out of the data class members (copy, equals, hashCode, toString).
    val device: DeviceJson = devices.firstOrNull() ?: DeviceJson()

    fun getCreditsForSessionProgress(jukebox: DeviceJson): Int =
        jukebox.convertPenniesToCredits(sessionProgress)

    fun getBonusCredits(jukebox: DeviceJson): Int = jukebox.convertPenniesToCredits(bonusBalance)

    fun getCreditsToSpendForNextReward(device: DeviceJson): String {
        var costToReward = 0
        var bonus = 0
        var previousBonus = 0

        // Index 0 is the base tier that every bonus is measured against, so the scan starts at 1
        // and stops at the first tier whose price is above sessionProgress.
        for (i in 1 until device.pricing.size) {
            val nextSchedule = device.pricing[i]
            if (sessionProgress < nextSchedule.price) {
                // Credits still needed: for example, a tier worth 10 credits, progress worth 4 and
                // a bonus worth 1 give 10 - 4 + 1 = 7.
                costToReward =
                    device.convertPenniesToCredits(nextSchedule.price) -
                        this.getCreditsForSessionProgress(device) +
                        this.getBonusCredits(device)
                // Only the bonus gained beyond the last tier already passed is reported.
                bonus =
                    nextSchedule.bonusFromBasePricing(device.pricing[0]) - previousBonus
                break
            } else {
                previousBonus = nextSchedule.bonusFromBasePricing(device.pricing[0])
            }
        }

        // Both stay zero when every tier after index 0 is already reached; with at least two
        // tiers, the step between the last two tiers is shown instead.
        if ((costToReward == 0 && bonus == 0) && (device.pricing.isNotEmpty()) && (device.pricing.size >= 2)) {
            val baseReward = device.pricing[0]
            val maxReward = device.pricing[device.pricing.size - 1]
            val maxRewardMinus1 = device.pricing[device.pricing.size - 2]

            val bonusEarned = maxReward.bonusFromBasePricing(baseReward)
            val penultimateBonus = maxRewardMinus1.bonusFromBasePricing(baseReward)
            val nextBonus = bonusEarned - penultimateBonus

            return Applic.context.getString(R.string.bonusToastMessage, nextBonus)
        }

        // The plural suffix is added only when bonus is above 1.
        return when {
            else ->
                Applic.context.getString(
                    R.string.bonusInfoMessageWithProgress,
                    costToReward,
                    bonus,
                    if (bonus > 1) "s" else ""
                )
        }
    }
}
