/*
 * Callback taking the new auth status and an optional log-out reason.
 */
package garrorix.libraries.repositories.interfaces

import garrorix.libraries.repositories.data.LogOutReason

interface AuthStatusListener {
    fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?)
}
