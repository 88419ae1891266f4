/*
 * Connects the Braintree Drop-in UI to the shared payment layer by turning Drop-in results into
 * PaymentMethod resources passed to updatePaymentMethod. Braintree requests the client token
 * through a provider that only stores the callback it is handed. onTokenChanged later answers that
 * stored callback, so Drop-in waits until a token is supplied. showDropIn configures PayPal
 * vaulting, optional Venmo, Google Pay and optional 3-D Secure, and results come back through the
 * DropInListener methods. Creating the handler immediately fetches the most recent saved payment
 * method.
 */
package com.bradanix.garrorix.util.data

import androidx.fragment.app.FragmentActivity
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentMethod.Source
import com.bradanix.core_kmm.barlink.data.PaymentMethod.Source.Recent
import com.bradanix.core_kmm.barlink.data.PaymentMethod.Source.User
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.LogConfig
import com.bradanix.core_kmm.shared.util.toResource
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInHack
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

class DropInHandler(private val activity: FragmentActivity) : BaseDropInHandler(), DropInListener {

    private var tokenCallback: ClientTokenCallback? = null
    /**
     * The provider does not produce a token itself; it keeps the latest callback so onTokenChanged
     * can complete it.
     */
    private val tokenProvider = ClientTokenProvider { callback -> tokenCallback = callback }
    /**
     * Registering this handler as listener routes Drop-in outcomes to onDropInSuccess and
     * onDropInFailure.
     */
    private var dropInClient = DropInClient(activity, tokenProvider).apply {
        setListener(this@DropInHandler)
    }

    init {
        loadSavedPaymentMethod()
    }

    /**
     * Yields null when the result has no paymentMethodType, so each caller supplies its own
     * fallback; a missing nonce or missing device data becomes an empty string.
     */
    private fun DropInResult.toPaymentMethod(source: Source, postalCode: String) =
        paymentMethodType?.run {
            PaymentMethod(
                name = activity.getString(localizedName),
                description = paymentDescription,
                nonce = paymentMethodNonce?.string.orEmpty(),
                deviceData = deviceData.orEmpty(),
                postalCode = postalCode,
                source = source
            ).toResource()
        }

    override fun loadSavedPaymentMethod() {
        // The error argument is ignored, so a failed fetch, a null result or a result without a
        // type all publish Initial; recent methods carry an empty postal code.
        dropInClient.fetchMostRecentPaymentMethod(activity) { result, _ ->
            updatePaymentMethod(result?.toPaymentMethod(Recent, "") ?: Initial)
        }
    }

    override fun clearSavedPaymentMethod() {
        DropInHack.clearSavedData(activity)
    }

    override fun getNonceForPayment(is3ds: Boolean, isVenmoDisabled: Boolean, paymentMethod: PaymentMethod) {
        // The result is not returned here; it arrives later through the listener callbacks.
        showDropIn(is3ds, isVenmoDisabled)
    }

    override fun onTokenChanged(token: String) {
        // If Braintree has not yet asked for a token, tokenCallback is null and this token is
        // discarded.
        tokenCallback?.onSuccess(token)
    }

    override fun showDropIn(is3ds: Boolean, isVenmoDisabled: Boolean) {
        dropInClient.launchDropIn(
            DropInRequest(false).also { dropInRequest ->
                dropInRequest.setPayPalRequest(PayPalVaultRequest(false))
                dropInRequest.setVenmoDisabled(isVenmoDisabled)
                // A Venmo request is attached only when Venmo is enabled, matching the disabled
                // flag set just above.
                if (!isVenmoDisabled) {
                    dropInRequest.setVenmoRequest(
                        VenmoRequest(2).apply {
                            setCollectCustomerBillingAddress(true)
                        }
                    )
                }
                dropInRequest.setGooglePayRequest(
                    GooglePayRequest().apply {
                        setTransactionInfo(
                            TransactionInfo.newBuilder()
                                .setTotalPriceStatus(3)
                                .setTotalPrice(
                                    runCatching { FundsHandler.paymentMgr.selectedFundingLevel!!.amountInDollars.toString() }.getOrDefault(
                                        "0"
                                    )
                                )
                                .setCurrencyCode(FundsHandler.paymentMgr.currency.value.id)
                                .build()
                        )
                        setBillingAddressRequired(true)
                    }
                )
                dropInRequest.setVaultManagerEnabled(true)
                dropInRequest.setMaskSecurityCode(true)
                dropInRequest.setThreeDSecureRequest(
                    if (is3ds) {
                        ThreeDSecureRequest().apply {
                            amount = "0"
                            isChallengeRequested = true
                        }
                    } else null
                )
                // The scheme is the lowercased package name plus ".braintree", for example
                // "com.example.app" gives "com.example.app.braintree".
                dropInRequest.setCustomUrlScheme(
                    "${activity.packageName?.lowercase()}.braintree"
                )
            }
        )
    }

    override fun onDropInSuccess(dropInResult: DropInResult) {
        // Google Pay and Venmo nonces supply the billing postal code; a missing address or code
        // throws inside runCatching and ends as "", and all other nonce types get "".
        val postalCode = runCatching {
            when (val method = dropInResult.paymentMethodNonce) {
                is GooglePayCardNonce -> method.billingAddress?.postalCode!!
                is VenmoAccountNonce -> method.billingAddress?.postalCode!!
                else -> ""
            }
        }.getOrNull().orEmpty()

        // A result without a payment method type is reported as an InvalidResponse failure instead
        // of a method.
        updatePaymentMethod(
            dropInResult.toPaymentMethod(User, postalCode) ?: BaseFailure(BaseError.InvalidResponse)
        )
    }

    override fun onDropInFailure(error: Exception) {
        LogConfig.i("DropInHandler", "${error.message}\n$error")
        // Only a user cancellation is reported as UserCancellation; every other exception maps to
        // InvalidResponse.
        when (error) {
            is UserCanceledException -> updatePaymentMethod(
                BaseFailure(BaseError.UserCancellation)
            )
            else -> updatePaymentMethod(BaseFailure(BaseError.InvalidResponse))
        }
    }
}
