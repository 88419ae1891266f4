/*
 * Pairs a web result with an invalid-purchase code, so a failed purchase carries both.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.InvalidPurchaseCode
import garrorix.libraries.repositories.network.request.WebResult

data class PurchaseFailure(
    val webResult: WebResult,
    val invalidCode: InvalidPurchaseCode
)
