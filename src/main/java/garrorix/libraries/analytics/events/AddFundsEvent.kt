/*
 * Holds the details of an add-funds action and tags itself ADD_FUNDS by setting the eventType it
 * inherits from its base class.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.shared.util.Currency

class AddFundsEvent(
    val isAutoReloadEnabled: Boolean,
    val isVaultedPaymentMethod: Boolean,
    val paymentMethod: String,
    val paymentAmount: Int,
    val paymentCurrency: String,
    val wallets: List<Wallet>,
    val email: String
) : AblAnalyticsEvent, garrorix.libraries.analytics.base.AblAnalyticsEvent() {
    init { eventType = garrorix.libraries.analytics.base.AnalyticsEvent.ADD_FUNDS }

    /**
     * Each read looks again for the first wallet in USD and gives null when no wallet uses that
     * currency. The CAD getter below works the same way.
     */
    val accountBalanceUSD: Int? get() = wallets.firstOrNull { it.currency == Currency.USD }?.balance
    val accountBalanceCAD: Int? get() = wallets.firstOrNull { it.currency == Currency.CAD }?.balance
}
