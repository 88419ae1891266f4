/*
 * Drives guest sign-in for password and single-sign-on logins. It checks the input, calls
 * GuestUserRepo and reports results through three outputs: the alert channel inherited from
 * LegacyViewModel, the signedIn flow and the ssoVerified flow. When the repository holds a pending
 * SSO credential, a successful password login tries to link that credential to the returned
 * account before it signals sign-in. When an SSO login finds no link, the credential is verified
 * and then either emitted for account creation or answered with a dialog. All network work runs in
 * viewModelScope.
 */
package garrorix.features.guest_account.viewmodels

import garrorix.features.guest_account.R
import garrorix.features.guest_account.util.getSSODuplicateErrorDialog
import garrorix.features.guest_account.util.getSSOGenericErrorDialog
import garrorix.libraries.repositories.data.AMI
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.SSOData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.repo.GuestUserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.process
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isDefault
import com.bradanix.core_ui.util.stateLikeSharedFlow
import com.bradanix.core_ui.util.uiChannel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SignInViewModel @Inject constructor(
    private val guestUserRepo: GuestUserRepo
): LegacyViewModel() {

    /**
     * Backed by a channel through receiveAsFlow, so each sign-in signal is taken by a single
     * collector rather than broadcast to all of them.
     */
    private val _signedIn = uiChannel<Boolean>()
    val signedIn = _signedIn.receiveAsFlow()

    /**
     * Carries SSO credentials that were verified but belong to no player, so the screen can
     * continue with account creation.
     */
    private val _ssoVerified = stateLikeSharedFlow<SSO>()
    val ssoVerified = _ssoVerified.asSharedFlow()

    /**
     * Read from the repository on every access; null means no SSO credential is waiting to be
     * linked.
     */
    val ssoData : SSOData? get() = guestUserRepo.ssoData

    fun login(activity: BaseActivity, userId: String, password: String, fromTab: TabType) {
        // The user id is checked before the password and each check only raises an alert with no
        // request; for example, empty userId and password show the message with the
        // email-or-username label only.
        if (userId.isEmpty()) {
            _alert.trySend(ButtonDialogData(
                DialogConfig.DIALOG_ERROR,
                activity.getString(R.string.dialogInvalidEntryTitle),
                activity.getString(
                    R.string.dialogEmptyFieldMessage,
                    activity.getString(R.string.labelEmailOrUsername)
                )
            ))
        } else if (password.isEmpty()) {
            _alert.trySend(ButtonDialogData(
                DialogConfig.DIALOG_ERROR,
                activity.getString(R.string.dialogInvalidEntryTitle),
                activity.getString(
                    R.string.dialogEmptyFieldMessage,
                    activity.getString(R.string.labelPassword)
                )
            ))
        } else {
            viewModelScope.launch {
                // Snapshot taken before the login call, so the checks below use the pending
                // credential as it stood before login.
                val ssoData = guestUserRepo.ssoData

                guestUserRepo.login(AMI(userId, password), fromTab)
                    .processFailure().doSuccess { res ->
                        if (ssoData == null) {
                            _signedIn.trySend(true)
                            return@doSuccess
                        }

                        // Linking happens only when the pending credential names the player just
                        // logged in and has a token; for example, playerId 42 against res.id 17
                        // shows the link error but still signs in.
                        if (ssoData.playerId != res!!.id || ssoData.ssoCred.token.isEmpty()) {
                            onSSOLinkError(activity, ssoData.ssoCred.source)
                            _signedIn.trySend(true)
                            return@doSuccess
                        }

                        activity.showProgressDialog(
                            activity.getString(R.string.ssoLinking,
                                ssoData.ssoCred.source.name)
                        )

                        // Built from the stored source and token, with an empty middle field.
                        val sso = SSO(
                            ssoData.ssoCred.source,
                            "",
                            ssoData.ssoCred.token
                        )

                        val result = guestUserRepo.linkSSO(sso, res)
                        // On a failed link the error alert is sent, then the signal waits 5000 ms
                        // so the dialog stays up before signedIn fires.
                        if (result !is Success) {
                            onSSOLinkError(activity, ssoData.ssoCred.source)
                            delay(5000)
                        }

                        // Sent whether linking succeeded or not, so a link problem never blocks
                        // sign-in.
                        _signedIn.trySend(true)
                    }
            }
        }
    }

    /**
     * Uses an empty title and a message that names the provider.
     */
    private fun onSSOLinkError(context: Context, source: AccountSource) {
        _alert.trySend(ButtonDialogData(
            DialogConfig.DIALOG_SSO_LINK_ERROR,
            "",
            context.getString(R.string.ssoLinkErrorMsg,
                source.name)
        ))
    }

    private fun onSSOGeneralError(context: Context, source: AccountSource) {
        _alert.trySend(getSSOGenericErrorDialog(context, source))
    }

    /**
     * fromCreate only changes what happens when no link exists and the verified credential already
     * has an id.
     */
    fun loginSSO(context: Context, sso: SSO, fromCreate: Boolean) {
        viewModelScope.launch {
            // The first lambda handles failures by their WebResult, and the second signals sign-in
            // on success.
            guestUserRepo.loginSSO(sso, fromCreate).process({
                when(it.result) {
                    WebResult.SSO_LINK_NOT_FOUND -> {
                        // Verification runs as its own coroutine in the same scope.
                        viewModelScope.launch {
                            guestUserRepo.verifySSO(sso).process({
                                // Any failure to verify falls back to the generic SSO error for
                                // this provider.
                                onSSOGeneralError(context, sso.source)
                            }, { res ->
                                if (res!!.playerId.isDefault()) {
                                    // The verified credential is emitted when id is empty or
                                    // when coming from account creation. Otherwise the no-account
                                    // dialog is shown.
                                    if (res.ssoCred.id.isEmpty() || fromCreate)
                                        _ssoVerified.tryEmit(res.ssoCred)
                                    else
                                        _alert.trySend(ButtonDialogData(
                                            DialogConfig.DIALOG_SSO_NO_ACCOUNT,
                                            "",
                                            context.getString(R.string.ssoNoAccountFoundMsg,
                                                AppConfig.appName, sso.source.name)
                                        ))
                                } else
                                    _alert.trySend(getSSODuplicateErrorDialog(context,
                                        res.ssoCred.id, sso.source))
                            })
                        }
                    }
                    // A duplicate email has no known account id, so the duplicate dialog is given
                    // an empty one.
                    WebResult.DUPLICATE_EMAIL -> {
                        _alert.trySend(getSSODuplicateErrorDialog(context, "", sso.source))
                    }
                    else -> onSSOGeneralError(context, sso.source)
                }
            }, { _signedIn.trySend(true) })
        }
    }

}
