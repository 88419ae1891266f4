package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.ReceiptJson

import kotlinx.coroutines.flow.Flow

/**
 * A publisher interface that emits received [ReceiptJson]
 */
interface PurchasePub {
    /**
     * Emits purchase receipts. Typed as Flow, so callers of this interface get no current value
     * they can read directly.
     */
    val purchased: Flow<ReceiptJson>
}
