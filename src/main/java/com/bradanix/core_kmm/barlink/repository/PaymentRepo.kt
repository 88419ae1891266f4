/*
 * Declares the payment contract: funding levels, auto-reload settings, providers, currency and
 * provider type are exposed as StateFlows, while suspend calls load or change that data. Four
 * calls are marked deprecated as legacy. setFunds and onUserUpdated carry default arguments, and
 * onUserUpdated takes a user StateFlow plus a suspend callback.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentProviderType
import com.bradanix.core_kmm.barlink.data.PaymentProviders
import com.bradanix.core_kmm.barlink.data.PaymentResponse
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.ui.ToastData
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PaymentRepo {
    val fundingLevelList: StateFlow<List<FundingLevel>>
    /**
     * Typed as nullable, so null is a valid state and collectors must handle it; the same holds
     * for providers and paymentProviderType.
     */
    val autoReloadData: StateFlow<AutoReloadData?>
    val providers: StateFlow<PaymentProviders?>
    val currency: StateFlow<Currency>
    val paymentProviderType: StateFlow<PaymentProviderType?>
    /**
     * A plain Flow, not a StateFlow, so it exposes no current value; each ToastData is delivered
     * to collectors as an emission.
     */
    val showAutoReloadToast: Flow<ToastData>

    fun checkAndClearShowReview(): Boolean

    @Deprecated(message = "LEGACY - will be removed when Adyen is fully released")
    suspend fun getDefaultPaymentMethod(): Completed<PaymentMethod>

    suspend fun loadProviderInfo()

    @Deprecated(message = "LEGACY - will be removed when Adyen is fully released")
    suspend fun deletePaymentMethod(id: String): Completed<Unit>

    @Deprecated(message = "LEGACY - will be removed when Adyen is fully released")
    suspend fun initPayment(funding: FundingLevel, paymentType: PaymentType): Completed<String?>

    @Deprecated(message = "LEGACY - will be removed when Adyen is fully released")
    suspend fun executePayment(
        transactionId: String,
        nonce: String,
        postalCode: String,
        amount: Int,
        paymentType: String
    ): Completed<PaymentResponse?>

    suspend fun setDefaultPaymentMethod(
        nonce: String,
        postalCode: String
    ): Completed<Unit>

    suspend fun getAutoReload(): Completed<AutoReloadData>
    suspend fun setAutoReload(autoReloadData: AutoReloadData): Completed<AutoReloadData?>
    suspend fun loadFundingLevels(
        locationId: Int,
        deviceId: String,
        deviceType: Device.Type
    ): Completed<Unit>

    /**
     * vCoinBalance defaults to 0 and currency to AppConfig.defaultCurrency, so setFunds(500)
     * passes 500, 0 and that default currency.
     */
    suspend fun setFunds(
        balance: Int,
        vCoinBalance: Int = 0,
        currency: Currency = AppConfig.defaultCurrency
    ): Completed<Unit>

    /**
     * delay defaults to 3000 and retries to 5; updateCall is a suspend lambda, and the function
     * returns Unit rather than Completed, so no result reaches the caller.
     */
    suspend fun onUserUpdated(
        user: StateFlow<User?>,
        delay: Long = 3000,
        retries: Int = 5,
        updateCall: suspend () -> Unit
    )
}
