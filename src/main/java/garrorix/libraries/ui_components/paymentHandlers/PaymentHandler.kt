/*
 * Defines what each payment method must provide, plus a shared helper that turns a fragment
 * callback into a suspending call. processVendorAction builds a Braintree client and passes it to
 * fragmentCreator with a callback that resumes the coroutine. It then suspends until that callback
 * delivers a Completed result.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.network.request.WebResult

import androidx.fragment.app.FragmentActivity

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.braintreepayments.api.BraintreeClient

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

interface PaymentHandler {

    suspend fun <T> processVendorAction(activity: FragmentActivity,
                                        providers: PaymentProviders,
                        fragmentCreator: (BraintreeClient, (Completed<T>) -> Unit) -> PaymentHandlerFragment?): Completed<T> {
        // If getBTClient or fragmentCreator returns null, the elvis branch resumes at once with a
        // PAYMENT_PROVIDER_EXCEPTION failure.
        return suspendCoroutine { continuation ->
            getBTClient(activity, providers)
                ?.let { client ->
                    fragmentCreator(client) {
                        // The callback may fire only once, because resuming a continuation a
                        // second time throws IllegalStateException.
                        continuation.resume(it)
                    }
                } ?:
            continuation.resume(BaseFailure(WebResult.PAYMENT_PROVIDER_EXCEPTION))
        }
    }

    suspend fun getPaymentOption(activity: FragmentActivity): PaymentType?

    suspend fun authorizeAltPayment(activity: FragmentActivity,
                                    user: UserJson,
                                    funding: FundingLevelJson,
                                    paymentOption: PaymentOption,
                                    transactionId: String): Completed<String>

    val paymentType: PaymentType
}
