/*
 * Checks a password with the user repository, clearing the biometric flag on failure and emitting
 * the password through the manage handler on success.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow

internal data class BioCheckAction(
    private val pw: String,
    private val isBioChecked: MutableStateFlow<Boolean>,
    private val manageHandler: AccountHandler.ManageAccountHandler,
) {
    suspend fun run() {
        AccountHandler.processFailure(AccountHandler.userRepo.checkPassword(pw)) {
            // Failure branch: the biometric state goes back to unchecked.
            isBioChecked.value = false
        }.doSuccess {
            manageHandler._onBioStatusChanged.tryEmit(
                pw
            )
        }
    }
}
