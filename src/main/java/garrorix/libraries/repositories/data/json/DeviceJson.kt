/*
 * Decodes a device record from the server with kotlinx.serialization and derives display and
 * pricing values from it. Every field has a default, so keys missing from the payload still
 * decode. The first pricing entry is the base level and later entries are bonus levels; the credit
 * and bonus helpers all measure against that base. The end time is reformatted once at
 * construction, and toKMMDevice maps the record onto the shared Device.Music model.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.data.DeviceMode
import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.EnumIdAwareSerializer
import garrorix.libraries.repositories.util.LocaleHandler

import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.JukeboxPricing
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.Currency

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Price fields default to the missing-amount marker from Constant rather than zero, so an absent
 * field can be told apart from a real zero price.
 */
@Serializable
data class DeviceJson(
    @SerialName("deviceId")
    override val id: String = "",
    val deviceType: DeviceType = DeviceType.JUKEBOX,
    val mode: DeviceMode = DeviceMode.NORMAL,
    val reasonMessage: String = "",
    @SerialName("reasonMessageEndTime")
    private val rawReasonMessageEndTime: String = "",
    val canInteract: Boolean = false,
    val canInteractReason: String = "",
    val priority: Boolean = false,
    val basePrice: Int = Constant.NULL_NUMBER,
    val priorityPrice: Int = Constant.NULL_NUMBER,
    val downloadPrice: Int = Constant.NULL_NUMBER,
    val isFreeplay: Boolean = false,
    private val videoPrice: Int = Constant.NULL_NUMBER,
    val canPlayVideo: Boolean = false,
    val currency: String = "USD",
    val pricing: List<JukeboxPricingJson> = emptyList(),
    @SerialName("nowPlayingSongInfo")
    val currentSong: SongJson = SongJson(),
    @SerialName("nowPlayingType")
    val currentSongType: NowPlayingType = NowPlayingType.SONG,

    val dynamicPricingOn: Boolean = false,
    @SerialName("dpLevelUsed")
    val dynPriceLevel: Int = Constant.NULL_NUMBER,
    @SerialName("dpAdditionalCredits")
    val dynPriceAdditionalCredits: Int = Constant.NULL_NUMBER,
    @SerialName("dpEstPosInQueue")
    val dynPriceQueuePos: Int = Constant.NULL_NUMBER,
) : WebJson, IdAware<String> {

    /**
     * Transient, so the value is computed from the raw string instead of being read from or
     * written to JSON; an empty raw string stays empty.
     */
    @Transient
    val reasonMessageEndTime = if (rawReasonMessageEndTime.isNotEmpty()) {
        val removeZDateTime =
            (DateFormatType.FromServer.format)
                .parse(rawReasonMessageEndTime)!!
        // Falls back to an empty string when the display helper returns null.
        LocaleHandler.displayDateTime(
            removeZDateTime,
            DateFormatType.DisplayTime
        ) ?: ""
    } else {
        rawReasonMessageEndTime
    }

    // Serialized; defaults to the first pricing level
    private val basePricing: JukeboxPricingJson = pricing.firstOrNull() ?: JukeboxPricingJson()

    fun convertPenniesToCredits(moneyAmount: Int): Int {
        val basePricing = basePricing
        // -2147483647 marks a missing amount; it passes through unchanged, and a base level with
        // zero credits or under a penny per credit also yields it. Pennies per credit use integer
        // division: base 100 for 4 credits gives 25, so 75 pennies is 3 credits.
        return if (basePricing.credits == 0 || moneyAmount == Constant.NULL_NUMBER ||
            basePricing.price / basePricing.credits == 0) Constant.NULL_NUMBER
        else moneyAmount / (basePricing.price / basePricing.credits)
    }

    /**
     * Holds every level after the first, but only when hasBonusStructure reports one; otherwise
     * the list is empty and the index lookups below return 0.
     */
    val bonusPricingLevels: List<JukeboxPricingJson>
        get() = if (hasBonusStructure()) {
            pricing.subList(1, pricing.size)
        } else {
            emptyList()
        }

    /**
     * Returns the bonus level's credits minus its bonusFromBasePricing value against the base
     * level; an index outside bonusPricingLevels yields 0.
     */
    fun getCreditsRequiredForBonusLevel(index: Int): Int {
        val level = bonusPricingLevels.getOrNull(index)
        return if (level != null) {
            level.credits - level.bonusFromBasePricing(basePricing)
        } else 0
    }

    /**
     * Returns how much bonus this level adds over the one before: its bonusFromBasePricing value
     * minus the previous level's, with index 0 compared against 0. For example, bonuses of 2 and 5
     * on levels 0 and 1 give 2 and 3.
     */
    fun getBonusCreditsForPricingLevelIndex(index: Int): Int {
        val bonusLevel = bonusPricingLevels.getOrNull(index)
        val previousBonusLevel = bonusPricingLevels.getOrNull(index - 1)
        return if (bonusLevel != null) {
            val bonusOnThisLevel = bonusLevel.bonusFromBasePricing(basePricing)
            val bonusOnPreviousLevel =
                if (previousBonusLevel != null) previousBonusLevel.bonusFromBasePricing(basePricing) else 0
            bonusOnThisLevel - bonusOnPreviousLevel
        } else 0
    }

    // A bonus structure exists when any pricing level's pennies per credit differs from the base price.
    fun hasBonusStructure(): Boolean {
        // Needs at least two levels. Levels with zero credits are skipped so the division cannot
        // fail. Pennies per credit use integer division, so 500 for 6 credits gives 83, which is
        // then compared with basePrice.
        return if (pricing.size > 1) {
            pricing.any { it.credits != 0 && it.price / it.credits != basePrice }
        } else false
    }

    /**
     * The device counts as paused when it is suspended and cannot interact, or whenever it is in
     * special event mode, whatever canInteract holds.
     */
    val isPaused: Boolean
        get() = ((!canInteract) && mode == DeviceMode.SUSPENDED) || mode == DeviceMode.SPECIAL_EVENT

    /**
     * Decoded by integer id; the serializer is given JUKEBOX as its default entry.
     */
    @Serializable(with = DeviceTypeSerializer::class)
    enum class DeviceType(override val id: Int) : IdAware<Int> {
        JUKEBOX(1),
        AC_GAME_DEVICE(9)
    }

    @Serializable(with = NowPlayingTypeSerializer::class)
    enum class NowPlayingType(override val id: Int) : IdAware<Int> {
        UNKNOWN(-1),
        SONG(1),
        VIDEO(2);

        /**
         * UNKNOWN is handed to the shared model as SONG.
         */
        fun toKMMNowPlayingType() = when (this) {
            SONG -> com.bradanix.core_kmm.barlink.data.NowPlayingType.SONG
            VIDEO -> com.bradanix.core_kmm.barlink.data.NowPlayingType.VIDEO
            UNKNOWN -> com.bradanix.core_kmm.barlink.data.NowPlayingType.SONG
        }

        companion object {
            /**
             * An unmatched id gives SONG here, whereas the serializer is given UNKNOWN as its
             * default.
             */
            fun getFromId(id: Int) = entries.firstOrNull { it.id == id } ?: SONG
        }
    }

    /**
     * Always builds a music device with a blank name, whatever deviceType holds. A currency code
     * with no matching entry falls back to BaseAppConfig.defaultCurrency, and each pricing level
     * is copied as a price and credits pair.
     */
    fun toKMMDevice() = Device.Music(
        deviceId = id.toString(),
        deviceType = Device.Type.MUSIC,
        deviceName = "",
        mode = mode.toKMMDeviceMode(),
        canInteract = canInteract,
        reasonMessage = reasonMessage,
        priority = priority,
        basePrice = basePrice,
        priorityPrice = priorityPrice,
        downloadPrice = downloadPrice,
        isFreeplay = isFreeplay,
        videoPrice = videoPrice,
        canInteractReason = canInteractReason,
        canPlayVideo = canPlayVideo,
        currency = Currency.entries.firstOrNull { it.id == currency } ?: BaseAppConfig.defaultCurrency,
        pricing = pricing.map { JukeboxPricing(price = it.price, credits = it.credits) },
        dynamicPricingOn = dynamicPricingOn,
        dynPriceLevel = dynPriceLevel,
        dynPriceAdditionalCredits = dynPriceAdditionalCredits,
        dynPriceQueuePos = dynPriceQueuePos,
    )

    /**
     * Adds the selected surcharges to the base price: remote plays add downloadPrice, priority
     * adds priorityPrice and video adds videoPrice. For example, base 100, download 50 and
     * priority 200 with isLocal false and isPriority true give 350. A zero base price returns the
     * missing-amount marker.
     */
    fun getPriceInPennies(isLocal: Boolean, isPriority: Boolean, isVideo: Boolean = false): Int {
        if (basePrice == 0) return Constant.NULL_NUMBER
        var returnable = basePrice
        if (!isLocal) returnable += downloadPrice
        if (isPriority) returnable += priorityPrice
        if (isVideo) returnable += videoPrice
        return returnable
    }

    /**
     * Each serializer gets the full entry list to match ids against, plus the default entry passed
     * as its second argument.
     */
    object DeviceTypeSerializer : EnumIdAwareSerializer<DeviceType>(
        DeviceType.entries.toTypedArray(),
        DeviceType.JUKEBOX
    )

    object NowPlayingTypeSerializer : EnumIdAwareSerializer<NowPlayingType>(
        NowPlayingType.entries.toTypedArray(),
        NowPlayingType.UNKNOWN
    )

}
