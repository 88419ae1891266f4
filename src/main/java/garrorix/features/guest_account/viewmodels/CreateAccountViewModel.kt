/*
 * Runs the create-account screen for both email/password and SSO sign-up. Each register method
 * first validates the input against the repository's validation rules, then calls the repository
 * on viewModelScope and passes the result to handleRegisteredUser. handleRegisteredUser turns the
 * response into a dialog on the inherited _alert channel. On success it also emits true on
 * accountCreated and calls onSuccessInstallReferrer on the repository. Whether the flow counts as
 * SSO is read live from the repository's ssoData. Results left unhandled go to processFailure for
 * email sign-up, or to SSO-specific dialogs.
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
import garrorix.libraries.repositories.data.installReferrer.JukeboxInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.ReferFriendsInstallReferrer
import garrorix.libraries.repositories.data.json.CreateUserResponse
import garrorix.libraries.repositories.data.json.ValidationRulesJson
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.repo.GuestUserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.getDaysUntil
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.uiChannel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    private val guestUserRepo: GuestUserRepo
) : LegacyViewModel() {

    /**
     * source is a getter that only reads the constructor-injected repo, so it can be called here
     * even though the fields declared below are not yet initialized.
     */
    init {
        guestUserRepo.sendCreateAccountStartEvent(source)
    }

    private val _accountCreated = uiChannel<Boolean>()

    val ssoEmail: String? get() = guestUserRepo.ssoData?.ssoCred?.id

    /**
     * With receiveAsFlow, each true value reaches only one collector; one value is sent per
     * accepted registration.
     */
    val accountCreated = _accountCreated.receiveAsFlow()

    /**
     * Falls back to AMI when no SSO credential is stored, which makes isSSO false.
     */
    val source: AccountSource
        get() {
            return guestUserRepo.ssoData?.ssoCred?.source ?: AccountSource.AMI
        }

    private val isSSO: Boolean get() = source != AccountSource.AMI

    /**
     * Returns true when the outcome is already handled here, meaning a success dialog or a timeout
     * dialog was sent. Returns false when the caller must report the error itself. Example: a
     * Success whose result is DUPLICATE_EMAIL reaches the else branch and returns false with no
     * dialog, so registerSSOUser then shows the duplicate-email dialog.
     */
    private fun handleRegisteredUser(context: Context, userRes: Completed<CreateUserResponse>): Boolean {
        var registered = true
        when (userRes) {
            is Success<CreateUserResponse> -> {
                var message = ""

                when (userRes.data.result) {
                    WebResult.SUCCESS -> {
                        // For SSO users the message comes only from successAlertStringBuilder.
                        val successLine = if (!isSSO) {
                            context.getString(
                                R.string.createAccountSuccessMsg,
                                userRes.data.email
                            )
                        } else {
                            ""
                        }

                        message =
                            successLine + successAlertStringBuilder(context, userRes.data)

                        if (guestUserRepo.installReferrer is ReferFriendsInstallReferrer && !isSSO) {
                            guestUserRepo.referralDataPendingSuccessMessage = true
                        }
                    }
                    // These codes are treated as a created account. The same success dialog and
                    // accountCreated event follow, with the code's own message after the success
                    // line.
                    WebResult.FRIEND_REFERRAL_CODE_DOES_NOT_EXIST,
                    WebResult.INVALID_FRIEND_REFERRAL_CODE,
                    WebResult.EXPIRED_FRIEND_REFERRAL_CODE,
                    WebResult.MISSING_DEVICE_UUID,
                    WebResult.VIRTUAL_COIN_MISMATCHED_CURRENCY,
                    WebResult.FRIEND_REFERRAL_CODE_DEVICE_UUID_ALREADY_EXISTS,
                    WebResult.INVALID_PROMO_CODE,
                    WebResult.INVALID_PROMO_ID,
                    WebResult.PROMO_REDEMPTION_FAILED,
                    WebResult.INVALID_PROMO_REUSE -> {
                        val successLine = if (!isSSO) {
                            context.getString(
                                R.string.createAccountSuccessMsg,
                                userRes.data.email
                            )
                        } else {
                            ""
                        }

                        message = successLine + userRes.data.result.getMessageString(context)
                    }
                    else -> {
                        // Any other result returns false before any dialog is built, leaving the
                        // reaction to the caller.
                        return false
                    }
                }

                val data = ButtonDialogData(
                    DialogConfig.DIALOG_LOGIN_SUCCESSFUL,
                    title = "",
                    message = message
                )

                _alert.trySend(data)
                _accountCreated.trySend(true)

                // Runs for every accepted result, including the referral and promo error codes
                // above.
                guestUserRepo.onSuccessInstallReferrer()
            }
            is BaseFailure<*> -> {
                registered = false

                // A timeout counts as handled: the connection-error dialog is sent and true is
                // returned. As a result, neither processFailure nor an SSO error dialog is added
                // on top.
                if (userRes.result == WebResult.TIMEOUT) {
                    registered = true

                    _alert.trySend(
                        ButtonDialogData(
                            DialogConfig.DIALOG_CONNECTION_ERROR
                        )
                    )
                }
            }
        }

        return registered
    }

    /**
     * Picks extra text by install-referrer type. Example: a ReferFriends referrer with
     * walletBalance 0 yields the pending-validation text, 50 yields the referral-success text, and
     * null yields an empty string.
     */
    private fun successAlertStringBuilder(context: Context, userResData: CreateUserResponse): String {
        var successAlertString: String? = ""

        when (guestUserRepo.installReferrer) {
            is ReferFriendsInstallReferrer -> {
                successAlertString = userResData.walletBalance?.let {
                    if (it != 0) {
                        context.getString(
                            R.string.dialogReferralSuccessMessage,
                            AppConfig.appCompanyShort
                        )
                    } else {
                        context.getString(
                            R.string.dialogReferralPendingValidationMessage,
                            AppConfig.appCompanyShort
                        )
                    }
                }
            }
            is JukeboxInstallReferrer -> {
                // Any non-null bonus balance produces the promo text; the day count is passed as
                // null when bonusExpiration is missing.
                successAlertString = userResData.bonusBalance?.let {
                    context.getString(
                        R.string.messageValidPromoCodeRedeemed,
                        userResData.bonusExpiration?.let { expiration -> getDaysUntil(expiration) }
                    )
                }
            }
            else -> {
                // Non-SSO users without a matching referrer get an empty string here, leaving only
                // the email success line.
                if (isSSO)
                    successAlertString = context.getString(R.string.createAccountSuccessMsgSSO)
            }
        }

        return successAlertString ?: ""
    }

    /**
     * Email is checked before password, and the password check runs only if email passed, so at
     * most one invalid-entry dialog is sent per call.
     */
    fun registerUser(context: Context, email: String, password: String) {
        var isValid = validateField(
            context = context,
            data = email,
            fieldName = context.getString(R.string.labelEmailOrUsername),
            rule = guestUserRepo.validationRules.value.email
        )

        if (isValid) {
            isValid = validateField(
                context = context,
                data = password,
                fieldName = context.getString(R.string.accountPassword),
                rule = guestUserRepo.validationRules.value.password
            )

            if (isValid) {
                viewModelScope.launch {
                    val ami = AMI(email, password)
                    val completed = guestUserRepo.register(ami) as Completed<CreateUserResponse>

                    // false means handleRegisteredUser showed nothing, so the failure is handed to
                    // processFailure.
                    if (!handleRegisteredUser(context, completed)) {
                        completed.processFailure()
                    }
                }
            }
        }
    }

    /**
     * This source parameter only goes into the new credential; isSSO inside handleRegisteredUser
     * still reads the source from the repository's ssoData.
     */
    fun registerSSOUser(context: Context, source: AccountSource, email: String) {
        val isValid =
            validateField(
                context,
                email,
                context.getString(R.string.labelEmailAddress),
                guestUserRepo.validationRules.value.email
            )
        if (!isValid) return

        viewModelScope.launch {
            val sso = guestUserRepo.ssoData
            // With no stored SSO data there is nothing to copy, so a generic SSO error is shown
            // and no request is made.
            if (sso == null) {
                _alert.trySend(getSSOGenericErrorDialog(context, source))
                return@launch
            }

            // Keeps the rest of the stored SSO data and replaces only the credential with the
            // given source and email.
            val copy = sso.copy(ssoCred = SSO(source = source, id = email))
            val completed = guestUserRepo.registerSSO(copy) as Completed<CreateUserResponse>
            if (!handleRegisteredUser(context, completed)) {
                // Reached only when handleRegisteredUser returned false: a Success with an
                // unlisted result code, or a failure other than a timeout.
                when {
                    completed is Success && completed.data.result == WebResult.DUPLICATE_EMAIL -> {
                        _alert.trySend(getSSODuplicateErrorDialog(context, email, source))
                    }
                    completed is BaseFailure<*> && completed.result == WebResult.INVALID_EMAIL -> {
                        _alert.trySend(
                            ButtonDialogData(
                                DialogConfig.DIALOG_INVALID_EMAIL
                            )
                        )
                    }
                    else -> {
                        _alert.trySend(getSSOGenericErrorDialog(context, source))
                    }
                }
            }

            if (completed == null)
                _alert.trySend(getSSOGenericErrorDialog(context, source))
        }
    }

    /**
     * Wraps the shared validator and turns a non-empty error message into an invalid-entry dialog;
     * null input is checked as an empty string.
     */
    private fun validateField(
        context: Context,
        data: String?,
        fieldName: String,
        rule: ValidationRulesJson
    ): Boolean {
        val errorMessage = garrorix.libraries.ui_components.util.validateField(
            context = context,
            input = data.orEmpty(),
            field = fieldName,
            checkEmpty = true,
            minLength = rule.minLength,
            maxLength = rule.maxLength,
            regex = rule.regex,
            forDialog = true
        )

        val isValid = errorMessage.isNullOrEmpty()

        if (!isValid) {
            _alert.trySend(
                ButtonDialogData(
                    config = DialogConfig.DIALOG_ERROR,
                    title = context.getString(R.string.dialogInvalidEntryTitle),
                    message = errorMessage!!
                )
            )
        }

        return isValid
    }
}
