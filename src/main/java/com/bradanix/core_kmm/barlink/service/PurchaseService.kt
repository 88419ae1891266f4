/*
 * Submits one Purchase and returns the server's PurchaseResponse, or a failure, wrapped in
 * Completed.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.shared.util.Completed

interface PurchaseService {
    suspend fun purchase(purchase: Purchase, clientPurchaseId: String?): Completed<PurchaseResponse>
}
