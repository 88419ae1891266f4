/*
 * Runs Google sign-in through GoogleSignInManager and turns each emitted result into an
 * SSOLoginListener call. setup collects the result flow in the fragment's lifecycleScope, so
 * collection stops when that lifecycle is destroyed. An SSO payload is forwarded as a token, a
 * Passkey produces an error message, and any other payload or failure counts as an abort.
 */
package garrorix.features.guest_account.util.sso

import garrorix.features.guest_account.interfaces.SSOLogin
import garrorix.features.guest_account.interfaces.SSOLoginListener
import garrorix.libraries.repositories.data.Passkey
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.ui_components.util.GoogleSignInManager

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Success

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GoogleLogin(private val listener: SSOLoginListener) : SSOLogin {
    private val signInManager = GoogleSignInManager()

    override fun setup(fragment: Fragment) {
        signInManager.createGoogleSignIn(fragment.requireContext()).onEach {
            // Emissions that are neither Success nor BaseFailure fall through without any listener
            // call.
            when (it) {
                is Success -> {
                    when (it.data) {
                        // see GoogleSignInManager for how the token is obtained
                        is SSO -> listener.onGetSSOToken(it.data as SSO)
                        is Passkey -> {
                            listener.showError("Sorry, Google passkeys are not supported yet.")
                        }
                        else -> {
                            listener.onLoginAborted(cancelled = false)
                        }
                    }

                }
                is BaseFailure<*> -> {
                    // Only UserCancellation is reported as a user cancel; every other failure
                    // reports cancelled = false.
                    listener.onLoginAborted(cancelled = it.error == BaseError.UserCancellation)
                }
            }
        }.launchIn(fragment.lifecycleScope)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // the sign-in result is delivered through the GoogleSignInManager flow
    }
}
