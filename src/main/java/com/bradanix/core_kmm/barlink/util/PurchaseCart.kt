/*
 * Works out, in order, which songs the user can pay for and how the price splits across wallet
 * credits, location bonus credits and location cash promo credits. calculatePrice resets the cart
 * and walks the candidate songs, charging each song's uncovered part to the wallet and the rest to
 * bonus first and then cash. When the wallet part would reach the device's next bonus level, the
 * earned bonus is added before paying. The totals and remaining credits are left in the read-only
 * properties for the caller.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.storage.Store

internal class PurchaseCart() {

    var totalCredits = 0
        private set
    var totalBonusCredits = 0
        private set
    var creditsRemaining = 0
        private set
    var songs = listOf<Song>()
        private set

    fun calculatePrice(potentialSongs: List<Song>): List<Song> {
        songs = listOf<Song>()

        // Without a location, music device, user or wallet in the device currency, the result is
        // an empty list.
        val location = FeatureManager.location ?: return songs
        val musicDevice = FeatureManager.musicDevice ?: return songs

        val totalCashCredits = musicDevice.convertPenniesToCredits(location.cashPromoBalance)
        var cashCredits = totalCashCredits

        val user = Store.user ?: return songs
        val wallet = user.getWallet(musicDevice.currency) ?: return songs
        var walletCredits = musicDevice.convertPenniesToCredits(wallet.balance)
        var bonusCredits = location.bonusCredits
        // Cash credits spent so far in this cart, recomputed on each call as cashCredits falls.
        val usedCashCredits = { totalCashCredits - cashCredits }
        // Session progress plus wallet credits spent in this cart, the figure used to find the
        // next bonus level.
        val finishedBonus = { musicDevice.convertPenniesToCredits(location.sessionProgress) +
            totalCredits - usedCashCredits() }
        val remCredits = { bonusCredits + cashCredits }

        totalCredits = 0
        totalBonusCredits = 0

        for (song in potentialSongs) {
            // Stops only when every source is empty. A song that cannot be afforded is skipped,
            // and later cheaper songs are still tried.
            if (walletCredits == 0 && remCredits() == 0) break

            if (!song.blocked) {
                var price = musicDevice.convertPenniesToCredits(
                    musicDevice.getPriceInPennies(song.local, false))

                // The part that bonus and cash cannot cover, which the wallet must pay. For
                // example, price 5 with 2 bonus and 0 cash gives 3 from the wallet.
                var preBonusCredits = Math.max(0, price - remCredits())
                if (preBonusCredits > 0) {
                    val nextBonusLevel = musicDevice.getNextBonusLevel(finishedBonus())

                    // Additional levels of ordered songs can trigger additional levels of credits
                    // consider when user has enough in wallet to continue with bonus and still
                    // complete all their ordered songs.
                    if (nextBonusLevel != null &&
                        nextBonusLevel.creditsUntilBonus <= preBonusCredits &&
                        nextBonusLevel.creditsUntilBonus <= walletCredits &&
                        (walletCredits - nextBonusLevel.creditsUntilBonus) +
                        remCredits() + nextBonusLevel.bonusEarned >=
                        price - nextBonusLevel.creditsUntilBonus) {

                        // Example: price 5, no bonus or cash, wallet 10, and a level needing 3
                        // credits that earns 2. Every check passes, bonus becomes 2, and the
                        // wallet part becomes max(3, 5 - 2) = 3.
                        bonusCredits = bonusCredits + nextBonusLevel.bonusEarned

                        preBonusCredits = Math.max(nextBonusLevel.creditsUntilBonus,
                            price - remCredits())
                    }
                }

                // Affordable when the wallet plus the remaining bonus and cash reach the price.
                if (remCredits() + walletCredits >= price) {
                    songs += song

                    // Covers the price with bonus credits first and the rest with cash credits
                    val doFlowLogic = {
                        val postFillBonusCredits = Math.max(0, price - bonusCredits)

                        totalBonusCredits += price - postFillBonusCredits
                        bonusCredits -= price - postFillBonusCredits
                        totalCredits += postFillBonusCredits
                        cashCredits -= postFillBonusCredits
                    }

                    if (preBonusCredits > 0) {
                        totalCredits += preBonusCredits
                        walletCredits -= preBonusCredits
                        price -= preBonusCredits

                        // When the wallet paid the whole price, nothing is taken from bonus or
                        // cash.
                        if (price > 0) doFlowLogic()
                    } else {
                        doFlowLogic()
                    }
                }
            }
        }

        // Whatever is left in all three sources after the cart.
        creditsRemaining = walletCredits + bonusCredits + cashCredits
        return songs
    }
}
