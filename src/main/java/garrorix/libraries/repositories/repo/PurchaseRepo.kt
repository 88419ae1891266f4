/*
 * Declares purchasing as a flow of progress results for a PlayAllParams, plus a call that returns
 * an Int count of total purchases.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.BonusProgressTracker
import garrorix.libraries.repositories.data.PlayAllParams

import com.bradanix.core_ui.repository.Completed

import kotlinx.coroutines.flow.Flow

interface PurchaseRepo {
    /**Play id/type/price/dynPrice*/
    fun purchase(playAllParams: PlayAllParams): Flow<Completed<BonusProgressTracker>>
    fun incrementTotalPurchases(): Int
}
