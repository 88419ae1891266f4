/*
 * Declares the Adyen payment operations: listing payment methods, fetching info, executing a
 * payment at a FundingLevel, sending follow-up details, and storing or deleting a payment method.
 * executePayment and sendAdditionalDetails both yield an AdyenPaymentResponse, which can be a
 * Redirect, Success or Failure.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AdyenPaymentMethodResponse
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.util.Completed

interface AdyenPaymentService {
    suspend fun getPaymentMethods(): Completed<AdyenPaymentMethodResponse>
    suspend fun getAdyenInfo(): Completed<String>
    /**
     * paymentMethodJson is an untyped map, so its keys and values get no compile-time checking;
     * shopperConversionId and returnUrl may be null.
     */
    suspend fun executePayment(
        paymentMethodJson: Map<String, Any>,
        shopperConversionId: String?,
        funding: FundingLevel,
        returnUrl: String?,
        storedPaymentMethod: Boolean,
    ): Completed<AdyenPaymentResponse>

    /**
     * Continues a payment identified by transactionId; details and paymentData may each be null.
     */
    suspend fun sendAdditionalDetails(
        transactionId: Int,
        details: String?,
        paymentData: String?,
    ): Completed<AdyenPaymentResponse>

    suspend fun setPaymentMethod(paymentMethod: PaymentMethod): Completed<Unit>

    suspend fun deletePaymentMethod(storedPaymentMethodId: String): Completed<Unit>
}
