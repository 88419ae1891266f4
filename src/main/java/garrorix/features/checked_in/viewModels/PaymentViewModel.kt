/*
 * Builds the alert dialogs for the payment screen and sends each one into the inherited `_alert`
 * channel as `ButtonDialogData`. It checks whether the account is validated, resends the
 * validation email and reloads the user. For device errors, it reloads the location details first
 * and then picks a dialog based on the location, the error id and the wallet. Any repository calls
 * run in `viewModelScope`.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.util.getAmountDisplay
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel

import android.content.Context

import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

class PaymentViewModel @Inject constructor(
    private val locationRepo: LocationRepo,
    private val userRepo: UserRepo,
) : LegacyViewModel() {

    fun isValidatedCheck(context: Context): Boolean {
        // Returns the validation flag to the caller. When the flag is false, it also queues the
        // validation dialog, so a caller that gets false needs no dialog of its own.
        return (userRepo.user.value.accountValidated).also {isValidated ->
            if(!isValidated) {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_EMAIL_VALIDATION,
                    context.getString(R.string.dialogEmailValidationTitle),
                    context.getString(R.string.dialogPaymentValidationRequiredMessage, userRepo.user.value.email),
                    context.getString(android.R.string.ok),
                    context.getString(R.string.resend)
                ))
            }
        }
    }

    fun resendValidation(context: Context) {
        viewModelScope.launch {
            // The confirmation dialog is sent only on success; a failed resend queues nothing.
            userRepo.resendEmailValidation().doSuccess {
                _alert.trySend(
                    ButtonDialogData(
                        DialogConfig.DIALOG_RESULT,
                        context.getString(R.string.dialogEmailValidationTitle),
                        context.getString(R.string.dialogSentValidationMessage, userRepo.user.value.email)
                    )
                )
            }
        }
    }

    fun refreshUser() {
        viewModelScope.launch {
            userRepo.loadUser()
        }
    }

    private fun onDeviceError(context: Context, result: WebResult) {
        viewModelScope.launch {
            // Location details are loaded before `currentLocation` is read, so the dialog reflects
            // the refreshed location rather than the previous one.
            locationRepo.loadLocationDetails()
            showDeviceAlert(context, result.id, locationRepo.currentLocation.value)
        }
    }

    /**
     * An empty location always gives the venue-offline dialog. `INVALID_PRICING` gives a
     * pricing-changed message that depends on the wallet balance. Any other id gives the paused or
     * offline dialog, chosen by `device.isPaused`.
     */
    private fun showDeviceAlert(context: Context, result: Int, location: LocationJson) {
        val data =
            if (location.isNotEmpty()) {
                if (result == WebResult.INVALID_PRICING.id) {
                    val wallet = userRepo.user.value.getWallet(location.device.currency)
                    // A missing wallet, a null balance or a zero balance all pick the no-balance
                    // text. For example, a balance of 0 shows the message with no amount.
                    if (wallet?.balance == null || wallet?.balance == 0) {
                        ButtonDialogData(
                            DialogConfig.DIALOG_RESULT,
                            context.getString(R.string.dialogTryAgain),
                            context.getString(R.string.dialogPricingChangedMessageNoBalance)
                                )

                    } else {
                        // The same `balance` appears twice in the message: once formatted as money
                        // in the device currency, and once converted from pennies to credits.
                        ButtonDialogData(
                            DialogConfig.DIALOG_RESULT,
                            context.getString(R.string.dialogTryAgain),
                            context.getString(R.string.dialogPricingChangedMessageWithBalance,
                                getAmountDisplay(location.device.currency, wallet.balance),
                                location.device.convertPenniesToCredits(wallet.balance)
                            )
                                )

                    }
                } else {
                    ButtonDialogData(
                        if (location.device.isPaused)
                            DialogConfig.DIALOG_JUKEBOX_PAUSED
                        else
                            DialogConfig.DIALOG_VENUE_OFFLINE
                    )
                }
            } else {
                ButtonDialogData(DialogConfig.DIALOG_VENUE_OFFLINE)
            }

        // This is the only send in the method, so exactly one dialog is queued per call.
        _alert.trySend(data)
    }

}
