/*
 * Tokenizes a PayPal checkout through Braintree inside a fragment and reports the account nonce as
 * a string. The factory stores the client and request, then calls initialize with the callback.
 * prepareForVendor builds the PayPalClient and registers this fragment as its listener, and
 * authorizeVendor needs both before it starts tokenizing. Success and failure arrive through the
 * PayPalListener methods.
 */
package garrorix.libraries.ui_components.paymentHandlers

import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.repository.Completed
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalCheckoutRequest
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalRequest

class PayPalFragment : PaymentHandlerFragment(), PayPalListener {
   companion object {
      fun newInstance(
         activity: FragmentActivity,
         btClient: BraintreeClient,
         request: PayPalCheckoutRequest,
         callback: (Completed<String>) -> Unit
      ): PayPalFragment {
         val fragment = PayPalFragment()
         fragment.btClient = btClient
         fragment.request = request
         fragment.initialize(activity.supportFragmentManager, callback)
         return fragment
      }

   }

   private var request: PayPalRequest? = null
   private lateinit var client: PayPalClient

   override fun prepareForVendor() {
      client = PayPalClient(this, btClient)
      client.setListener(this)
   }

   override fun authorizeVendor() {
      // Without a request the payment fails at once and no PayPal flow starts.
      val request = request ?: return failPayment()
      client.tokenizePayPalAccount(requireActivity(), request)
   }

   override fun onPayPalSuccess(nonce: PayPalAccountNonce) {
      success(nonce.string) }
   override fun onPayPalFailure(error: Exception) = failPayment(error)
}
