/*
 * Invoked as a no-argument action, it calls PaymentHandler's resendValidation.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal object NotValidatedDialogResend : () -> Unit{
    override fun invoke() {
        PaymentHandler.resendValidation()
    }
}
