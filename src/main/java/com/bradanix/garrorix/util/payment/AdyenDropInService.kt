/*
 * Connects the Adyen drop-in UI to AdyenDropInHandler and its paymentMgr. onSubmit turns the
 * chosen payment method into a map, adds a display name and postal code, starts one shared
 * response listener and then runs the payment. The listener turns each payment response into a
 * drop-in result: a redirect keeps the drop-in open with an action, while success or failure sends
 * a result and closes it. onAdditionalDetails and onRemoveStoredPaymentMethod pass their data to
 * paymentMgr in the same scope.
 */
package com.bradanix.garrorix.util.payment

import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.StoredPaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.dropin.DropInService
import com.adyen.checkout.dropin.DropInServiceResult
import com.adyen.checkout.dropin.RecurringDropInServiceResult
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.logger
import com.diamondedge.logging.KmLogging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class AdyenDropInService : DropInService(), KoinComponent {

    /**
     * The context comes from Koin and is joined with a SupervisorJob, so one failing coroutine in
     * this scope does not cancel the others.
     */
    private val _coroutineContext: CoroutineContext by inject()

    private val scope = CoroutineScope(SupervisorJob() + _coroutineContext)

    /**
     * This holds the single response collector and guards it. It is never set back to null here,
     * so the collector lasts as long as this service instance.
     */
    private var job: Job? = null

    private fun listenForResponse() {
        // If onSubmit runs more than once, the first collector is reused instead of starting a
        // second one that would send duplicate results.
        if (job != null) return

        job = scope.launch {
            // Null responses are skipped. With collectLatest, a new response cancels any
            // unfinished handling of the previous one.
            AdyenDropInHandler.paymentMgr.paymentResponse
                .filterNotNull()
                .collectLatest { response ->
                    when (response) {
                        is AdyenPaymentResponse.Success -> {
                            logger.info { "new paymentResponse success: $response" }
                            sendResult(DropInServiceResult.Finished(response.toString()))
                            AdyenDropInHandler.closeDropIn()
                        }

                        is AdyenPaymentResponse.Redirect -> {
                            logger.info { "new paymentResponse redirect: $response" }
                            // The action arrives as a JSON string and is parsed into an Action for
                            // the drop-in to run. Text that is not valid JSON makes the JSONObject
                            // constructor throw.
                            val action = Action.SERIALIZER.deserialize(JSONObject(response.action))
                            sendResult(DropInServiceResult.Action(action))
                        }

                        is AdyenPaymentResponse.Failure -> {
                            logger.error { "new paymentResponse failed with response: $response" }
                            sendResult(DropInServiceResult.Error(null, "", true))
                            AdyenDropInHandler.closeDropIn()
                        }
                    }
                }
        }
    }

    override fun onRemoveStoredPaymentMethod(storedPaymentMethod: StoredPaymentMethod) {
        logger.info { "onRemoveStoredPaymentMethod storedPaymentMethod: $storedPaymentMethod" }
        scope.launch {
            val completed =
                AdyenDropInHandler.paymentMgr.deletePaymentMethod(storedPaymentMethod.id ?: "")
            if (completed is Success) {
                sendRecurringResult(
                    RecurringDropInServiceResult.PaymentMethodRemoved(
                        storedPaymentMethod.id ?: ""
                    )
                )
            } else {
                // Any result other than Success is reported as this error.
                sendRecurringResult(
                    RecurringDropInServiceResult.Error(
                        null,
                        "Failed to delete stored payment method"
                    )
                )
            }
        }
    }

    override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
        logger.info { "onAdditionalDetails actionComponentData: $actionComponentData" }
        scope.launch {
            val serialize = ActionComponentData.SERIALIZER.serialize(actionComponentData)
            // optJSONObject returns null when the key is missing or does not hold a JSON object,
            // so either field then falls back to an empty string.
            val details = serialize.optJSONObject("details")?.toString() ?: ""
            val paymentData = serialize.optJSONObject("paymentData")?.toString() ?: ""
            AdyenDropInHandler.paymentMgr.onAdditionalDetails(
                details = details,
                paymentData = paymentData
            )
        }
    }

    override fun onSubmit(state: PaymentComponentState<*>) {
        logger.info { "onSubmit state: $state" }
        val data = PaymentComponentData.SERIALIZER.serialize(state.data)
        // A state whose serialized data has no paymentMethod object goes to the run branch.
        data.optJSONObject("paymentMethod")
            ?.let { json ->
                val map = json.toMap().toMutableMap().apply {
                    set("name", getNameFromAdyenResponseType(state) ?: "Unknown")
                    set("postalCode", state.data.billingAddress?.postalCode ?: "")
                }
                // The collector is started before the payment runs, so it is already listening
                // when the response comes back.
                listenForResponse()
                AdyenDropInHandler.executePayment(map.toMap())
            }
            ?: run {
                // In this case no payment is run and no result is sent to the drop-in.
                logger.error { "DropInService - Failed to serialize payment data $data" }
            }
    }
}
