/*
 * Picks the SSOLogin implementation for an account source. Only Facebook and Google are handled;
 * any other source throws IllegalArgumentException.
 */
package garrorix.features.guest_account.util.sso

import garrorix.features.guest_account.interfaces.SSOLogin
import garrorix.features.guest_account.interfaces.SSOLoginListener
import com.bradanix.core_kmm.barlink.data.AccountSource

object SSOLoginFactory {
    /**
     * Each call builds a new instance bound to the given listener.
     */
    fun getSSOLogin(source: AccountSource, listener: SSOLoginListener): SSOLogin {
        return when (source) {
            AccountSource.Facebook -> FacebookLogin(listener)
            AccountSource.Google -> GoogleLogin(listener)
            else -> throw IllegalArgumentException("invalid source $source")
        }
    }
}
