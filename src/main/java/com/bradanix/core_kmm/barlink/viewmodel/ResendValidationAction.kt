/*
 * Requests a validation resend; on success, resendValidationSuccess shows the alert.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun resendValidationAction() {
    PaymentHandler.userRepo.resendValidation().doSuccess(::resendValidationSuccess)
}
