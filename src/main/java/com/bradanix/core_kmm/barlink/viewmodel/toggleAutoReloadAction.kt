package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseFailure

suspend fun LegacyPaymentManager.toggleAutoReloadAction(
    enabled: Boolean, enableAR: () -> Unit
) {
    // Try to load previously saved payment method. Sometimes user might enable Auto Reload without payment methods available
    setDefaultPaymentMethod().onFailureWith<BaseFailure<*>> {
        // enableAR is skipped on this path and runs only when a default method was set.
        showMissingPaymentMethodError { showPaymentMethodUI() }

        paymentMethod.value?.let { paymentMethodValue ->
            handleNewPaymentMethod(
                paymentMethodValue.copy(networkId = "")
            )
        }
        // Retries the toggle with the same flag once the payment method is updated.
        onPaymentMethodUpdated = { toggleAutoReload(enabled) }
    }.doSuccess { enableAR() }
}
