/*
 * Offers PayPal when a PayPal provider is configured, and authorizes payments by running a
 * PayPalFragment through processVendorAction. Unlike the Google Pay check, the offer check only
 * reads the providers and does not ask the device or PayPal.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.UserJson
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.util.isTrue
import com.braintreepayments.api.PayPalCheckoutRequest

class PayPalPaymentHandler(private val providers: PaymentProviders):PaymentHandler {
   override val paymentType = PaymentType.PAYPAL

   override suspend fun getPaymentOption(activity: FragmentActivity) =
      if (providers.getProviderForType(PaymentType.PAYPAL)?.isNotEmpty().isTrue()) paymentType else null

   override suspend fun authorizeAltPayment(activity: FragmentActivity, user:UserJson, funding: FundingLevelJson,
      paymentOption: PaymentOption, transactionId:String) =
            processVendorAction<String>(activity,providers) { client, callback ->
               PayPalFragment.newInstance(activity, client,
                  PayPalCheckoutRequest(priceForVendor(funding))
                     .apply { currencyCode = funding.currency }, callback)
            }
}
