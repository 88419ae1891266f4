/*
 * Runs a Facebook SDK login and reports the outcome through an SSOLoginListener. setup logs out
 * any earlier session, registers a callback on the shared LoginManager, and starts a login asking
 * for profile and email. The host must then pass its activity result to onActivityResult, which
 * feeds the CallbackManager and unregisters the callback. Success yields an SSO with the user id
 * and access token. Cancel and error both log out and report an abort.
 */
package garrorix.features.guest_account.util.sso

import garrorix.features.guest_account.interfaces.SSOLogin
import garrorix.features.guest_account.interfaces.SSOLoginListener
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.SSO
import com.bradanix.core_kmm.barlink.util.AppConfig

import android.content.Intent

import androidx.fragment.app.Fragment

import com.bradanix.core_ui.util.LogConfig
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLogin(private val listener: SSOLoginListener) : SSOLogin {
    private val LOG_TAG = this::class.java.simpleName
    /**
     * After the first setup this never returns to null, so later setup calls on the same instance
     * neither register a callback nor start another login.
     */
    private var callbackManager: CallbackManager? = null

    override fun setup(fragment: Fragment) {
        // Clears any earlier Facebook session on every setup call, even when no new login is
        // started.
        LoginManager.getInstance().logOut()
        FacebookSdk.setApplicationName(AppConfig.appName)
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create()

            // Register callback to receive the login token
            LoginManager.getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        LogConfig.d(LOG_TAG, "FACEBOOK TOKEN SUCCESS")
                        listener.onGetSSOToken(
                            SSO(
                                source = AccountSource.Facebook,
                                id = result.accessToken.userId, token = result.accessToken.token
                            )
                        )
                    }

                    override fun onCancel() {
                        LogConfig.d(LOG_TAG, "FACEBOOK TOKEN CANCEL")
                        cancelLogin(true)
                    }

                    override fun onError(error: FacebookException) {
                        LogConfig.d(LOG_TAG, "FACEBOOK TOKEN ERROR - $error")
                        cancelLogin(false)
                    }
                })

            // Launch the Facebook SDK and login in account
            LoginManager.getInstance()
                .logInWithReadPermissions(
                    fragment.requireActivity(), listOf("public_profile", "email")
                )
        }
    }

    /**
     * The flag tells the listener whether the user cancelled (true) or the SDK failed (false).
     */
    private fun cancelLogin(cancelled: Boolean) {
        LoginManager.getInstance().logOut()
        listener.onLoginAborted(cancelled)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This does nothing until setup has created the manager.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager)
        }
    }
}
