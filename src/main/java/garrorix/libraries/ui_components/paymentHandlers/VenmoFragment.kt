/*
 * Runs Braintree's Venmo client inside a fragment, either to tokenize a Venmo account for one
 * payment or to check whether Venmo is ready to pay. A factory sets the fields for the run and
 * then calls initialize with a callback. prepareForVendor builds the VenmoClient with this
 * fragment as listener, and authorizeVendor dispatches on action. Tokenize results arrive through
 * the listener methods, and readiness results go through onResult.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoListener
import com.braintreepayments.api.VenmoRequest

class VenmoFragment : PaymentHandlerFragment(), VenmoListener {

	companion object {
		/**
		 * This flag is shared by every instance, so once any check stores true, later checks skip
		 * the client. A stored false does not short-circuit, and the next check asks again.
		 */
		var ready = false

		fun newInstance(
			activity: FragmentActivity,
			btClient: BraintreeClient,
			request: VenmoRequest,
			paymentOption: PaymentOption,
			callback: (Completed<String>) -> Unit
		): VenmoFragment {
			val fragment = VenmoFragment()
			fragment.btClient = btClient
			fragment.request = request
			fragment.paymentOption = paymentOption
			fragment.initialize(activity.supportFragmentManager, callback)
			return fragment
		}

		fun newInstance(
			activity: FragmentActivity,
			btClient: BraintreeClient,
			callback: (Completed<Boolean>) -> Unit
		): VenmoFragment {
			val fragment = VenmoFragment()
			// Only this factory sets CHECK_ENABLED. It leaves request and paymentOption unset, and
			// only the AUTHORIZE branch reads them.
			fragment.action = Action.CHECK_ENABLED
			fragment.btClient = btClient
			fragment.initialize(activity.supportFragmentManager, callback)
			return fragment
		}
	}

	private lateinit var client: VenmoClient
	private var request: VenmoRequest? = null
	private lateinit var paymentOption: PaymentOption

	override fun prepareForVendor() {
		client = VenmoClient(this, btClient)
		client.setListener(this)
	}

	override fun authorizeVendor() {
		when (action) {
			Action.AUTHORIZE -> {
				val req = request
				if (req != null) {
					client.tokenizeVenmoAccount(requireActivity(), req)
				} else {
					failPayment()
				}
			}
			Action.CHECK_ENABLED -> {
				// The readiness result is cached for the whole process
				if (ready) {
					onResult?.invoke(true.toResource())
				} else {
					client.isReadyToPay(requireActivity()) { isReady: Boolean, error: Exception? ->
						ready = isReady
						onResult?.invoke(isReady.toResource())
					}
				}
			}
			else -> {}
		}
	}

	override fun onVenmoSuccess(nonce: VenmoAccountNonce) {
		// The Venmo username is copied onto the caller's PaymentOption before the nonce string is
		// reported.
		paymentOption.userId = nonce.username
		success(nonce.string)
	}

	override fun onVenmoFailure(error: Exception) {
		failPayment(error)
	}
}
