package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun loadAutoReloadDataTask(){
        PaymentHandler._isLoading.value = true
         PaymentHandler.processFailure(PaymentHandler.paymentRepo.getAutoReload())
         .doSuccess { autoReloadData ->
             PaymentHandler._autoReloadData.value = autoReloadData
         }
        // Cleared after both success and failure; only success replaces the auto-reload data.
        PaymentHandler._isLoading.value = false
    }
