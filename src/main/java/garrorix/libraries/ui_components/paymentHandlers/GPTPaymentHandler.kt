/*
 * Offers GPT payments when a GPT provider is configured and authorizes deposits through the GPT
 * wallet. authorizeAltPayment builds a wallet deep-link URI from the funding amount, the currency,
 * the user's id and the transaction id. It then hands the URI to GPTFragment inside
 * processVendorAction, whose callback supplies the result.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.UserJson

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.isTrue

class GPTPaymentHandler(private val providers: PaymentProviders) : PaymentHandler {
    override val paymentType: PaymentType = PaymentType.GPT

    override suspend fun getPaymentOption(activity: FragmentActivity): PaymentType? {
        return paymentType
                .takeIf {
                    // isTrue turns a missing provider (null) into false, so the type is then not
                    // offered.
                    providers.getProviderForType(PaymentType.GPT)?.isNotEmpty().isTrue()
                }
    }

    override suspend fun authorizeAltPayment(
        activity: FragmentActivity,
        user: UserJson,
        funding: FundingLevelJson,
        paymentOption: PaymentOption,
        transactionId: String
    ): Completed<String> {
        // The client argument is ignored, and only the callback is passed on to the fragment.
        return processVendorAction(activity, providers) { _, callback: (Completed<String>) -> Unit ->
            val data = Uri.Builder()
                .scheme("technology.gamepayment.gp.wallet")
                .authority("depositFundsFromWallet")
                .appendPath("v1")
                .appendPath("nsm")
                .appendQueryParameter("amount", funding.amount.toString())
                .appendQueryParameter("currencyCode", funding.currency)
                .appendQueryParameter("partnerPlayerId", user.id!!.toString())
                .appendQueryParameter("partnerTransactionId", transactionId.toString())
                .build()
            GPTFragment.newInstance(activity, data, callback)
        }
    }

}
