/*
 * Reacts to an executePayment outcome by updating the manager's pending transaction id and
 * starting follow-up work. A success clears the id and refreshes payment methods and funds. A
 * redirect keeps its id, a failure clears it and shows an error alert, and null does nothing.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logger

/**
 * Handles the executePayment response
 */
internal fun handleExecutePaymentResponse(response: AdyenPaymentResponse?) {
    when (response) {
        is AdyenPaymentResponse.Success -> {
            logger.info { "executePayment success: $response" }
            // Clearing the id shows that no redirect is pending any more.
            AdyenPaymentManager.transactionId = null
            // Reloads the stored methods so a card saved during this payment can appear in the
            // list.
            AdyenPaymentManager.loadPaymentMethods()
            // The drop-in handler is optional, and this call is skipped when it is null.
            AdyenPaymentManager.dropInHandler?.loadSavedPaymentMethod()
            FundsHandler.onPaymentSuccess()
        }

        is AdyenPaymentResponse.Redirect -> {
            logger.info { "executePayment requires redirect: $response" }
            // The id stays stored until a later Success or Failure response clears it.
            AdyenPaymentManager.transactionId = response.transactionId
        }

        is AdyenPaymentResponse.Failure -> {
            logger.error { "executePayment failed with response: $response" }
            // The failed attempt leaves no pending transaction behind.
            AdyenPaymentManager.transactionId = null
            // Show the failure message to the user
            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = CoreRes.strings.error.local(),
                    message = response.result.message,
                    positiveButton = DynamicButton(
                        title = CoreRes.strings.ok.local(),
                        action = { }
                    )
                )
            )
        }

        // A null response, such as when no payment has run yet, changes no state.
        null -> {
            // Nothing to handle
        }
    }
}
