/*
 * Loads auto-reload data from the payment repository behind a spinner, storing it in
 * PaymentHandler only on success.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.LoadingStatus

internal suspend fun loadAutoReloadDataTask(){
        PaymentHandler.updateIsLoading(LoadingStatus.Spinner)
         PaymentHandler.processFailure(PaymentHandler.paymentRepo.getAutoReload())
         .doSuccess { autoReloadData ->
             PaymentHandler._autoReloadData.value = autoReloadData
         }
        // Reached whether or not the success block ran.
        PaymentHandler.updateIsLoading(LoadingStatus.None)
    }
