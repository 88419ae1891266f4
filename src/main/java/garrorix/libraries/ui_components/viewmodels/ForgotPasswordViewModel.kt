/*
 * Runs a two-step password reset. An unconfirmed call shows a confirmation dialog. A confirmed
 * call asks UserRepo to reset the password for the given user id.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.ui_components.R

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.repository.Success

import javax.inject.Inject

import kotlinx.coroutines.launch

class ForgotPasswordViewModel @Inject constructor(
    private val userRepo: UserRepo
) : LegacyViewModel() {

    /**
     * context is used only to read dialog strings, so it is not kept after the launched coroutine
     * finishes.
     */
    fun resetPassword(context: Context, userId: String, confirmed: Boolean) {
        // Only this branch calls the server; otherwise the prompt dialog is the only effect.
        if (confirmed) {
            viewModelScope.launch {
                val result = userRepo.resetPassword(userId).processFailure()

                // A failed reset has already sent the repo's error dialog through processFailure,
                // so no success dialog follows it.
                if (result is Success) {
                    _alert.trySend(
                        ButtonDialogData(
                            config = DialogConfig.DIALOG_RESULT,
                            title = context.getString(R.string.passwordResetSuccessTitle),
                            message = context.getString(R.string.passwordResetSuccessMessage)
                        )
                    )
                }
            }
        } else _alert.trySend(
            ButtonDialogData(
                config = DialogConfig.DIALOG_SEND_NO,
                title = context.getString(R.string.dialogForgotPasswordTitle),
                message = context.getString(R.string.dialogForgotPasswordMessage)
            )
        )
    }
}
