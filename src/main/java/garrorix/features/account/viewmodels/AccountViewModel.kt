/*
 * Exposes the signed-in user's account data, transactions and preferences to the UI, and turns
 * account edits into repository calls launched in viewModelScope. Password and profile edits are
 * first checked against the validation rules from the guest repository; a failing check posts an
 * error dialog to the inherited alert channel and returns before any repository call. Successful
 * password or profile updates send true on the completed channel, which the UI collects as a flow.
 * Most repository results pass through processFailure before their success is checked.
 */
package garrorix.features.account.viewmodels

import garrorix.features.account.R
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.json.NotificationPreferenceJson
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.ValidationRulesJson
import garrorix.libraries.repositories.repo.GuestUserRepo
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.replaceFirst
import com.bradanix.core_ui.util.uiChannel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val userRepo: UserRepo,
    guestUserRepo: GuestUserRepo
) : LegacyViewModel() {

    val user = userRepo.user
    /**
     * cachedIn keeps loaded pages for the life of viewModelScope, so collectors that resubscribe
     * reuse them instead of reloading.
     */
    val transactions = userRepo.transactions.cachedIn(viewModelScope)
    val playerPrefs = userRepo.playerPrefs
    val notificationPrefs = userRepo.notificationPrefs
    val validationRules = guestUserRepo.validationRules

    private val _completed = uiChannel<Boolean>()
    /**
     * receiveAsFlow hands each completion event to a single collector and does not replay it to
     * later ones.
     */
    val completed = _completed.receiveAsFlow()

    fun updatePlayerPrefs(prefs: Map<PlayerPreferencesJson.Keys, String>) {
        viewModelScope.launch {
            userRepo.updatePlayerPreferences(prefs).processFailure()
        }
    }

    fun updateSongPurchaseConfirmation(songPurchaseConfirmation: Boolean) {
        viewModelScope.launch {
            // The copy starts from the current preference value, so only the purchase-confirmation
            // flag changes and every other field is sent back as it was.
            val json = notificationPrefs.value.copy(songPurchaseConfirmation = songPurchaseConfirmation)
            userRepo.updateNotificationPreferences(json)
        }
    }

    fun updateNotificationPref(pref: NotificationPreferenceJson) {
        viewModelScope.launch {
            val json =
                notificationPrefs.value.copy(notifications = notificationPrefs.value.notifications.replaceFirst(pref) { it.name == pref.name })
            userRepo.updateNotificationPreferences(json).processFailure()
        }
    }

    fun logOut() {
        viewModelScope.launch {
            userRepo.logOut()
        }
    }

    fun refreshUser() {
        viewModelScope.launch {
            userRepo.loadUser()
        }
    }

    fun updateUserPassword(context: Context, current: String, new: String) {
        // Only the new password is checked against the rules; the current one is passed to the
        // repository as given.
        if (!validateField(
                context,
                new,
                context.getString(R.string.accountPassword),
                validationRules.value.password
            )
        ) return

        viewModelScope.launch {
            val result = userRepo.updateUserPassword(current, new).processFailure()
            if (result is Success) {
                _completed.trySend(true)
            }
        }
    }

    fun updateUser(context: Context, email: String, username: String, currentPassword: String) {
        // An empty current password is rejected at once with a mismatch error, before field
        // validation or any repository call.
        if (currentPassword.isEmpty()) {
            _alert.trySend(
                ButtonDialogData(
                    DialogConfig.DIALOG_ERROR,
                    message = context.getString(R.string.errorMessageIncorrectPasswordMatch)
                )
            )
            return
        }

        // Email is checked before username, and each failure returns at once, so a bad entry shows
        // at most one dialog.
        if (!validateField(
                context,
                email,
                context.getString(R.string.labelEmailAddress),
                validationRules.value.email
            )
        ) return
        if (!validateField(
                context,
                username,
                context.getString(R.string.supportUsername),
                validationRules.value.username
            )
        ) return

        // The current password is checked before the new email and username are saved
        viewModelScope.launch {
            // The calls are nested so updateUser runs only after checkPassword succeeds, and
            // completion is sent only after both succeed.
            userRepo
                .checkPassword(currentPassword)
                .processFailure()
                .doSuccess {
                    userRepo
                        .updateUser(email, username)
                        .processFailure()
                        .doSuccess {
                            // user is read after the update, so an account that is still
                            // unvalidated gets a re-validation dialog naming the new email;
                            // completion is sent in either case.
                            if (!user.value.accountValidated) {
                                _alert.trySend(
                                    ButtonDialogData(
                                        DialogConfig.DIALOG_REDEEM_CODE_INVALID_EMAIL,
                                        context.getString(R.string.dialogEmailReValidationTitle),
                                        context.getString(
                                            R.string.dialogEmailReValidationdMessage,
                                            email
                                        )
                                    )
                                )
                            }
                            _completed.trySend(true)
                        }
                }
        }
    }

    private fun validateField(
        context: Context,
        field: String,
        fieldName: String,
        rule: ValidationRulesJson
    ): Boolean {
        // The shared validator returns an error message, or null or empty when the field passes
        // its length and regex rules.
        val error = garrorix.libraries.ui_components.util.validateField(
            context,
            field,
            fieldName,
            true,
            rule.minLength,
            rule.maxLength,
            rule.regex,
            true
        )

        val isValid = error.isNullOrEmpty()

        if (!isValid) {
            // When isValid is false the error is neither null nor empty, so the non-null assertion
            // holds here.
            _alert.trySend(
                ButtonDialogData(
                    DialogConfig.DIALOG_ERROR,
                    title = context.getString(R.string.dialogInvalidEntryTitle),
                    message = error!!
                )
            )
        }

        return isValid
    }
}
