/*
 * Clearing location state here only reloads the manager's payment methods.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun AdyenPaymentManager.clearLocationState() {
    loadPaymentMethods()
}
