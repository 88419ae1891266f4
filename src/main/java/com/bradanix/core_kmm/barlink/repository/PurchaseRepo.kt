/*
 * Declares purchasing plus the functions showReview, setNever, resetReviewData and onExitReview.
 * purchase emits Completed trackers through a Flow, while purchased streams a flag paired with an
 * optional success response.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.Flow

interface PurchaseRepo {
    val purchased: Flow<Pair<Boolean, PurchaseResponse.Success?>>

    /**
     * retryId defaults to null. The call suspends before handing back a Flow, which the caller
     * then collects for Completed<PurchaseTracker> values.
     */
    suspend fun purchase(purchases: List<Purchase>, retryId: String? = null): Flow<Completed<PurchaseTracker>>
    fun showReview(): Boolean
    fun setNever()
    fun resetReviewData()
    fun onExitReview(enjoying: Boolean, willReview: Boolean, screen: Any?)
}
