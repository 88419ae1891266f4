/*
 * Asks PaymentHandler for the default payment method, ignoring the returned result.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun initializeDefaultPaymentMethod(){
    PaymentHandler.getDefaultPaymentMethod()
}
