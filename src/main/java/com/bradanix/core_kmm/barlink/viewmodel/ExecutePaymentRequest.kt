/*
 * Runs a payment with the chosen method and, on success, stores its result for the rest of the
 * flow. The method map is sent to the repository together with the loaded shopper conversion id,
 * the selected funding level and the return URL. The result goes through processFailure before
 * doSuccess saves the receipt name and publishes the response.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.util.processFailure
import com.bradanix.core_kmm.shared.util.local

/**
 * Executes the payment request
 */
internal suspend fun executePaymentRequest(
    paymentMethodJson: Map<String, Any?>,
    returnUrl: String
) {
    // Extract payment method name
    val pName = paymentMethodJson["name"]?.toString()?.replaceFirstChar { it.titlecase() }
        ?: CoreRes.strings.credit_card.local()

    // storedPaymentMethod is true only when the map holds a non-null storedPaymentMethodId. The
    // conversion id falls back to an empty string when no payment methods response is loaded, and
    // pName turns "visa" into "Visa".
    AdyenPaymentManager.adyenPaymentRepo.executePayment(
        paymentMethodJson = paymentMethodJson as Map<String, Any>,
        shopperConversionId = AdyenPaymentManager.paymentMethodResponse.value?.shopperConversionId ?: "",
        funding = AdyenPaymentManager.selectedFundingLevel,
        returnUrl = returnUrl,
        storedPaymentMethod = paymentMethodJson["storedPaymentMethodId"] != null,
        paymentType = pName
    )
        .processFailure()
        .doSuccess { response ->
            AdyenPaymentManager.receiptPaymentMethodName = pName
            // The receipt name is set before the response is published, so code reacting to the
            // new response can read it.
            AdyenPaymentManager._paymentResponse.value = response
        }
}
