/*
 * Models an item a user can buy, either a play on a music device or a pricing option on a game
 * device, behind one sealed interface, so callers can read id, type, display text, price and
 * device details without knowing the kind. Each subclass computes these values once, at
 * construction, from the play or pricing option it wraps and from its device.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.IdAware
import com.bradanix.core_kmm.shared.util.local

/**
 * Represents an object that can be purchased
 */
sealed interface Purchase {
    val id: Int
    val type: Type

    val selectionCode: SelectionCode

    // DISPLAY ---------------------------------------------------------------
    val title: String
    val imageUrl: String
    val subtitle: String

    /** String to display the cost of purchasing */
    val costDisplay: String


    class Music(
        val play: MusicPlay,
        val device: Device.Music,
        override val type: Type,
        override val selectionCode: SelectionCode,
    ) : Purchase {
        /**
         * The video id is used only when the type is a video type and the play has one; otherwise
         * the song id is used. For example, VIDEO with videoId 12 gives 12, while NORMAL, or VIDEO
         * with a null videoId, gives songId.
         */
        override val id: Int = play.videoId?.takeIf {
            type.isVideo
        } ?: play.songId


        // DISPLAY ---------------------------------------------------------------
        override val title: String = play.title
        override val subtitle: String = play.artistName
        override val imageUrl: String = play.imageUrl
        /**
         * Freeplay devices charge nothing; otherwise the device prices the play in pennies from
         * its locale value and the priority and video flags of the type.
         */
        override val price: Int = if (device.isFreeplay) 0 else
            device.getPriceInPennies(play.local, type.isPriority, type.isVideo)
        /**
         * This reads price, so it must stay below price, because initializers run top to bottom
         * and would otherwise see price still at 0.
         */
        override val costDisplay: String = if (device.isFreeplay) local(CoreRes.strings.bottomSheetFree) else local(
            CoreRes.strings.num_credits,
            device.convertPenniesToCredits(price),
        )


        override val deviceId: String = device.deviceId
        override val deviceType: Device.Type = device.deviceType
        override val currency: Currency = device.currency

        override val canUseBonus: Boolean = true
    }

    class Game(
        val game: Device.Game,
        pricingOption: GamePricing,
        localeHandler: BaseLocaleHandler,
    ) : Purchase {
        override val id: Int = pricingOption.option
        override val type: Type = Type.AC_GAME


        // DISPLAY ---------------------------------------------------------------
        override val title = pricingOption.title
        override val subtitle = game.deviceName
        override val imageUrl = game.imageUrl

        override val price = pricingOption.price
        /**
         * Game cost is shown as money in the device currency rather than as credits.
         */
        override val costDisplay: String = localeHandler.displayMoney(price, game.currency)


        override val deviceId: String = game.deviceId
        override val deviceType: Device.Type = game.deviceType
        override val currency: Currency = game.currency


        /**
         * Game purchases carry no real selection code, and canUseBonus below keeps bonus balance
         * out of them.
         */
        override val selectionCode: SelectionCode = SelectionCode.Unknown()

        override val canUseBonus: Boolean = false
    }


    // REGULAR PURCHASE ---------------------------------------------------------------
    val deviceId: String
    val deviceType: Device.Type
    val currency: Currency
    val price: Int
    val canUseBonus: Boolean


    enum class Type(override val id: Int) : IdAware<Int> {
        NORMAL(0),
        PRIORITY(1),
        FREE_PLAY(3),

        VIDEO(4),
        VIDEO_PRIORITY(5),
        VIDEO_FREE_PLAY(6),

        AC_GAME(40)
        ;


        /**
         * Only PRIORITY and VIDEO_PRIORITY are priority, so VIDEO_FREE_PLAY counts as video but
         * not priority.
         */
        val isPriority: Boolean
            get() = when (this) {
                PRIORITY -> true
                VIDEO_PRIORITY -> true
                else -> false
            }
        val isVideo: Boolean
            get() = when (this) {
                VIDEO_PRIORITY -> true
                VIDEO -> true
                VIDEO_FREE_PLAY -> true
                else -> false
            }
    }
}
