/*
 * Defines the contract for a payment manager: state flows for currency, funding levels, the
 * selected level, the payment method and auto-reload data, plus actions to load data, pick a
 * funding level, add funds, toggle auto-reload and show payment errors. Callers obtain an
 * implementation through the companion's get, which chooses by the repository's current provider
 * type, so the object returned can differ between calls if that type changes.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentProviderType
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.Currency

import kotlinx.coroutines.flow.StateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface IPaymentManager {
    val autoReloadBalanceMsg: String
    val autoReloadData: StateFlow<AutoReloadData?>
    val autoReloadMinThreshold: String
    val currency: StateFlow<Currency>
    val currWallet: Wallet
    val fundingLevelList: StateFlow<List<FundingLevel>>
    val paymentMethod: StateFlow<PaymentMethod?>
    val paymentMethodButton: DynamicButton
    val paymentSelected: Boolean
    val receiptPaymentMethodName: String?
    val selectedFundingLevel: FundingLevel?
    val selectedFundingLevelIndex: StateFlow<Int>

    fun addFunds(user: User?, validateNonce: Boolean)
    fun onClickFundingLevel(index: Int)
    suspend fun loadData(force: Boolean = false)
    fun onUserStateChanged(state: UserState)
    fun showAutoReload(): Boolean
    fun showMissingPaymentMethodError(action: () -> Unit = {})
    fun showOfflineJukeboxError(action: () -> Unit = {})
    fun showPaymentMethodUI()
    fun toggleAutoReload(enabled: Boolean, goToReceipt: Boolean = false)
    fun updateDropInHandler(dropInHandler: BaseDropInHandler)
    fun validateNonce(action: () -> Unit)

    companion object : KoinComponent {
        // Resolved lazily from Koin on first access, so PaymentRepo must be registered before get
        // is first called.
        private val paymentRepo by inject<PaymentRepo>()
        // Keyed by handler, so handler equality decides whether a LegacyPaymentManager is reused.
        private val paymentMgrMap = mutableMapOf<MyNavigationScreenHandler<*>, IPaymentManager>()

        // For example, two calls with the same handler under BRAINTREE return one instance, while
        // a later call after the type changes returns AdyenPaymentManager even though the cached
        // one remains.
        fun get(handler: MyNavigationScreenHandler<*>): IPaymentManager =
            if (paymentRepo.paymentProviderType.value == PaymentProviderType.BRAINTREE)
                paymentMgrMap.getOrPut(handler) {
                    LegacyPaymentManager(handler)
                }
            else
                AdyenPaymentManager
    }
}
