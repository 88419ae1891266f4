/*
 * Passes a new drop-in session token to the handler; nothing happens when the drop-in provider or
 * its token is null.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentProviders
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler

internal fun LegacyPaymentManager.handlePaymentProviders(
    providers: PaymentProviders,
    dropInHandler: BaseDropInHandler
) {
    providers.dropInProvider?.sessionToken?.let { dropInHandler.onTokenChanged(it) }
}
