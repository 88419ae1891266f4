/*
 * Connects the Braintree Drop-in UI to the app's BaseDropInHandler, pushing each chosen or saved
 * payment method through updatePaymentMethod as a Completed value. The DropInClient's
 * ClientTokenProvider only stores the callback the SDK hands it. The SDK's token request is
 * answered later, when onTokenChanged is called. Construction registers this object as the
 * DropInListener and immediately fetches the most recent saved method. showDropIn builds and
 * launches the request, and the outcome arrives in onDropInSuccess or onDropInFailure. The
 * companion keeps one handler, bound to the activity it was last requested for.
 */
package com.bradanix.garrorix.util.data

import androidx.fragment.app.FragmentActivity
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.LogConfig
import com.bradanix.core_kmm.shared.util.Success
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

class LegacyDropInHandler(private val activity: FragmentActivity) : BaseDropInHandler(), DropInListener {
    /**
     * Stays null until the SDK first asks for a token. While it is null, onTokenChanged drops the
     * token.
     */
    private var tokenCallback: ClientTokenCallback? = null
    private val tokenProvider = ClientTokenProvider { callback ->
        tokenCallback = callback
    }

    private var dropInClient: DropInClient = DropInClient(activity, tokenProvider)

    init {
        dropInClient.setListener(this)

        // Runs on every construction, so a handler created for a new activity also reloads the
        // saved method.
        loadSavedPaymentMethod()
    }

    /**
     * Returns null when the result has no payment method type, and callers turn that into Initial
     * or InvalidResponse. A missing nonce or missing device data becomes an empty string instead.
     * The name is the localized string resource for the method type.
     */
    private fun toPaymentMethod(
        result: DropInResult,
        source: PaymentMethod.Source,
        postalCode: String,
    ): Success<PaymentMethod>? {
        val method = result.paymentMethodType?.let { activity.getString(it.localizedName) } ?: return null
        val desc = result.paymentDescription
        val paymentMethodNonce = result.paymentMethodNonce?.string ?: ""
        val deviceData = result.deviceData ?: ""
        return PaymentMethod(
            name = method,
            description = desc,
            nonce = paymentMethodNonce,
            deviceData = deviceData,
            source = source,
            postalCode = postalCode,
        ).toResource()
    }

    override fun loadSavedPaymentMethod() {
        dropInClient.fetchMostRecentPaymentMethod(activity) { result, _ ->
            val value = if (result == null) {
                null
            } else {
                toPaymentMethod(result, PaymentMethod.Source.Recent, postalCode = "")
            }
            // Both a null result and a result without a method type reset the state to Initial
            // rather than reporting a failure.
            updatePaymentMethod(value ?: Initial)
        }
    }

    override fun clearSavedPaymentMethod() {
        DropInHack.clearSavedData(activity)
    }

    /**
     * No nonce is returned here. It arrives asynchronously through onDropInSuccess, which calls
     * updatePaymentMethod.
     */
    override fun getNonceForPayment(is3ds: Boolean, isVenmoDisabled: Boolean, paymentMethod: PaymentMethod) {
        showDropIn(is3ds = is3ds, isVenmoDisabled = isVenmoDisabled)
    }

    override fun onTokenChanged(token: String) {
        // Answers the token request held in tokenCallback.
        tokenCallback?.onSuccess(token)
    }

    override fun showDropIn(is3ds: Boolean, isVenmoDisabled: Boolean) {
        val dropInRequest = DropInRequest(false).also { request ->
            request.payPalRequest = PayPalVaultRequest(false)
            request.isVenmoDisabled = isVenmoDisabled
            // Billing address collection lets onDropInSuccess read a postal code from a
            // VenmoAccountNonce.
            if (!isVenmoDisabled) request.venmoRequest = VenmoRequest(2).also { venmoRequest ->
                venmoRequest.setCollectCustomerBillingAddress(true)
            }
            request.googlePayRequest = GooglePayRequest().also { googlePayRequest ->
                googlePayRequest.transactionInfo = TransactionInfo.newBuilder()
                    .setTotalPriceStatus(3)
                    .setTotalPrice(
                        try {
                            // With no funding level selected, the !! throws and the catch
                            // substitutes "0" as the total price.
                            FundsHandler.paymentMgr.selectedFundingLevel!!.amountInDollars.toString()
                        } catch (_: Throwable) { "0" },
                    )
                    .setCurrencyCode(FundsHandler.paymentMgr.currency.value.id)
                    .build()
                // Requiring a billing address lets onDropInSuccess read a postal code from a
                // GooglePayCardNonce.
                googlePayRequest.isBillingAddressRequired = true
            }
            request.isVaultManagerEnabled = true
            request.maskSecurityCode = true

            // A ThreeDSecureRequest is attached only when is3ds is true; otherwise the field is
            // set to null.
            request.threeDSecureRequest = if (is3ds) ThreeDSecureRequest().also { threeDSecureRequest ->
                threeDSecureRequest.amount = "0"
                threeDSecureRequest.isChallengeRequested = true
            } else null

            // The scheme is the lowercased package name plus ".braintree", so package
            // com.example.App gives com.example.app.braintree.
            request.customUrlScheme = "${activity.packageName?.lowercase()}.braintree"
        }

        dropInClient.launchDropIn(dropInRequest)
    }

    override fun onDropInSuccess(dropInResult: DropInResult) {
        // A missing billing address throws on !! and is caught. The resulting null then falls back
        // to "", so postalCode is never null, and other nonce types always get "".
        val postalCode = try {
            when (val nonce = dropInResult.paymentMethodNonce) {
                is GooglePayCardNonce -> nonce.billingAddress!!.postalCode
                is VenmoAccountNonce -> nonce.billingAddress!!.postalCode
                else -> ""
            }
        } catch (_: Throwable) { null } ?: ""
        val value = toPaymentMethod(dropInResult, PaymentMethod.Source.User, postalCode = postalCode)
        // A result without a method type is reported as InvalidResponse here, whereas
        // loadSavedPaymentMethod falls back to Initial.
        updatePaymentMethod(value ?: BaseFailure(BaseError.InvalidResponse))
    }

    override fun onDropInFailure(error: Exception) {
        LogConfig.i("GJL", error.message + "\n" + error.toString())
        // The error is logged first. A user dismissal then becomes UserCancellation, and every
        // other exception becomes InvalidResponse.
        if (error !is UserCanceledException) {
            updatePaymentMethod(BaseFailure(BaseError.InvalidResponse))
        } else {
            updatePaymentMethod(BaseFailure(BaseError.UserCancellation))
        }
    }

    companion object {
        /**
         * Set on get. Later calls with the same activity return this handler; a call with a
         * different activity replaces it with a handler bound to that activity.
         */
        var instance: LegacyDropInHandler? = null
            private set

        fun get(activity: FragmentActivity): LegacyDropInHandler {
            // Identity comparison means a recreated activity object gets a fresh handler. That new
            // handler has no stored token callback until its own SDK client asks for one.
            return instance?.takeIf { it.activity === activity }
                ?: LegacyDropInHandler(activity).also { instance = it }
        }
    }
}
