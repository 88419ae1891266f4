/*
 * Works out which songs a play request covers and how they are paid for. The single-song
 * constructor records one song and its price. The multi-song constructor walks a list, skipping
 * blocked or already queued songs, and charges each song against the bonus balance first and then
 * the wallet. A non-priority request stops once both balances are used up. Callers read the
 * results from songs, prices and the credit totals, and step through the songs by advancing
 * position.
 */
package garrorix.libraries.base.data

import garrorix.libraries.base.data.json.DeviceJson
import garrorix.libraries.base.data.json.LocationJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.data.json.SongJson.SongPurchaseType
import garrorix.libraries.base.data.json.WalletJson
import garrorix.libraries.base.util.isSongQueued

data class PlayAllParams (
        val songPurchaseType: SongPurchaseType,
        val selectionCode: SelectionCode
) {
    private val _songs = mutableListOf<SongJson>()
    val songs: List<SongJson>
        get() = _songs

    private val _prices = mutableListOf<Int>()
    val prices: List<Int>
        get() = _prices

    /**
     * Public and mutable; currentSong reads it and returns null once it reaches the song count.
     */
    @JvmField
    var position = 0
    val currentSong: SongJson?
        get() = if (position < songs.size) songs[position] else null

    /**
     * Single song request
     */
    constructor(song: SongJson, jukebox: DeviceJson, songPurchaseType: SongPurchaseType, pricePennies: Int, selectionCode: SelectionCode) : this(songPurchaseType, selectionCode) {
        _songs.add(song)
        isMultiSelect = false
        // Only this song's price counts toward totalCredits; the bonus and remaining credit fields
        // stay 0.
        totalCredits += jukebox.convertPenniesToCredits(pricePennies)
        _prices.add(pricePennies)
    }

    /**
     * Multi-song request
     */
    constructor(songs: List<SongJson>, isPriority: Boolean, location: LocationJson?, jukebox: DeviceJson?, wallet: WalletJson?, selectionCode: SelectionCode) : this(if (isPriority) SongPurchaseType.PRIORITY else SongPurchaseType.NORMAL, selectionCode) {
        isMultiSelect = true
        // If any of these is null, no songs are added and every credit field stays 0.
        if (jukebox != null && location != null && wallet != null) {
            var availableCredits = jukebox.convertPenniesToCredits(wallet.balance)
            var availableBonusCredits = jukebox.convertPenniesToCredits(location.bonusBalance)
            val priority = songPurchaseType.isPriority()
            if (songs.isNotEmpty() && (!songPurchaseType.isPriority() || priority)) {
                val sessionCredits = jukebox.convertPenniesToCredits(location.sessionProgress)
                val progressTracker = BonusProgressTracker(location, jukebox)
                var projectedBonusCredits = progressTracker.getProjectedBonusCredits(sessionCredits)
                for (song in songs) {
                    // Stop once a non-priority request has no credits of any kind left
                    if (priority || availableCredits != 0 || availableBonusCredits != 0) {
                        if (!(song.blocked || isSongQueued(song))) {
                            val pricePennies = jukebox.getPriceInPennies(song.local, songPurchaseType.isPriority())

                            // convert the price to credits
                            val priceCredits = jukebox.convertPenniesToCredits(pricePennies)

                            // see if the credits spent so far added a bonus
                            val newProjectedBonusCredits = progressTracker.getProjectedBonusCredits(totalCredits + sessionCredits)
                            if (newProjectedBonusCredits != projectedBonusCredits) {
                                // if so, then the available bonus credits should account for the projected bonus
                                availableBonusCredits += newProjectedBonusCredits
                            }

                            // Priority requests skip this check, so availableCredits can drop
                            // below zero; for a normal request with 4 credits, no bonus and a
                            // price of 5, the song is skipped but later cheaper songs are still
                            // tried.
                            if (priority || availableCredits + availableBonusCredits - priceCredits >= 0) {
                                _songs.add(song)
                                // In freeplay a song is added without a price or charge, so prices
                                // can be shorter than songs.
                                if (!jukebox.isFreeplay) {
                                    _prices.add(pricePennies)

                                    // deduce use of user credits/bonus credits
                                    if (availableBonusCredits > 0) {
                                        // Example: with 3 bonus credits and a price of 5, the
                                        // bonus pays 3 (totalBonusCredits +3) and the other 2 come
                                        // out of availableCredits and into totalCredits.
                                        if (availableBonusCredits >= priceCredits) {
                                            totalBonusCredits += priceCredits
                                            availableBonusCredits -= priceCredits
                                        } else {
                                            val remainder: Int = priceCredits - availableBonusCredits
                                            totalCredits += remainder
                                            totalBonusCredits += availableBonusCredits
                                            availableCredits -= remainder
                                            availableBonusCredits = 0
                                        }
                                    } else {
                                        totalCredits += priceCredits
                                        availableCredits -= priceCredits
                                    }
                                }
                            }
                            // Updated for every eligible song, affordable or not, so the next
                            // comparison reacts only to a fresh change in the projection.
                            projectedBonusCredits = newProjectedBonusCredits
                        }
                    } else {
                        break
                    }
                }
            }
            remainingBonusCredits = availableBonusCredits
            this.remainingCredits = availableCredits
        }
    }

    /**
     * These initializers run with the primary constructor, before either secondary constructor
     * body, so the values set in those bodies are not reset to their defaults.
     */
    var isMultiSelect: Boolean = false
        private set

    var totalCredits : Int = 0
        private set

    var totalBonusCredits: Int = 0
        private set

    var remainingBonusCredits: Int = 0
        private set

    var remainingCredits: Int = 0
        private set
}
