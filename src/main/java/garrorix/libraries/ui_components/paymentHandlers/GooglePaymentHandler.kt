/*
 * Offers Google Pay as a payment option and authorizes payments with it. Both paths pass a
 * GooglePaymentFragment factory, together with the providers, to processVendorAction. The
 * availability check uses the Boolean factory. Authorization builds a final-price GooglePayRequest
 * from the funding level and uses the String factory, whose nonce becomes the result.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.UserJson
import com.bradanix.core_kmm.barlink.util.AppConfig
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.util.isTrue
import com.braintreepayments.api.GooglePayRequest
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants

class GooglePaymentHandler(private val providers: PaymentProviders):PaymentHandler {
   override val paymentType = PaymentType.GOOGLE_PAY

   /**
    * A false, failed or missing readiness result all give null, so Google Pay is offered only when
    * the check returns true.
    */
   override suspend fun getPaymentOption(activity: FragmentActivity) =
      if (processVendorAction<Boolean>(activity,providers) { client, callback ->
         GooglePaymentFragment.newInstance(activity, client, callback)
      }.getDataOrNull().isTrue()) PaymentType.GOOGLE_PAY else null

   override suspend fun authorizeAltPayment(activity: FragmentActivity, user:UserJson, funding: FundingLevelJson,
      paymentOption: PaymentOption, transactionId:String) =
      processVendorAction<String>(activity,providers) { client, callback ->
            GooglePaymentFragment.newInstance(activity, client,
               GooglePayRequest().apply {
                  setTransactionInfo(TransactionInfo.newBuilder()
                     .setTotalPrice(priceForVendor(funding))
                     .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                     .setCurrencyCode(funding.currency)
                     .build())
                  // Asks Google Pay to return the payer's billing address with the payment.
                  setBillingAddressRequired(true)
                  // Merchant name shown to the user on the Google Pay payment sheet
                  setGoogleMerchantName(AppConfig.appCompanyFull)
               }, callback)
      }
}
