/*
 * Runs Braintree 3-D Secure verification for one card request and reports the tokenized card
 * string. newInstance sets btClient and request, then attaches the fragment. prepareForVendor
 * builds a ThreeDSecureClient with this fragment as its listener, and authorizeVendor starts
 * verification and continues it with the lookup result. The listener callbacks then report success
 * or a failure.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.network.request.WebResult

import androidx.fragment.app.FragmentActivity

import com.bradanix.core_ui.repository.Completed
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult

class Three3dsFragment : PaymentHandlerFragment(), ThreeDSecureListener {

    private lateinit var client: ThreeDSecureClient
    private var request: ThreeDSecureRequest? = null

    override fun prepareForVendor() {
        client = ThreeDSecureClient(this, btClient).apply {
            setListener(this@Three3dsFragment)
        }
    }

    override fun authorizeVendor() {
        // Without a request, the flow ends at once with the default PAYMENT_CANCELLED failure.
        request ?: let {
            failPayment()
            return
        }

        // The error argument is not examined; any null result ends the flow with AUTH_FAIL_3DS.
        client.performVerification(requireActivity(), request!!) { threeDSecureResult, error ->
            threeDSecureResult?.let {
                client.continuePerformVerification(requireActivity(), request!!, it)
            } ?: failPayment(WebResult.AUTH_FAIL_3DS)
        }
    }

    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        // A missing tokenized card gives PAYMENT_CANCELLED. A card succeeds only when liability
        // has shifted; otherwise the result is AUTH_FAIL_3DS.
        threeDSecureResult.tokenizedCard?.let {
            if (it.threeDSecureInfo.isLiabilityShifted) {
                success(it.string)
            }
            else {
                failPayment(WebResult.AUTH_FAIL_3DS)
            }
        } ?: failPayment()
    }

    override fun onThreeDSecureFailure(error: Exception) {
        failPayment(error)
    }

    companion object {
        fun newInstance(activity: FragmentActivity,
                        btClient: BraintreeClient,
                        request: ThreeDSecureRequest,
                        callback: (Completed<String>) -> Unit): Three3dsFragment {
            return Three3dsFragment().apply {
                // Both fields must be set before the fragment reaches onCreate, where
                // prepareForVendor reads btClient, and before onStart, where authorizeVendor reads
                // request.
                this.btClient = btClient
                this.request = request

                initialize(activity.supportFragmentManager, callback = callback)
            }
        }
    }
}
