/*
 * Models the devices a venue exposes as one sealed Device interface with three serializable
 * variants, for music, trivia and games, all read and written through DeviceSerializer. The Music
 * variant holds server pricing in pennies and turns it into play prices, credit counts, the next
 * bonus hint and a paused alert. Trivia takes its currency from app config rather than the
 * payload, and Game only carries data.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.service.DeviceSerializer
import com.bradanix.core_kmm.barlink.service.DeviceTypeSerializer
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.model.JukeboxMode
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.IdAware
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.orZero

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = DeviceSerializer::class)
sealed interface Device {
    val deviceId: String
    val deviceType: Type
    val deviceName: String
    val canInteract: Boolean
    val currency: Currency

    @Suppress("unused")
    @Serializable(with = DeviceTypeSerializer::class)
    enum class Type(override val id: Int) : IdAware<Int> {
        MUSIC(1),
        TRIVIA(4),
        AC_GAME_DEVICE(9)
    }

    @Serializable
    data class Music(
        override val deviceId: String,
        override val deviceType: Type = Type.MUSIC,
        override val deviceName: String = "",
        val mode: JukeboxMode = JukeboxMode.NORMAL,
        val reasonMessage: String = "",
        @SerialName("reasonMessageEndTime")
        val _reasonMessageEndTime: String = "",
        override val canInteract: Boolean = false,
        val canInteractReason: String = "",
        val priority: Boolean = false, // TODO - someday convert this to "basePlayPrice" ??
        val basePrice: Int = 0,
        val priorityPrice: Int = 0,
        val downloadPrice: Int = 0,
        val isFreeplay: Boolean = false,
        private val videoPrice: Int = 0,
        val canPlayVideo: Boolean = false,
        override val currency: Currency,
        val pricing: List<JukeboxPricing> = emptyList(),
        @SerialName("nowPlayingSongInfo")
        val nowPlaying: Song? = null,
        val nowPlayingType: NowPlayingType = NowPlayingType.SONG,
        val dynamicPricingOn: Boolean = false,
        @SerialName("dpLevelUsed")
        val dynPriceLevel: Int? = null,
        @SerialName("dpAdditionalCredits")
        val dynPriceAdditionalCredits: Int? = null,
        @SerialName("dpEstPosInQueue")
        val dynPriceQueuePos: Int? = null
    ) : Device {
        // server end time formatted for display
        val reasonMessageEndTime: String
            get() = BaseLocaleHandler.displayTime(
                    _reasonMessageEndTime,
                    DateFormatType.BarLinkFromServer,
                    DateFormatType.DisplayTime
                )

        /**
         * Add-ons stack on basePrice: with base 100, download 50 and priority 25, a non-local
         * priority play costs 175 and a local plain play costs 100. A basePrice of 0 means a free
         * play whatever the add-ons.
         */
        fun getPriceInPennies(isLocal: Boolean, isPriority: Boolean, isVideo: Boolean = false): Int =
            when {
                basePrice == 0 -> 0
                else -> {
                    basePrice
                        .plus(if (isLocal) 0 else downloadPrice)
                        .plus(if (isPriority) priorityPrice else 0)
                        .plus(if (isVideo) videoPrice else 0)
                }
            }

        /**
         * Integer division drops the remainder, so 250 pennies at a basePrice of 100 gives 2
         * credits. The guard avoids dividing by a zero base price.
         */
        fun convertPenniesToCredits(moneyAmount: Int): Int = when {
            basePrice > 0 -> moneyAmount.div(basePrice)
            else -> 0
        }

        /**
         * Uses the last pricing tier to find the size of a full bonus cycle. It then scans the
         * bonus tiers in list order for the first threshold above the current position, so the
         * tiers must go up in size. Returns null when the last tier earns no bonus or no threshold
         * is above the position.
         */
        internal fun getNextBonusLevel(sessionCredits: Int): BonusData? {
            pricing.lastOrNull()?.getBonus(basePrice)?.let { currentBonusLevel ->
                val totalCreditsNeeded = sessionCredits % currentBonusLevel.totalCreditsNeeded
                if (currentBonusLevel.bonusEarned > 0) {
                    // Tiers whose per-credit price equals basePrice give no bonus and are dropped.
                    val bonuses = pricing
                        .filter { it.price.div(it.credits) != basePrice }
                        .map { it.getBonus(basePrice) }
                    bonuses.forEachIndexed { i, bonus ->
                        if (totalCreditsNeeded < bonus.totalCreditsNeeded) {
                            val remainingCredits = bonus.totalCreditsNeeded.minus(totalCreditsNeeded)
                            // Only the bonus added over the previous tier is reported. In the
                            // example, position 7 matches the 10-credit tier, which leaves 3
                            // credits and 3 - 1 = 2 bonuses.
                            val remainingBonuses = bonus.bonusEarned
                                .minus(bonuses.getOrNull(i - 1)?.bonusEarned.orZero().toInt())
                            return bonus.copy(
                                bonusEarned = remainingBonuses,
                                totalCreditsNeeded = remainingCredits
                            )
                        }
                    }
                }
            }
            return null
        }

        /**
         * A special event pauses the device even when it can interact. A suspension pauses it only
         * when interaction is also off.
         */
        fun isPaused() = (!canInteract && mode == JukeboxMode.SUSPENDED) || mode == JukeboxMode.SPECIAL_EVENT

        val pausedAlert get() = CustomAlert.Default(
            title = local(CoreRes.strings.errorMessageJukeboxPausedTitle),
            message = when {
                // The end-time wording is used only when the formatted end time is non-empty.
                reasonMessageEndTime.isEmpty() -> {
                    local(CoreRes.strings.errorMessageJukeboxPausedMessage, reasonMessage)
                }

                else -> {
                    local(
                        CoreRes.strings.errorMessageJukeboxPausedMessageEndTime,
                        reasonMessage,
                        reasonMessageEndTime
                    )
                }
            }
        )
    }

    @Serializable
    data class Trivia(
        override val deviceId: String,
        override val deviceType: Type = Type.TRIVIA,
        override val deviceName: String = "",
        val mode: JukeboxMode = JukeboxMode.NORMAL, // TODO -adjust mode for trivia ???
        override val canInteract: Boolean = false,
        val isDemo: Boolean = false,
        val gameChannel: Boolean = false
    ) : Device {

        /**
         * The payload has no currency for trivia, so the value is read from AppConfig on each
         * access.
         */
        override val currency: Currency
            get() = AppConfig.defaultCurrency
    }

    @Serializable
    data class Game(
        override val deviceId: String,
        override val deviceType: Type = Type.AC_GAME_DEVICE,
        override val deviceName: String = "",
        override val canInteract: Boolean = true, // TODO -adjust mode for ac games ???
        val locationId: Int = 0,
        override val currency: Currency,
        val imageUrl: String = "",
        val pricing: List<GamePricing> = emptyList()
    ) : Device
}
