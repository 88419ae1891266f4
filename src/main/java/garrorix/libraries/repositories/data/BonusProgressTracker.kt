/*
 * Tracks one session's spending and bonus balance at a location, starting from the location's
 * session progress and bonus balance. recordCompletedTransaction is the only mutator: each receipt
 * advances progress, adds to the spent totals and replaces the current balance. The spent and
 * earned getters derive credit counts from those running totals through the device's
 * penny-to-credit conversion. progressWithinPricingLevel maps current progress onto the device's
 * pricing tiers as a percentage, and getProjectedBonusCredits estimates a bonus for a given
 * progress.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.data.json.JukeboxPricingJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.ReceiptJson

class BonusProgressTracker(private val location: LocationJson) {
    var currentProgress: Int = location.sessionProgress
        private set
    var currentBonusBalance: Int = location.bonusBalance
        private set
    /**
     * Captured once at construction, before any transaction changes currentBonusBalance;
     * bonusCreditsEarned measures against it.
     */
    private val mOriginalBonusBalance = currentBonusBalance
    private var mTotalCreditsSpent: Int = 0
    private var mBonusBalanceEarned: Int = 0
    private var mBonusBalanceSpent: Int = 0

    /**
     * Paid credits are the total spent minus the part covered by bonus balance, e.g. 10 credits
     * spent with 3 from bonus gives 7.
     */
    val creditsSpent: Int
        get() = mTotalCreditsSpent - bonusCreditsSpent

    val bonusCreditsSpent: Int
        get() = location.device.convertPenniesToCredits(mBonusBalanceSpent)

    /**
     * Balance left from the original after spending is original minus spent, floored at 0;
     * anything above that in the current balance counts as earned. E.g. original 100, spent 40,
     * current 90 pennies: 90 - 60 = 30 pennies, then converted to credits.
     */
    val bonusCreditsEarned: Int
        get() = location.device.convertPenniesToCredits((currentBonusBalance - (mOriginalBonusBalance - mBonusBalanceSpent).coerceAtLeast(0)).coerceAtLeast(0))

    /**
     * The price is converted to credits before it is added to the running total.
     */
    fun recordCompletedTransaction(price: Int, receipt: ReceiptJson) {
        mTotalCreditsSpent += location.device.convertPenniesToCredits(price)
        // Must be computed before the last line of this method overwrites currentBonusBalance,
        // since it compares the receipt against the balance held before this transaction.
        val bonusBalanceEarned: Int = receipt.bonusCreditBalance - currentBonusBalance
        // A negative sessionProgress leaves the current progress unchanged.
        if (receipt.sessionProgress >= 0) currentProgress = receipt.sessionProgress
        if (bonusBalanceEarned > 0) mBonusBalanceEarned += bonusBalanceEarned
        mBonusBalanceSpent += receipt.bonusCreditsUsed + receipt.promoCreditsUsed
        // The new balance is bonus plus promo balance, and bonus plus promo used both count as
        // spent.
        currentBonusBalance = receipt.bonusCreditBalance + receipt.promoCreditBalance
    }

    /**
     * Level 0 is the base; each higher level's threshold is its credits minus its bonus over the
     * base. The loop picks the first level whose threshold exceeds progress as the end and the
     * last level below it as the start. E.g. thresholds 10 and 25, progress 15: start 10, end 25,
     * (15 - 10) * 100 / 15 = 33. An empty pricing list throws at index 0.
     */
    val progressWithinPricingLevel: Int get() {
        val pricingLevels = location.device.pricing
        val zeroPricingLevel: JukeboxPricingJson = pricingLevels[0]
        var pricingLevelStart = pricingLevels[0]
        var pricingLevelEnd = pricingLevels[0]
        val displayedCurrentProgress = location.device.convertPenniesToCredits(currentProgress)
        var pastCurrentProgress = false

        // With only the base level there is no range to measure, so progress is 0.
        if (pricingLevels.size == 1) {
            return 0
        }

        // Once the end level is found, pastCurrentProgress stops both branches, so later levels
        // are ignored.
        for (pricingLevel in pricingLevels.subList(1, pricingLevels.size)) {
            if (displayedCurrentProgress < (pricingLevel.credits - pricingLevel.bonusFromBasePricing(zeroPricingLevel)) && !pastCurrentProgress) {
                pastCurrentProgress = true
                pricingLevelEnd = pricingLevel
            } else if (!pastCurrentProgress) {
                pricingLevelStart = pricingLevel
            }
        }

        // Progress at or past every level's end fills the top level.
        if (!pastCurrentProgress) {
            return 100
        }

        val pricingLevelStartBonusing = pricingLevelStart.credits - pricingLevelStart.bonusFromBasePricing(zeroPricingLevel)
        val pricingLevelEndBonusing = pricingLevelEnd.credits - pricingLevelEnd.bonusFromBasePricing(zeroPricingLevel)

        // The start never moved past the base, e.g. end threshold 10 and progress 4 gives 40.
        if (pricingLevelStart == pricingLevels[0]) {
            /* Still within the base pricing level, so the start of the range counts as 0 */
            return (((location.device.convertPenniesToCredits(currentProgress).toFloat() - 0.0f) * 100) / (pricingLevelEndBonusing - 0.0f)).toInt()
        }

        return (((location.device.convertPenniesToCredits(currentProgress).toFloat() - pricingLevelStartBonusing) * 100) / (pricingLevelEndBonusing - pricingLevelStartBonusing)).toInt()
    }

    /**
     * Each pass takes the largest bonus among levels whose required credits the remaining progress
     * reaches, then subtracts the last level's requirement; passes repeat while the remainder
     * still reaches level 0's requirement. maxBonusCredits is reset per pass, so the result comes
     * from the final pass. With one or no bonus levels it returns 0. E.g. requirements 5 and 20,
     * bonuses 1 and 5, input 8: one pass yields 1.
     */
    fun getProjectedBonusCredits(projectedProgressInCredits: Int): Int {
        val bonusLevels = location.device.bonusPricingLevels
        var maxBonusCredits = 0
        if (bonusLevels.size > 1) {
            val progressToReachMaxBonus = location.device.getCreditsRequiredForBonusLevel(0)
            val progressToReachMaxBonusNext = location.device.getCreditsRequiredForBonusLevel(bonusLevels.size - 1)
            var progressRemaining = projectedProgressInCredits
            do {
                maxBonusCredits = 0
                (0 until bonusLevels.size).forEach { i ->
                    if (progressRemaining >= location.device.getCreditsRequiredForBonusLevel(i)) {
                        val bonusCreditsForPricingLevel = location.device.getBonusCreditsForPricingLevelIndex(i)
                        if (bonusCreditsForPricingLevel > maxBonusCredits) maxBonusCredits = bonusCreditsForPricingLevel
                    }
                }
                progressRemaining -= progressToReachMaxBonusNext
            } while (progressRemaining >= progressToReachMaxBonus)
        }

        return maxBonusCredits
    }

    /**
     * Compares every counter plus the derived values; the location itself is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BonusProgressTracker

        if (currentProgress != other.currentProgress) return false
        if (currentBonusBalance != other.currentBonusBalance) return false
        if (mOriginalBonusBalance != other.mOriginalBonusBalance) return false
        if (mTotalCreditsSpent != other.mTotalCreditsSpent) return false
        if (mBonusBalanceEarned != other.mBonusBalanceEarned) return false
        if (mBonusBalanceSpent != other.mBonusBalanceSpent) return false
        if (creditsSpent != other.creditsSpent) return false
        if (bonusCreditsSpent != other.bonusCreditsSpent) return false
        return bonusCreditsEarned == other.bonusCreditsEarned
    }

    /**
     * Combines the same fields equals compares, so equal trackers produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = currentProgress
        result = 31 * result + currentBonusBalance
        result = 31 * result + mOriginalBonusBalance
        result = 31 * result + mTotalCreditsSpent
        result = 31 * result + mBonusBalanceEarned
        result = 31 * result + mBonusBalanceSpent
        result = 31 * result + creditsSpent
        result = 31 * result + bonusCreditsSpent
        result = 31 * result + bonusCreditsEarned
        return result
    }
}
