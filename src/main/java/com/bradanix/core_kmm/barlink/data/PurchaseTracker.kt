/*
 * Accumulates totals over a run of purchases: callers pass each successful receipt to onSuccess,
 * which counts the play and keeps the latest receipt. Normal does only that counting. Bonus also
 * converts each receipt's amounts into credits through its jukebox, follows session progress and
 * bonus balance, and derives earned credits and progress toward the next bonus level.
 */
package com.bradanix.core_kmm.barlink.data

import kotlin.ranges.coerceAtLeast

/** Keeps count of the various types of purchases and spent currencies */
sealed class PurchaseTracker {
    abstract val creditsSpent: Int
    abstract val cashPromoSpent: Int
    abstract val bonusCreditsSpent: Int
    var playsPurchased = 0
        private set
    /**
     * An all-zero receipt is held until the first onSuccess replaces it.
     */
    var receipt = PurchaseResponse.Success(0, walletBalance = 0, amountUsed = 0)
        private set


    open fun onSuccess(receipt: PurchaseResponse.Success) {
        playsPurchased++

        this.receipt = receipt
    }



    class Normal : PurchaseTracker() {
        override var cashPromoSpent = 0
            private set
        override var creditsSpent = 0
            private set
        override var bonusCreditsSpent = 0
            private set
    }

    /**
     * @param startingBonusBalance The bonus balance available before contributing to the purchase
     */
    data class Bonus(val jukebox: Device.Music, val startingProgress: Int, var startingBonusBalance: Int) :
        PurchaseTracker() {
        override var creditsSpent = 0
            private set
        override var cashPromoSpent = 0
            private set
        override var bonusCreditsSpent = 0
            private set
        private var bonusEarned = 0

        var currentProgress = startingProgress
            private set


        /** Based on how much bonus you ended up with, beyond what remains of the starting balance */
        val bonusCreditsEarned: Int
            get() = jukebox.convertPenniesToCredits(
                (currentBonusBalance - (startingBonusBalance - bonusBalanceSpent).coerceAtLeast(0)).coerceAtLeast(0)
            )
        /**
         * This holds bonus plus promo balance after each success. For example, with a start of
         * 500, 300 spent and a current balance of 400, 200 of the start remain, so
         * bonusCreditsEarned counts 200 pennies before converting them.
         */
        private var currentBonusBalance = startingBonusBalance
        private var bonusBalanceSpent = 0


        override fun onSuccess(receipt: PurchaseResponse.Success) {
            // Calling super first means playsPurchased and receipt also cover this purchase.
            super.onSuccess(receipt)
            bonusCreditsSpent += jukebox.convertPenniesToCredits(
                receipt.bonusUsed + receipt.promoUsed
            )
            // This stays in pennies because bonusCreditsEarned subtracts it from penny balances.
            bonusBalanceSpent += receipt.bonusUsed + receipt.promoUsed
            creditsSpent += jukebox.convertPenniesToCredits(receipt.amountUsed)
            cashPromoSpent += jukebox.convertPenniesToCredits(receipt.cashPromoUsed)

            // Bonus earned for THIS PURCHASE
            bonusEarned += (receipt.bonusBalance - currentBonusBalance).coerceAtLeast(0)
            // A negative sessionProgress keeps the previous progress.
            if (receipt.sessionProgress >= 0) currentProgress = receipt.sessionProgress
            // This is updated last so the gain above compares against the balance from before this
            // receipt.
            currentBonusBalance = receipt.bonusBalance + receipt.promoBalance
        }


        /** Shows progress through the current bonus level towards the next one */
        fun bonusProgressPercentage(progress: Int = currentProgress): Float {
            val pricing = jukebox.pricing
            var currentLevel = pricing[0]
            var nextLevel = pricing[0]

            val currentCredit = jukebox.convertPenniesToCredits(progress)

            if (pricing.size == 1) return 0f
            var foundNextLevel = false
            // The first later level whose threshold exceeds the current credits becomes the next
            // level, and each level passed before it becomes the current level. With thresholds 10
            // and 20 and 14 credits, the result is (14 - 10) / (20 - 10) = 0.4.
            pricing.subList(1, pricing.size).forEach {
                if (currentCredit < it.getBonus(jukebox.basePrice).totalCreditsNeeded && !foundNextLevel) {
                    foundNextLevel = true
                    nextLevel = it
                } else if (!foundNextLevel) currentLevel = it
            }
            // Being past every threshold counts as full.
            if (!foundNextLevel) return 1f
            val currentCredits = currentLevel.getBonus(jukebox.basePrice).totalCreditsNeeded
            val nextCredits = nextLevel.getBonus(jukebox.basePrice).totalCreditsNeeded
            // From the first level, progress runs from zero and that level's own threshold is
            // ignored, so 5 credits toward 10 gives 0.5.
            val levelStart = if (currentLevel == pricing[0]) 0 else currentCredits
            return (jukebox.convertPenniesToCredits(progress).toFloat() - levelStart) /
                    (nextCredits - levelStart)
        }
    }
}
