/*
 * Suspending wrapper that just calls setDefaultPaymentMethod and drops its result.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun LegacyPaymentManager.setDefaultPaymentMethodForUi() {
    setDefaultPaymentMethod()
}
