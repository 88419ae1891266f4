/*
 * Runs a Braintree Google Pay step from a fragment, either turning a GooglePayRequest into a nonce
 * string or checking whether Google Pay can be used on this device. Each factory sets the client
 * and the request or action before initialize receives the callback. prepareForVendor must run
 * before authorizeVendor, because authorizeVendor uses the lateinit client that prepareForVendor
 * builds. Payment results come back through the GooglePayListener methods, and readiness results
 * come back through onResult.
 */
package garrorix.libraries.ui_components.paymentHandlers

import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PaymentMethodNonce

class GooglePaymentFragment : PaymentHandlerFragment(), GooglePayListener {
   companion object {
      fun newInstance(
         activity: FragmentActivity,
         btClient: BraintreeClient,
         request: GooglePayRequest,
         callback: (Completed<String>) -> Unit
      ): GooglePaymentFragment {
         val fragment = GooglePaymentFragment()
         fragment.btClient = btClient
         fragment.request = request
         fragment.initialize(activity.supportFragmentManager, callback)
         return fragment
      }

      /**
       * Readiness-check factory: it sets no request, and its callback receives a Boolean rather
       * than a nonce.
       */
      fun newInstance(
         activity: FragmentActivity,
         btClient: BraintreeClient,
         callback: (Completed<Boolean>) -> Unit
      ): GooglePaymentFragment {
         val fragment = GooglePaymentFragment()
         fragment.action = Action.CHECK_ENABLED
         fragment.btClient = btClient
         fragment.initialize(activity.supportFragmentManager, callback)
         return fragment
      }

      /**
       * Shared by every instance. Once a check returns true, later checks answer true without
       * asking Google Pay again. A false result is asked again on the next check.
       */
      var ready = false
   }

   private var request: GooglePayRequest? = null
   private lateinit var client: GooglePayClient

   override fun prepareForVendor() {
      client = GooglePayClient(this, btClient)
      client.setListener(this)
   }

   override fun authorizeVendor() {
      when (action) {
         // A missing request fails the payment at once instead of opening the payment sheet.
         Action.AUTHORIZE -> request?.let {
            client.requestPayment(requireActivity(), it)
         } ?: failPayment()
         Action.CHECK_ENABLED -> if (ready) onResult?.invoke(true.toResource())
         else client.isReadyToPay(requireActivity()) { isReady: Boolean, _: Exception? ->
            ready = isReady
            onResult?.invoke(isReady.toResource())
         }
         else -> {}
      }
   }

   override fun onGooglePaySuccess(nonce: PaymentMethodNonce) {
      success(nonce.string)
   }

   override fun onGooglePayFailure(error: Exception) = failPayment(error)
}
