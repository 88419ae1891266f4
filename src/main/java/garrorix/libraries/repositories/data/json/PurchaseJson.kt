/*
 * Models one purchase transaction read with kotlinx.serialization. Every field has a default, so a
 * missing JSON key becomes NULL_NUMBER, an empty string, an empty SongJson or the UNKNOWN item
 * status. startTime and completionTime pass through ServerToLocalTimeSerializer. Two enums keyed
 * by an Int id describe the purchase type and the item status, and each gets its own serializer
 * object built from its values and UNKNOWN. getPrettyText combines an item status with a purchase
 * type to choose a localized label from Applic.context.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.EnumIdAwareSerializer
import garrorix.libraries.repositories.util.ServerToLocalTimeSerializer
import com.bradanix.core_ui.util.lazyPub
import kotlinx.serialization.Serializable

/**
 * id, amount and paymentType override members of TransactionJson, so code working with the base
 * type reads these values.
 */
@Serializable
data class PurchaseJson(
    override val id: Int = Constant.NULL_NUMBER,
    val transactionType: Int = Constant.NULL_NUMBER,
    val itemId: Int = Constant.NULL_NUMBER,
    val itemType: Int = Constant.NULL_NUMBER,
    val itemDetails: String = "",
    val itemStatus: PurchaseItemStatus = PurchaseItemStatus.UNKNOWN,
    override val amount: Int = Constant.NULL_NUMBER,
    override val paymentType: Int = Constant.NULL_NUMBER,
    @Serializable(with = ServerToLocalTimeSerializer::class)
    val startTime: String = "",
    @Serializable(with = ServerToLocalTimeSerializer::class)
    val completionTime: String = "",
    val sourceDeviceId: Int = Constant.NULL_NUMBER,
    val sourceDeviceType: Int = Constant.NULL_NUMBER,
    val destinationLocationId: Int = Constant.NULL_NUMBER,
    val destinationDeviceId: String = "",
    val destinationDeviceType: Int = Constant.NULL_NUMBER,
    val status: Int = Constant.NULL_NUMBER,
    val locationName: String = "",
    val currency: String = "",
    val song: SongJson = SongJson(),
    val credits: Int = Constant.NULL_NUMBER,
    val bonusCredits: Int = Constant.NULL_NUMBER,
    val promoCredits: Int = Constant.NULL_NUMBER
) : TransactionJson() {

    @Serializable(with = PurchaseTypeSerializer::class)
    enum class PurchaseType(override val id: Int) : IdAware<Int> {
        UNKNOWN(-1),
        SONG(1),
        VIDEO(2),
        DAILY_BUY_IN(10),
        ONE_TIME_FEE(11),
        INACTIVITY_FEE(20),
        AC_GAME(40);

        companion object {
            /**
             * The lookup map from id to constant is built through the lazyPub delegate. -1 is in
             * the map, so getFromId(-1) returns UNKNOWN, while an id not listed, such as 99,
             * returns SONG.
             */
            private val map by lazyPub { values().associateBy { it.id } }

            // Unknown ids fall back to SONG
            fun getFromId(id: Int): PurchaseType = map[id] ?: SONG

            /**
             * True only for ids 1 and 2. For example, 10 (DAILY_BUY_IN) and 40 (AC_GAME) both give
             * false.
             */
            fun isPurchase(id: Int) = id == SONG.id || id == VIDEO.id
        }
    }

    object PurchaseTypeSerializer : EnumIdAwareSerializer<PurchaseType>(PurchaseType.values(), PurchaseType.UNKNOWN)

    @Serializable(with = PurchaseItemStatusSerializer::class)
    enum class PurchaseItemStatus(override val id: Int) : IdAware<Int> {

        /**
         * Ids 0 to 2 are finished states, 100 to 102 are unfinished states and -1 is UNKNOWN.
         */
        COMPLETE_SUCCESS(0),
        COMPLETE_FAILED(1),
        COMPLETE_FAILED_TIMEOUT(2),
        INCOMPLETE_PURCHASE_INITIALIZED(100),
        INCOMPLETE_SONG_QUEUED(101),
        INCOMPLETE_SONG_PLAYING(102),
        UNKNOWN(-1);

        /**
         * The when covers all seven constants with no else branch, so adding a constant forces a
         * new branch here. For example, COMPLETE_SUCCESS with DAILY_BUY_IN gives the completed
         * text, while with SONG it gives the played text.
         */
        fun getPrettyText(purchaseType: PurchaseType) = when (this) {
            COMPLETE_SUCCESS ->
                if (purchaseType == PurchaseType.DAILY_BUY_IN ||
                        purchaseType == PurchaseType.ONE_TIME_FEE) {
                    Applic.context.getString(R.string.purchaseListItemCompleted)
                } else {
                    Applic.context.getString(R.string.purchaseListItemPlayed)
                }
            COMPLETE_FAILED -> Applic.context.getString(R.string.purchaseListItemCanceled)
            COMPLETE_FAILED_TIMEOUT -> Applic.context.getString(R.string.purchaseListItemCanceled)
            // For AC_GAME, an initialized or queued status shows the transaction-failed text.
            // Other types show the pending or queued text.
            INCOMPLETE_PURCHASE_INITIALIZED -> {
                if (purchaseType == PurchaseType.AC_GAME) {
                    Applic.context.getString(R.string.transactionListItemFailed)
                } else {
                    Applic.context.getString(R.string.purchaseListItemPending)
                }
            }
            INCOMPLETE_SONG_QUEUED -> {
                if (purchaseType == PurchaseType.AC_GAME) {
                    Applic.context.getString(R.string.transactionListItemFailed)
                } else {
                    Applic.context.getString(R.string.purchaseListItemQueued)
                }
            }
            INCOMPLETE_SONG_PLAYING -> Applic.context.getString(R.string.purchaseListItemPlaying)
            UNKNOWN -> Applic.context.getString(R.string.purchaseListItemUnknown)
        }

        /**
         * True for exactly the three INCOMPLETE states, ids 100 to 102.
         */
        fun isPurchasePending(): Boolean {
            return this == INCOMPLETE_SONG_PLAYING ||
                    this == INCOMPLETE_SONG_QUEUED ||
                    this == INCOMPLETE_PURCHASE_INITIALIZED
        }

        companion object {
            private val map by lazyPub { values().associateBy { it.id } }

            /**
             * Unlike PurchaseType.getFromId, an unlisted id here returns UNKNOWN, so 3 becomes
             * UNKNOWN.
             */
            fun getFromId(id: Int): PurchaseItemStatus = map[id] ?: UNKNOWN
        }
    }

    object PurchaseItemStatusSerializer : EnumIdAwareSerializer<PurchaseItemStatus>(PurchaseItemStatus.values(), PurchaseItemStatus.UNKNOWN)
}
