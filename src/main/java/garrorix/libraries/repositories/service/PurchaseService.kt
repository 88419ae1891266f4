/*
 * Declares the purchase contract: one suspending call that takes the item, purchase type, price,
 * client id, selection code and three dynPrice values, and returns a ReceiptJson rather than a
 * wrapped result.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.ReceiptJson
import garrorix.libraries.repositories.data.media.PlayPurchaseType

interface PurchaseService {
    suspend fun purchase(
        itemId: Int,
        type: PlayPurchaseType,
        price: Int,
        clientPurchaseId: String,
        selectionCode: SelectionCode,
        dynPriceLevel: Int,
        dynPriceAdditionalCredits: Int,
        dynPriceQueuePos: Int) : ReceiptJson
}
