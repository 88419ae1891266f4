/*
 * Offers Venmo as a payment type when Braintree reports it ready, and authorizes single payments
 * through Venmo. Both paths pass a VenmoFragment factory to processVendorAction, which supplies
 * the Braintree client and callback and returns the Completed result.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.UserJson
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.isTrue
import com.braintreepayments.api.VenmoPaymentMethodUsage
import com.braintreepayments.api.VenmoRequest

class VenmoPaymentHandler(private val providers: PaymentProviders) : PaymentHandler {

	override val paymentType = PaymentType.VENMO

	override suspend fun getPaymentOption(activity: FragmentActivity): PaymentType? {
		// A cached answer of either value skips the check, so a false result keeps returning null
		// without asking again.
		if (venmoReady != null) {
			return if (venmoReady == true) paymentType
			else null
		}
		else {
			val nv = processVendorAction<Boolean>(activity, providers) { client, callback ->
				VenmoFragment.newInstance(activity, client, callback)
			}
			// The result is stored whatever it is, so later calls reuse it.
			venmoReady = nv.getDataOrNull().isTrue()
			return if (venmoReady == true) paymentType
			else null
		}
	}

	override suspend fun authorizeAltPayment(
		activity: FragmentActivity,
		user: UserJson,
		funding: FundingLevelJson,
		paymentOption: PaymentOption,
		transactionId: String
	): Completed<String> {
		return processVendorAction(activity, providers) { client, callback ->
			VenmoFragment.newInstance(
				activity,
				client,
				VenmoRequest(VenmoPaymentMethodUsage.SINGLE_USE).apply {
					// With SINGLE_USE and shouldVault false, the account is tokenized for this
					// payment only and is not saved.
					shouldVault = false
				},
				paymentOption,
				callback
			)
		}
	}

	companion object {
		var venmoReady: Boolean? = null
	}
}
