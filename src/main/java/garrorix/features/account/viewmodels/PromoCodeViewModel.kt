/*
 * Checks and redeems a promo code for the current location and reports the outcome as button
 * dialogs on the inherited _alert channel. An empty code sends an error dialog at once. Otherwise
 * redemption runs in viewModelScope, and only a Success result sends a dialog.
 */
package garrorix.features.account.viewmodels

import garrorix.features.account.R
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.Success
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PromoCodeViewModel @Inject constructor(
    private val locationRepo: LocationRepo
): LegacyViewModel() {
    /**
     * This is the repository's location flow, and its current name is put into the success
     * message.
     */
    val currentLocation: StateFlow<LocationJson> = locationRepo.currentLocation

    fun validateCode(context: Context, code: String) {
        if (code.isEmpty()) _alert.trySend(ButtonDialogData(
            config = DialogConfig.DIALOG_ERROR,
            title = context.getString(R.string.dialogInvalidEntryTitle),
            message = context.getString(R.string.dialogEmptyFieldMessage, context.getString(R.string.code))
        ))
        else viewModelScope.launch {
            // processFailure is applied before the check, so results that are not Success send no
            // dialog from here. The message is built from the bonus credits added, the location
            // name and the fixed value 120.
            locationRepo.redeemPromoCode(code).processFailure().let { completed ->
                if (completed is Success) _alert.trySend(ButtonDialogData(
                    config = DialogConfig.DIALOG_SUCCESS_PROMO_CODE,
                    title = context.getString(R.string.dialogTitleRedeemCodeConfirm),
                    message = context.getString(R.string.dialogTitleRedeemCodeMsg,
                        completed.data.bonusCreditsAdded, currentLocation.value.name, 120)
                ))
            }
        }
    }
}
