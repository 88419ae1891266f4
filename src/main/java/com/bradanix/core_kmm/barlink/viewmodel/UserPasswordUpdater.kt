/*
 * Exposes the handler's password update as a two-string function, forwarding both arguments
 * unchanged.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal data class UserPasswordUpdater(
    private val handler: AccountHandler.ManageAccountHandler,
) : (String, String) -> Unit {

    override fun invoke(password: String, noPasswordAuth: String) {
        handler.updateUserPassword(password, noPasswordAuth)
    }
}
