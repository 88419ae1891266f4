/*
 * Opens Adyen's Drop-in checkout on Android and connects it to the shared payment manager, which
 * it takes from FundsHandler. The UI watches the showDropIn flag: showDropIn sets it, and
 * onDropInResult or closeDropIn clear it. The manager's raw payment-methods JSON is turned into
 * Adyen's response type, and the stored default method is pushed through updatePaymentMethod.
 * getCheckoutConfig builds Drop-in settings from the current environment, client key and selected
 * funding level. executePayment passes Drop-in's payment data back to the manager along with the
 * redirect return URL.
 */
package com.bradanix.garrorix.util.data

import android.content.Context
import com.adyen.checkout.card.AddressConfiguration
import com.adyen.checkout.card.card
import com.adyen.checkout.cashapppay.CashAppPayEnvironment
import com.adyen.checkout.cashapppay.cashAppPay
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.core.Environment
import com.adyen.checkout.dropin.DropInCallback
import com.adyen.checkout.dropin.DropInResult
import com.adyen.checkout.dropin.dropIn
import com.adyen.checkout.googlepay.BillingAddressParameters
import com.adyen.checkout.googlepay.googlePay
import com.adyen.checkout.redirect.RedirectComponent
import com.bradanix.garrorix.checked_in.funds.compose.toKPaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BarLinkEnvironment
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.viewmodel.AdyenPaymentManager
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.toResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AdyenDropInHandler : BaseDropInHandler(), KoinComponent, DropInCallback {

    private val context: Context by inject()
    /**
     * Default dispatcher with a SupervisorJob, so one failing child does not cancel the scope. The
     * scope lives as long as this object.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * FundsHandler.paymentMgr must be an AdyenPaymentManager, or this cast throws when the object
     * is first initialized.
     */
    val paymentMgr = FundsHandler.paymentMgr as AdyenPaymentManager

    /**
     * Only this object writes the flag; callers see the read-only StateFlow below.
     */
    private val _showDropIn = MutableStateFlow(false)
    val showDropIn: StateFlow<Boolean> = _showDropIn.asStateFlow()

    /**
     * This runs before paymentMethodResponse below is initialized, because property initializers
     * and init blocks run in the order they are written.
     */
    init {
        loadSavedPaymentMethod()
        // Stores the app's redirect return URL on the manager, so later requests made through it
        // can carry that URL.
        paymentMgr.returnUrl = RedirectComponent.getReturnUrl(context)
    }

    // Parses the payment methods and selects the stored default one as the current payment method
    val paymentMethodResponse: StateFlow<PaymentMethodsApiResponse?> =
        paymentMgr.paymentMethodResponse
            .mapLatest { responseWrapper ->
                responseWrapper?.paymentMethodsResponse
                    ?.let { PaymentMethodsApiResponse.SERIALIZER.deserialize(JSONObject(it)) }
                    .also { response ->
                        updatePaymentMethod(
                            response?.storedPaymentMethods?.firstOrNull {
                                // If the response is null or no stored method's id matches the
                                // default id, updatePaymentMethod gets Initial. mapLatest drops an
                                // unfinished mapping when a newer response arrives.
                                it.id == paymentMgr.paymentMethodResponse.value?.defaultPaymentMethodId
                            }?.toKPaymentMethod()?.toResource()
                                ?: Initial
                        )
                    }
            }
            .stateIn(scope, SharingStarted.Eagerly, null)

    fun getCheckoutConfig(): CheckoutConfiguration {
        // Only AMI_Prod and NSM_Prod map to live Adyen regions. Every other environment uses TEST.
        val env = when (AppConfig.currEnv) {
            BarLinkEnvironment.AMI_Prod -> Environment.UNITED_STATES
            BarLinkEnvironment.NSM_Prod -> Environment.EUROPE
            else -> Environment.TEST
        }
        val clientKey = paymentMgr.adyenClientKey
        // The funding level's currency name becomes the currency code. Its amount is passed on
        // unchanged, so it must already be in minor units, as Adyen expects.
        val amt = paymentMgr.selectedFundingLevel.let {
            Amount(
                currency = it.currency.name,
                value = it.amount
            )
        }
        return CheckoutConfiguration(env, clientKey, amount = amt) {
            // With only one payment method, the method list is skipped. A stored method is not
            // shown preselected.
            dropIn {
                removingStoredPaymentMethodsEnabled = true
                skipListWhenSinglePaymentMethod = true
                showPreselectedStoredPaymentMethod = false
            }
            // Cards require a holder name and collect only a postal code. Shoppers get no
            // save-card checkbox, and stored cards skip the CVC.
            card {
                holderNameRequired = true
                storePaymentFieldVisible = false
                hideCvcStoredCard = true
                addressConfiguration = AddressConfiguration.PostalCode()
            }
            // storePaymentMethod is true while its field is hidden, so Cash App Pay methods are
            // stored without asking the user.
            cashAppPay {
                returnUrl = RedirectComponent.getReturnUrl(this@AdyenDropInHandler.context)
                // This uses isProd, which is broader than the two environments matched above.
                cashAppPayEnvironment = if (AppConfig.currEnv.isProd) {
                    CashAppPayEnvironment.PRODUCTION
                } else {
                    CashAppPayEnvironment.SANDBOX
                }
                storePaymentMethod = true
                showStorePaymentField = false
            }
            googlePay {
                // Google Pay wallet environment: 1 = production, 3 = test
                googlePayEnvironment = if (AppConfig.currEnv.isProd) 1 else 3
                // MIN is the minimal billing-address format in Google Pay.
                billingAddressParameters = BillingAddressParameters("MIN")
            }
        }
    }

    override fun onTokenChanged(token: String) {}
    /**
     * Any result, including null, closes Drop-in.
     */
    override fun onDropInResult(dropInResult: DropInResult?) {
        _showDropIn.value = false
    }

    /**
     * Both arguments are ignored; the call only raises the flag.
     */
    override fun showDropIn(is3ds: Boolean, isVenmoDisabled: Boolean) {
        _showDropIn.value = true
    }

    override fun getNonceForPayment(is3ds: Boolean, isVenmoDisabled: Boolean, paymentMethod: PaymentMethod) {}
    override fun clearSavedPaymentMethod() {}
    /**
     * This is called from init, so it runs once on first access to the object.
     */
    override fun loadSavedPaymentMethod() {}

    fun executePayment(paymentData: Map<String, Any>) {
        logger.info { "executePayment paymentData: $paymentData" }
        // The return URL is recomputed from the context on each call.
        paymentMgr.executePayment(paymentData, RedirectComponent.getReturnUrl(context))
    }

    /**
     * Hides Drop-in without waiting for a result.
     */
    fun closeDropIn() {
        _showDropIn.value = false
    }

}
