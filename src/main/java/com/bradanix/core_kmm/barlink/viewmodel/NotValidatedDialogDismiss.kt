package com.bradanix.core_kmm.barlink.viewmodel

/**
 * Stateless singleton, so one instance serves every dismissal.
 */
internal object NotValidatedDialogDismiss : () -> Unit{
    // Dismissing the dialog needs no further action.
    override fun invoke() {

    }
}
