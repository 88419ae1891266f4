/*
 * Declares the suspendable payment operations, each returning a Completed wrapper around a
 * response or Unit. AdyenPaymentRepoImpl implements them by delegating to AdyenPaymentService.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.AdyenPaymentMethodResponse
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.util.Completed

interface AdyenPaymentRepo {

  suspend fun getAdyenInfo(): Completed<String>

  suspend fun getPaymentMethods(): Completed<AdyenPaymentMethodResponse>

  /**
   * The implementation does not pass paymentType to the service; it only labels the add-funds
   * analytics event.
   */
  suspend fun executePayment(paymentMethodJson: Map<String, Any>, shopperConversionId: String, funding: FundingLevel,
      returnUrl: String, storedPaymentMethod: Boolean, paymentType: String
  ): Completed<AdyenPaymentResponse>

  /**
   * Takes a transactionId, which suggests it continues a payment started by executePayment.
   */
  suspend fun sendAdditionalDetails(transactionId: Int, details: String, paymentData: String): Completed<AdyenPaymentResponse>

  suspend fun deletePaymentMethod(storedPaymentMethodId: String): Completed<Unit>

  suspend fun setPaymentMethod(paymentMethod: PaymentMethod): Completed<Unit>
}
