/*
 * Callbacks through which an SSO provider reports a token, an abort, or an error.
 */
package garrorix.features.guest_account.interfaces

import garrorix.libraries.repositories.data.SSO

interface SSOLoginListener {
    fun onGetSSOToken(sso: SSO)
    fun onLoginAborted(cancelled: Boolean)
    fun showError(message: String)
}
