/*
 * Tries an automatic login from saved credentials, or falls back to the account screen, and
 * reports the outcome on `completed`. `login` picks a path from the credential type. An SSO
 * credential with a token, or an AMI credential with a password, goes to the repository. Any other
 * case navigates through `goToAccount`. A successful login sends true, and the fallback sends
 * false after navigating.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.repo.GuestUserRepo
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.data.Emoji
import garrorix.libraries.ui_components.util.getEmoji

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.util.uiChannel

import java.io.Serializable

import javax.inject.Inject

import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

class AutoLoginViewModel @Inject constructor(
    private val guestUserRepo: GuestUserRepo
) : LegacyViewModel() {
    private val _completed = uiChannel<Boolean>()
    /**
     * receiveAsFlow hands each value to only one collector.
     */
    val completed = _completed.receiveAsFlow()

    val showGoogleAutoLogin : Boolean
        get() = guestUserRepo.showGoogleAutoLogin

    val savedLoginCred : LoginCred?
        get() = guestUserRepo.savedLoginCred

    val loggedIn : Boolean
        get() = guestUserRepo.loggedIn

    fun login(baseActivity: BaseActivity, loginCred: LoginCred?, tabType: TabType){
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            when(loginCred){
                is SSO ->{
                    if(loginCred.token.isNotEmpty())
                        // Inside `login`, `completed` is sent to only from `onSuccess` or
                        // `goToAccount`.
                        guestUserRepo.loginSSO(loginCred, false).processFailure().doSuccess {
                            onSuccess(baseActivity)
                        }
                    else
                        goToAccount(loginCred, baseActivity)
                }
                is AMI ->{
                    if(loginCred.password.isNotEmpty())
                        guestUserRepo.login(loginCred, tabType).processFailure().doSuccess {
                            onSuccess(baseActivity)
                        }
                    else
                        goToAccount(loginCred, baseActivity)
                }
                else ->{
                    // Null, or any other LoginCred subtype, gets GoToAccount with no credential in
                    // the bundle.
                    goToAccount(null, baseActivity)
                }
            }
        }
    }

    private fun onSuccess(context: Context){
        Toast.makeText(context, getEmoji(Emoji.ThumbsUp.id), Toast.LENGTH_SHORT).show()
        // The result of trySend is ignored.
        _completed.trySend(true)
    }

    fun goToAccount(loginCred: LoginCred?, baseActivity: BaseActivity){
        // A non-null credential means Login and null means GoToAccount.
        val action = if (loginCred != null) NavData.Action.Login else NavData.Action.GoToAccount
        val bundle = Bundle()
        // Store the credential with the most specific Bundle type, falling back to JSON
        val value: Any? = loginCred
        // Serializable is checked before Parcelable, so a credential that is both is stored as
        // Serializable. JSON is used only if it is neither.
        when (value) {
            is Boolean -> bundle.putBoolean("loginCred", value)
            is Int -> bundle.putInt("loginCred", value)
            is String -> bundle.putString("loginCred", value)
            is Long -> bundle.putLong("loginCred", value)
            is Serializable -> bundle.putSerializable("loginCred", value)
            is Parcelable -> bundle.putParcelable("loginCred", value)
            // With null, the bundle has no "loginCred" key.
            null -> {}
            else -> bundle.putString("loginCred", myJson.encodeToString<LoginCred?>(loginCred))
        }
        baseActivity.navigator.navigate(baseActivity, NavData(action, bundle))
        // False is sent only after navigation has been requested.
        _completed.trySend(false)
    }
}
