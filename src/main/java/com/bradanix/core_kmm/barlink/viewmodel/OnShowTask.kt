/*
 * Calls in order: auto-reload load, required-data load, user load, navbar update.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun onShowTask(){
        PaymentHandler.loadAutoReloadData()
        PaymentHandler.loadRequiredData()
        PaymentHandler.userRepo.loadUser()
        PaymentHandler.updateNavbar()
    }
