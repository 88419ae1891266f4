/*
 * Passes a new drop-in session token to the drop-in handler, and does nothing when the provider or
 * its token is null.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentProviders
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler

fun PaymentManager.onDropInProvidersChanged(
    providers: PaymentProviders,
    dropInHandler: BaseDropInHandler,
) {
    providers.dropInProvider?.sessionToken?.let {
        dropInHandler.onTokenChanged(it)
    }
}
