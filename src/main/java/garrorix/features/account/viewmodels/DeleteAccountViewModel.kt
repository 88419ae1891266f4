/*
 * Runs account deletion as a chain of dialog steps. showDeleteUI loads the user, builds a list of
 * actions chosen by whether the account is validated, and runs the first one. The dialog button
 * callbacks then either step forward through the list with nextAction or end the flow by sending
 * to completed. For a validated account the chain is a warning, a typed confirmation, then
 * deletion and clearing of app data. Otherwise it is a validation-required dialog and, after a
 * resend, a sent notice. actions and actionIndex are shared state, so showDeleteUI must run before
 * any callback that calls nextAction.
 */
package garrorix.features.account.viewmodels

import garrorix.features.account.R
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.EditTextDialogFragment
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import android.app.ActivityManager
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.util.uiChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

class DeleteAccountViewModel @Inject constructor(

internal

    val userRepo: UserRepo,

) : LegacyViewModel(),

    AlertDialogFragment.ISimpleDialogListener,

    EditTextDialogFragment.EditTextDialogListener {

    /**
     * Assigned only in showDeleteUI, and reading it earlier throws because it is lateinit.
     */
    private lateinit var actions: List<() -> Unit>

    /**
     * Index of the next action to run. nextAction reads it and then increments it.
     */
    private var actionIndex = 0

    /**
     * Every value this class sends here is false, whether the flow was cancelled, failed or
     * finished after a resend.
     */
    internal val _completed = uiChannel<Boolean>()

    val completed = _completed.receiveAsFlow()

    fun showDeleteUI(context: Context) {
        viewModelScope.launch {
            // loadUser must finish before user.value is read, because the !! throws if the user is
            // still null.
            userRepo.loadUser()
            actions = createActionChain(
                context,
                userRepo.user.value!!.accountValidated
            )
            // Resetting to zero lets a repeated call restart the chain from its first dialog.
            actionIndex = 0
            nextAction()
        }
    }

    private fun createActionChain(
        context: Context,
        emailValidated: Boolean
    ): List<() -> Unit> = if (emailValidated)
        /**
         * Index 0 is the warning and index 1 the typed confirmation. Index 2 deletes: a positive
         * click on the warning runs index 1, and typing "delete" runs index 2.
         */
        listOf(
            { _alert.trySend(
                ButtonDialogData(
                    DialogConfig.DIALOG_DELETE_ACCOUNT,
                    context.getString(R.string.deleteAccountWarningTitle),
                    context.getString(R.string.deleteAccountWarningMessage),
                    context.getString(R.string.dialogButtonContinue),
                    context.getString(R.string.exitNow)
                )
            ) },
            { _alert.trySend(
                ButtonDialogData(
                    DialogConfig.DIALOG_EDITABLE,
                    context.getString(R.string.deleteAccountConfirmationTitle),
                    context.getString(R.string.deleteAccountConfirmationMessage),
                    context.getString(R.string.dialogButtonContinue),
                    context.getString(R.string.exitNow)
                )
            ) },
            { viewModelScope.launch {
                // On failure the flow ends with false. On success the processing dialog shows,
                // then a toast after 2 seconds and data clearing 3 seconds later.
                userRepo.deleteUser()
                .processFailure {
                    _completed.trySend(false)
                }
                .doSuccess {
                    _alert.trySend(
                        ButtonDialogData(
                            DialogConfig.DIALOG_DELETE_ACCOUNT,
                            context.getString(R.string.deleteAccountProcessingTitle),
                            context.getString(R.string.deleteAccountProcessingMessage),
                            context.getString(R.string.receiptButtonOk)
                        )
                    )
                    delay(2000)
                    Toast.makeText(context, "Clearing App Data", Toast.LENGTH_LONG).show()
                    // The user data is cleared 5 seconds after the processing dialog appears.
                    delay(3000)
                    ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                        .clearApplicationUserData())
                }
            } }

        )
    else
        listOf(
            { _alert.trySend(
                ButtonDialogData(
                    DialogConfig.DIALOG_EMAIL_VALIDATION,
                    context.getString(R.string.dialogEmailValidationTitle),
                    context.getString(
                        R.string.dialogDeleteValidationRequiredMessage,
                        userRepo.user.value!!.email
                    ),
                    context.getString(android.R.string.ok),
                    context.getString(R.string.resend)
                )
            ) },
            { _alert.trySend(
                ButtonDialogData(
                DialogConfig.DIALOG_RESULT,
                context.getString(R.string.dialogEmailValidationTitle),
                context.getString(
                    R.string.dialogSentValidationMessage,
                    userRepo.user.value!!.email
                )
                )
            ) }
        )

    internal fun nextAction() {
        // getOrNull turns calls past the end into no-ops, though the index still grows. With 3
        // actions, a fourth call reads index 3, gets null and leaves the index at 4.
        actions.getOrNull(actionIndex++)?.invoke()
    }

    override fun onPositiveButtonClicked(requestCode: Int, text: String?) {
        when (DialogConfig.getFromId(requestCode)) {
            DialogConfig.DIALOG_EDITABLE -> {
                // The match is exact and case-sensitive, so "Delete" or a null text shows the
                // error and ends the flow.
                if (text == "delete")
                    nextAction()
                else {
                    _alert.trySend(
                        ButtonDialogData(
                            DialogConfig.DIALOG_ERROR,
                            msgId = R.string.deleteAccountBadInputMessage
                        )
                    )
                    _completed.trySend(false)
                }
            }
            else -> {}
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        when (DialogConfig.getFromId(requestCode)) {
            // The processing dialog also uses DIALOG_DELETE_ACCOUNT, so its OK calls nextAction at
            // index 3, which does nothing.
            DialogConfig.DIALOG_DELETE_ACCOUNT -> nextAction()
            DialogConfig.DIALOG_EMAIL_VALIDATION ->
                _completed.trySend(false)
            else -> {}
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int) {
        when (DialogConfig.getFromId(requestCode)) {
            DialogConfig.DIALOG_EDITABLE,
                DialogConfig.DIALOG_DELETE_ACCOUNT ->
                _completed.trySend(false)
            // This negative button is the resend choice. On success, nextAction shows the index-1
            // sent notice and then the flow ends.
            DialogConfig.DIALOG_EMAIL_VALIDATION ->
                viewModelScope.launch {
                    userRepo.resendEmailValidation()
                        .processFailure {
                            _completed.trySend(false)
                        }
                        .doSuccess {
                            nextAction()
                            _completed.trySend(false)
                        }
                }
            else -> {}
        }
    }

    override fun onNeutralButtonClicked(requestCode: Int) {}

}
