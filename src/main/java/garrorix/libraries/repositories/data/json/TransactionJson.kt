/*
 * Abstract base for transaction records decoded from JSON. Decoding goes through
 * TransactionSerializer, which picks the concrete subclass from the payload. The nested enums map
 * integer ids to statuses and types, each with its own fallback for unmatched ids.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.Applic

import com.bradanix.core_ui.util.lazyPub

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TransactionSerializer::class)
abstract class TransactionJson : WebJson, IdAware<Int?> {

    abstract override val id: @Contextual Int?
    abstract val amount: @Contextual Int
    abstract val paymentType: @Contextual Int



    enum class TransactionStatus(override val id: Int) : IdAware<Int> {
        COMPLETE_SUCCESS(0),
        COMPLETE_FAILED(1),
        COMPLETE_CANCELED(2),
        COMPLETE_CARD_DECLINED(3),
        COMPLETE_FAILED_TIMEOUT(4),
        INCOMPLETE_INITIALIZED(100),
        INCOMPLETE_WAITING(101),
        UNKNOWN(-1)
        ;

        /**
         * Resolves a localized label through Applic.context on every access, so that context must
         * be available whenever this is read.
         */
        val prettyText
            get() = when (this) {
                COMPLETE_SUCCESS         -> Applic.context.getString(R.string.transactionListItemSuccess)
                COMPLETE_FAILED          -> Applic.context.getString(R.string.transactionListItemFailed)
                COMPLETE_CANCELED        -> Applic.context.getString(R.string.transactionListItemCanceled)
                COMPLETE_CARD_DECLINED   -> Applic.context.getString(R.string.transactionListItemCardDeclined)
                COMPLETE_FAILED_TIMEOUT  -> Applic.context.getString(R.string.transactionListItemTimeout)
                INCOMPLETE_INITIALIZED   -> Applic.context.getString(R.string.transactionListItemInitialized)
                INCOMPLETE_WAITING       -> Applic.context.getString(R.string.transactionListItemWaiting)
                UNKNOWN -> Applic.context.getString(R.string.transactionListItemUnknown)
            }

        companion object {
            /**
             * Built once, on first lookup, keyed by id; the ids are distinct, so no entry is
             * overwritten.
             */
            private val map by lazyPub { values().associateBy { it.id } }
            /**
             * An unlisted id, such as 5 or 99, yields UNKNOWN rather than throwing.
             */
            fun getFromId(id: Int): TransactionStatus = map[id] ?: UNKNOWN
        }
    }

    enum class TransactionType(override val id: Int) : IdAware<Int> {
        PURCHASE(0),
        PAYMENT(1)
        ;

        companion object {
            /**
             * Linear search over the entries; an unmatched id such as 7 falls back to PURCHASE
             * instead of failing.
             */
            fun getFromId(id: Int): TransactionType = values().find { it.id == id } ?: PURCHASE
        }
    }
}
