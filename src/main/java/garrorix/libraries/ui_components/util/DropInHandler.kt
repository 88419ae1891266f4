/*
 * Connects the Braintree Drop-in UI to the shared BaseDropInHandler. At construction it fetches
 * the most recently used payment method, and it launches Drop-in with PayPal, Google Pay, optional
 * Venmo and optional 3-D Secure. Each outcome becomes either a PaymentMethod resource or a
 * BaseFailure, and is passed to updatePaymentMethod. Client tokens are supplied on demand: the
 * DropInClient asks the ClientTokenProvider, which stores the callback, and onTokenChanged later
 * completes that callback with the token.
 */
package garrorix.libraries.ui_components.util

import androidx.fragment.app.Fragment

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.toResource
import com.bradanix.core_ui.util.LogConfig
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.UserCanceledException
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoRequest
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants

import java.util.Locale

class DropInHandler(private val fragment: Fragment) : BaseDropInHandler(), DropInListener {
    private val tokenProvider = ClientTokenProvider {
        tokenCallback = it
    }
    private var tokenCallback: ClientTokenCallback? = null
    /**
     * tokenCallback is declared, and set to null, before dropInClient is built, so a token request
     * made while the client is created or during init is kept and not overwritten by that
     * initializer.
     */
    private var dropInClient: DropInClient = DropInClient(fragment, tokenProvider).apply {
        setListener(this@DropInHandler)
    }

    init {
        loadSavedPaymentMethod()
    }

    /**
     * Returns null when Drop-in reports no payment method type; otherwise it builds a
     * PaymentMethod in which a missing name, nonce, device data or postal code is replaced by an
     * empty string.
     */
    private fun toPaymentMethod(result: DropInResult, source: PaymentMethod.Source, postalCode: String?) = result.paymentMethodType?.let {
        PaymentMethod(
                name = fragment.activity?.getString(it.localizedName) ?: "",
                description = result.paymentDescription,
                nonce = result.paymentMethodNonce?.string ?: "",
                deviceData = result.deviceData ?: "",
                source = source,
                postalCode = postalCode ?: "").toResource()
    }

    override fun loadSavedPaymentMethod() {
        if (fragment.isAdded) {
            // Runs only while the fragment is attached; the fetch error is ignored, and a missing
            // result is reported as Initial. Recent methods are given an empty postal code.
            dropInClient.fetchMostRecentPaymentMethod(fragment.requireActivity()) { data, _ ->
                val paymentMethod = data?.let {
                    toPaymentMethod(it, PaymentMethod.Source.Recent, "")
                }

                updatePaymentMethod(paymentMethod ?: Initial)
            }
        }
    }

    /**
     * The given payment method is not used, so every call simply opens Drop-in.
     */
    override fun getNonceForPayment(is3ds: Boolean, isVenmoDisabled: Boolean, paymentMethod: PaymentMethod) {
        showDropIn(is3ds, isVenmoDisabled)
    }

    /**
     * Answers the pending token request; if Drop-in has not asked for a token yet, tokenCallback
     * is null and this token is not delivered.
     */
    override fun onTokenChanged(token: String) {
        tokenCallback?.onSuccess(token)
    }

    override fun showDropIn(is3ds: Boolean, isVenmoDisabled: Boolean) {
        val dropInRequest = DropInRequest().apply {
            payPalRequest = PayPalVaultRequest()
            this.isVenmoDisabled = isVenmoDisabled

            if (!isVenmoDisabled) {
                venmoRequest = VenmoRequest(2).apply {
                    collectCustomerBillingAddress = true
                }
            }

            googlePayRequest = GooglePayRequest().apply {
                transactionInfo = TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(runCatching { PaymentHandler.selectedFundingLevel.amountInDollars.toString() }.getOrElse { "0" })
                        .setCurrencyCode(PaymentHandler.currency.value.id)
                        .build()

                isBillingAddressRequired = true
            }
            isVaultManagerEnabled = true
            maskSecurityCode = true
            // 3-D Secure is requested only when is3ds is set, and then with an amount of "0".
            threeDSecureRequest = if (is3ds) ThreeDSecureRequest().apply { amount = "0" } else null
            // The return scheme is the package name in lower case plus ".braintree", for example
            // com.example.app.braintree.
            customUrlScheme = "${fragment.context?.packageName?.lowercase(Locale.ROOT)}.braintree"
        }

        dropInClient.launchDropIn(dropInRequest)
    }

    override fun onDropInSuccess(dropInResult: DropInResult) {
        val nonce = dropInResult.paymentMethodNonce

        // Only Google Pay and Venmo nonces supply a postal code here, matching the billing
        // addresses requested in showDropIn; every other type gets an empty postal code.
        val postalCode = when (nonce) {
            is GooglePayCardNonce -> nonce.billingAddress.postalCode
            is VenmoAccountNonce -> nonce.billingAddress.postalCode
            else -> ""
        }

        val paymentMethod = toPaymentMethod(dropInResult, PaymentMethod.Source.User, postalCode)
        updatePaymentMethod(paymentMethod ?: BaseFailure(BaseError.InvalidResponse))
    }

    override fun onDropInFailure(error: Exception) {
        LogConfig.i("GJL", "${error.message}\n$error")
        // After logging, a cancellation is reported as UserCancellation, and every other exception
        // is reported as InvalidResponse.
        if (error !is UserCanceledException) {
            updatePaymentMethod(BaseFailure(BaseError.InvalidResponse))
        }
        else {
            updatePaymentMethod(BaseFailure(BaseError.UserCancellation))
        }
    }
}
