/*
 * Models account transactions as a sealed interface with two kinds, purchases and payments,
 * decoded through the serializers named in the annotations. Each kind receives raw server
 * timestamps in private fields and computes display values once, at construction: formatted start
 * and completion times, an icon and a localized status string. These derived values are
 * @Transient, so they are not serialized. Purchase picks its icon and label from its own item
 * status and numeric item type, while Payment uses the shared Transaction.Status. Every enum
 * carries an integer id through IdAware, and its UNKNOWN entry, where present, uses Int.NO_VALUE.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.service.DeviceTypeSerializer
import com.bradanix.core_kmm.barlink.service.PurchaseItemStatusSerializer
import com.bradanix.core_kmm.barlink.service.PurchaseTypeSerializer
import com.bradanix.core_kmm.barlink.service.TransactionSerializer
import com.bradanix.core_kmm.barlink.service.TransactionStatusSerializer
import com.bradanix.core_kmm.barlink.service.TransactionTypeSerializer
import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.IdAware
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.toDesc

import dev.icerock.moko.resources.desc.image.ImageDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonNames

/**
 * Decoding through Transaction.serializer() goes to TransactionSerializer, not to a
 * plugin-generated polymorphic serializer.
 */
@Serializable(with = TransactionSerializer::class)
sealed interface Transaction {

    val id: Int
    val transactionType: Type
    val startTime: String
    /**
     * In both implementations, startTime and completionTime hold reformatted display text, not the
     * raw server value.
     */
    val completionTime: String
    val status: Status
    /**
     * The sign of amount matters to Purchase: some statuses show a refund label when it is below
     * zero.
     */
    val amount: Int
    val displayIcon: ImageDesc?
    val displayStatus: String

    /**
     * itemType stays a raw Int and is matched against Type ids on each lookup. An id with no match
     * yields null, so the icon is null and the status falls to the else branches.
     */
    @Serializable
    data class Purchase(
        override val id: Int,
        override val transactionType: Transaction.Type,
        val itemId: Int,
        val itemType: Int,
        val itemDetails: String = "",
        val itemStatus: Status = Status.UNKNOWN,
        override val amount: Int,
        @SerialName("startTime") private val _startTime: String = "",
        @SerialName("completionTime") private val _completionTime: String = "",
        val sourceDeviceType: Int,
        val destinationLocationId: Int,
        val destinationDeviceId: String,
        @Serializable(with = DeviceTypeSerializer::class)
        val destinationDeviceType: Device.Type,
        override val status: Transaction.Status,
        val locationName: String = "",
        @JsonNames("song")
        val song: Song? = null,
        val credits: Int = 0,
        val bonusCredits: Int = 0,
        val promoCredits: Int = 0,
    ) : Transaction {
        // Puts a line break after every "m" of the formatted time
        @Transient
        override val startTime: String = BaseLocaleHandler.displayDateTime(
            _startTime,
            DateFormatType.BarLinkFromServer,
            DateFormatType.DisplayFull
        ).replace("m", "m\n")

        /**
         * Uses the same parse, format and "m" replacement as startTime, so a change to one should
         * be made to both.
         */
        @Transient
        override val completionTime: String = BaseLocaleHandler.displayDateTime(
            _completionTime,
            DateFormatType.BarLinkFromServer,
            DateFormatType.DisplayFull
        ).replace("m", "m\n")

        /**
         * Example: itemType 2 matches VIDEO and gets ic_music, and 40 gets ic_arcade. Both 10 and
         * an unmatched id reach else, and the result is null.
         */
        @Transient
        override val displayIcon: ImageDescResource? = Type.entries
            .find { it.id == itemType }
            .let { type ->
                when (type) {
                    Type.SONG,
                    Type.VIDEO -> CoreRes.images.ic_music

                    Type.AC_GAME -> CoreRes.images.ic_arcade

                    else -> null
                }?.toDesc()
            }

        /**
         * Built from itemStatus, not from the interface's status, and resolved once when the
         * object is built. Example: with COMPLETE_SUCCESS and itemType 1, an amount of -100 gives
         * Refunded and 100 gives Played. With itemType 10, the result is Success whatever the
         * amount.
         */
        @Transient
        override val displayStatus: String =
            when (itemStatus) {
                Status.COMPLETE_SUCCESS -> {
                    when (Type.entries.find { it.id == itemType }) {
                        Type.DAILY_BUY_IN, Type.ONE_TIME_FEE -> CoreRes.strings.transactionListItemSuccess
                        else -> if (amount < 0) CoreRes.strings.transactionListItemRefunded else CoreRes.strings.transactionListItemPlayed
                    }
                }
                Status.COMPLETE_FAILED,
                Status.COMPLETE_FAILED_TIMEOUT -> CoreRes.strings.transactionListItemCanceled
                // An arcade game that is stuck in the initialized state shows Failed, and every
                // other item shows Pending.
                Status.INCOMPLETE_PURCHASE_INITIALIZED -> when (Type.entries.find { it.id == itemType }) {
                    Type.AC_GAME -> CoreRes.strings.transactionListItemFailed
                    else -> CoreRes.strings.transactionListItemPending
                }
                // Fee types, INACTIVITY_FEE and unmatched ids all end up as Unknown here.
                Status.INCOMPLETE_SONG_QUEUED -> when (Type.entries.find { it.id == itemType }) {
                    Type.SONG, Type.VIDEO -> CoreRes.strings.transactionListItemQueued
                    Type.AC_GAME -> CoreRes.strings.transactionListItemFailed
                    else -> CoreRes.strings.transactionListItemUnknown
                }
                // Ignores itemType and looks only at the sign of amount.
                Status.INCOMPLETE_SONG_PLAYING ->
                    if (amount < 0) CoreRes.strings.transactionListItemRefunded else CoreRes.strings.transactionListItemPlaying
                Status.UNKNOWN -> CoreRes.strings.transactionListItemUnknown
            }.local()

        /**
         * Ids 0 to 2 are completed outcomes and ids from 100 up are in progress. Its serializer is
         * separate from the one for Transaction.Status, even where names and ids overlap.
         */
        @Serializable(with = PurchaseItemStatusSerializer::class)
        enum class Status(override val id: Int) : IdAware<Int> {
            COMPLETE_SUCCESS(0),
            COMPLETE_FAILED(1),
            COMPLETE_FAILED_TIMEOUT(2),
            INCOMPLETE_PURCHASE_INITIALIZED(100),
            INCOMPLETE_SONG_QUEUED(101),
            INCOMPLETE_SONG_PLAYING(102),
            UNKNOWN(Int.NO_VALUE);

            // True for exactly the three states numbered 100 to 102.
            val isPurchasePending: Boolean
                get() = when (this) {
                    INCOMPLETE_SONG_QUEUED,
                    INCOMPLETE_SONG_PLAYING,
                    INCOMPLETE_PURCHASE_INITIALIZED -> true

                    else -> false
                }
        }

        /**
         * The ids are not contiguous. INACTIVITY_FEE (20) has no icon and no status branch of its
         * own, so it follows the else paths.
         */
        @Serializable(with = PurchaseTypeSerializer::class)
        enum class Type(override val id: Int) : IdAware<Int> {
            UNKNOWN(Int.NO_VALUE),
            SONG(1),
            VIDEO(2),
            DAILY_BUY_IN(10),
            ONE_TIME_FEE(11),
            INACTIVITY_FEE(20),
            AC_GAME(40)
        }
    }

    /**
     * When sourceDeviceType is absent, it defaults to Device.Type.MUSIC, and every payment shows
     * the wallet icon.
     */
    @Serializable
    data class Payment(
        override val id: Int,
        override val transactionType: Type,
        override val amount: Int,
        val paymentType: Int,
        @SerialName("startTime") private val _startTime: String = "",
        @SerialName("completionTime") private val _completionTime: String = "",
        val sourceDeviceId: String = "",
        @Serializable(with = DeviceTypeSerializer::class)
        val sourceDeviceType: Device.Type = Device.Type.MUSIC,
        val accNumber: String = "",
        val cardType: String = "",
        override val status: Transaction.Status,
        @Serializable(with = CurrencySerializer::class)
        val currency: Currency
    ) : Transaction {
        @Transient
        override val startTime: String = BaseLocaleHandler.displayDateTime(
            _startTime,
            DateFormatType.BarLinkFromServer,
            DateFormatType.DisplayFull
        ).replace("m", "m\n")

        @Transient
        override val completionTime: String = BaseLocaleHandler.displayDateTime(
            _completionTime,
            DateFormatType.BarLinkFromServer,
            DateFormatType.DisplayFull
        ).replace("m", "m\n")

        @Transient
        override val displayIcon: ImageDescResource =
            CoreRes.images.ic_wallet.toDesc()

        /**
         * Maps each Transaction.Status to its own label. Because this when is an exhaustive
         * expression over the enum, adding a Status constant will not compile until a branch is
         * added here.
         */
        @Transient
        override val displayStatus: String = when (status) {
            Transaction.Status.COMPLETE_SUCCESS -> CoreRes.strings.transactionListItemSuccess
            Transaction.Status.COMPLETE_FAILED -> CoreRes.strings.transactionListItemFailed
            Transaction.Status.COMPLETE_CANCELED -> CoreRes.strings.transactionListItemCanceled
            Transaction.Status.COMPLETE_CARD_DECLINED -> CoreRes.strings.transactionListItemCardDeclined
            Transaction.Status.COMPLETE_FAILED_TIMEOUT -> CoreRes.strings.transactionListItemTimeout
            Transaction.Status.INCOMPLETE_INITIALIZED -> CoreRes.strings.transactionListItemInitialized
            Transaction.Status.INCOMPLETE_WAITING -> CoreRes.strings.transactionListItemWaiting
            Transaction.Status.UNKNOWN -> CoreRes.strings.transactionListItemUnknown
        }.local()
    }


    /**
     * The ids are 0 for PURCHASE and 1 for PAYMENT, and they are read and written through
     * TransactionTypeSerializer.
     */
    @Serializable(with = TransactionTypeSerializer::class)
    enum class Type(override val id: Int) : IdAware<Int> {
        PURCHASE(0),
        PAYMENT(1)
    }

    /**
     * Both kinds carry this status, but only Payment's label uses it. Purchase builds its label
     * from itemStatus.
     */
    @Serializable(with = TransactionStatusSerializer::class)
    enum class Status(override val id: Int) : IdAware<Int> {
        COMPLETE_SUCCESS(0),
        COMPLETE_FAILED(1),
        COMPLETE_CANCELED(2),
        COMPLETE_CARD_DECLINED(3),
        COMPLETE_FAILED_TIMEOUT(4),
        INCOMPLETE_INITIALIZED(100),
        INCOMPLETE_WAITING(101),
        UNKNOWN(Int.NO_VALUE)
    }

    /**
     * The serialization plugin gives this companion serializer(), returning the class annotation's
     * TransactionSerializer, so callers can write Transaction.serializer() for the sealed interface.
     */
    companion object
}
