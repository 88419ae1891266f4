/*
 * Exposes the handler's profile update as a two-string function, forwarding property and value
 * unchanged.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal data class UserProfileUpdater(
    private val handler: AccountHandler.ManageAccountHandler,
) : (String, String ) -> Unit {

    override fun invoke(property: String, value: String) {
        handler.updateUserProfile(property, value)
    }
}
