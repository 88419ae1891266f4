package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import com.bradanix.core_kmm.barlink.data.Wallet

/**
 * Holds the data for one add-funds action; no field is optional.
 */
class AddFundsEvent(
    val isAutoReloadEnabled: Boolean,
    val isVaultedPaymentMethod: Boolean,
    val paymentMethod: String,
    val paymentAmount: Int,
    val paymentCurrency: String,
    val wallets: List<Wallet>,
    val email: String
) : AblAnalyticsEvent
