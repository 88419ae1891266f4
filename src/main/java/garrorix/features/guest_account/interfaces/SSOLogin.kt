/*
 * Contract an SSO provider meets: setup starts login, onActivityResult forwards results.
 */
package garrorix.features.guest_account.interfaces

import android.content.Intent

import androidx.fragment.app.Fragment

interface SSOLogin {
    fun setup(fragment: Fragment)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
