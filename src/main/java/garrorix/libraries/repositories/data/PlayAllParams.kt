/*
 * Builds the batch of plays for one purchase, pairing each Play with its price in pennies and
 * tallying paid, bonus and remaining credits. One constructor wraps a single play. The other walks
 * a song list against wallet and bonus balances and skips songs it cannot afford. Callers then
 * step through the batch with advance and currentPlay until completed turns true. The tallies live
 * in the class body, so equals and copy() cover only the three primary-constructor values.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import com.bradanix.core_kmm.barlink.data.Wallet

data class PlayAllParams(val playPurchaseType: PlayPurchaseType, val selectionCode: SelectionCode, private val _plays: MutableList<Pair<Play, Int>> = mutableListOf()) {
    companion object {
        /**
         * Starts with no plays, so completed is true at once.
         */
        val Empty = PlayAllParams(PlayPurchaseType.NORMAL, SelectionCode.UNKNOWN)
    }

    /**
     * This body runs after every class-body property has been set to zero, so these assignments
     * are not overwritten.
     */
    constructor(play: Play, device: DeviceJson, playPurchaseType: PlayPurchaseType, pricePennies: Int, selectionCode: SelectionCode) : this(playPurchaseType, selectionCode) {
        _plays.add(Pair(play, pricePennies))
        isMultiSelect = false
        totalCredits += device.convertPenniesToCredits(pricePennies)
        dynPriceLevel = device.dynPriceLevel
        dynPriceAdditionalCredits = device.dynPriceAdditionalCredits
        dynPriceQueuePos = device.dynPriceQueuePos
    }

    /**
     * The priority flag selects the purchase type. With no location, an empty device or no wallet,
     * no plays are added and every tally stays zero.
     */
    constructor(songs: List<Play>, isPriority: Boolean, location: LocationJson?, wallet: Wallet?, selectionCode: SelectionCode, isQueued: (Int) -> Boolean) : this(
        if (isPriority) {
            PlayPurchaseType.PRIORITY
        } else {
            PlayPurchaseType.NORMAL
        },
        selectionCode
    ) {
        isMultiSelect = true
        if (location != null && location.device.isNotEmpty() && wallet != null) {
            // Both balances are converted to credits up front, and bonus is spent before wallet
            // credits.
            var crdts = location.device.convertPenniesToCredits(wallet.balance)
            var bonus = location.device.convertPenniesToCredits(location.bonusBalance)
            var isPriority: Boolean = playPurchaseType.isPriority()

            if (songs.isNotEmpty() && (!playPurchaseType.isPriority() || isPriority)) {
                val bmCurr = location.device.convertPenniesToCredits(location.sessionProgress)
                val bmTracker = BonusProgressTracker(location)
                var bmTotalPrev = bmTracker.getProjectedBonusCredits(bmCurr)
                for (i in songs) {
                    // Outside priority mode, the whole loop stops as soon as both balances reach
                    // zero.
                    if (isPriority || crdts != 0 || bonus != 0) {
                        // Blocked songs and songs already queued are skipped without charging.
                        if (!i.blocked && !isQueued(i.id)) {
                            val songCost = location.device.getPriceInPennies(i.local, playPurchaseType.isPriority())
                            val songCrdt = location.device.convertPenniesToCredits(songCost)
                            // bonus credits earned by reaching the next session progress step
                            val bmTotal = bmTracker.getProjectedBonusCredits(totalCredits + bmCurr)
                            // When the projection changes, the new projected value is added to the
                            // spendable bonus.
                            if (bmTotal != bmTotalPrev) {
                                bonus += bmTotal
                                bmTotalPrev = bmTotal
                            }

                            // Priority mode adds every eligible song whatever the balance, so
                            // crdts and remainingCredits can go negative.
                            if (isPriority || crdts + bonus - songCrdt >= 0) {
                                // Freeplay devices record a price of 0 and charge no credits.
                                _plays.add(Pair(i, if (!location.device.isFreeplay) songCost else 0))
                                if (!location.device.isFreeplay) {
                                    if (bonus > 0) {
                                        // Example: bonus 2, songCrdt 5 and crdts 10 give
                                        // totalCredits +3, totalBonusCredits +2, crdts 7 and bonus
                                        // 0.
                                        if (bonus < songCrdt) {
                                            totalCredits += songCrdt - bonus
                                            totalBonusCredits += bonus
                                            crdts -= songCrdt - bonus
                                            bonus -= bonus
                                        } else {
                                            // Here bonus alone covers the song: bonus 6 and
                                            // songCrdt 5 leave bonus 1, and crdts is unchanged.
                                            totalBonusCredits += songCrdt
                                            bonus -= songCrdt
                                        }
                                    } else {
                                        totalCredits += songCrdt
                                        crdts -= songCrdt
                                    }
                                }
                            }
                        }
                    } else {
                        break
                    }
                }
            }
            remainingBonusCredits = bonus
            remainingCredits = crdts
            dynPriceLevel = location.device.dynPriceLevel
            dynPriceAdditionalCredits = location.device.dynPriceAdditionalCredits
            dynPriceQueuePos = location.device.dynPriceQueuePos
        }
    }

    var isMultiSelect: Boolean = false
        private set
    var totalCredits: Int = 0
        private set
    var dynPriceLevel: Int = 0
        private set
    var dynPriceAdditionalCredits: Int = 0
        private set
    var dynPriceQueuePos: Int = 0
        private set
    var totalBonusCredits: Int = 0
        private set
    var remainingBonusCredits: Int = 0
        private set
    var remainingCredits: Int = 0
        private set

    var position = 0
        private set
    /**
     * Returns the current index and then moves forward, so the first call returns 0 and leaves
     * position at 1.
     */
    fun advance(): Int {
        return position++
    }

    var clientPurchaseId: String? = null

    /**
     * Drops the prices and returns only the Play objects, in the order they were added.
     */
    val plays: List<Play>
        get() = _plays.map { it.first }

    val currentPlay: Pair<Play, Int>?
        get() = _plays.getOrNull(position)

    val size: Int
        get() = _plays.size

    /**
     * True once position passes the last pair, or at once for an empty batch.
     */
    val completed: Boolean
        get() = currentPlay == null
}
