/*
 * Exposes the repository's payment options and selected payment to a screen, and deletes vaulted
 * cards, reporting each result through a one-shot flow. Both selection properties read the same
 * repository property, and only selectedPaymentOption can write it.
 */
package garrorix.features.payment_provider.viewmodels

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.repo.PaymentRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.uiChannel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PaymentOptionsViewModel @Inject constructor(
    private val paymentRepo: PaymentRepo
) : LegacyViewModel()  {

    val paymentOptions: StateFlow<List<PaymentOption>> = paymentRepo.paymentOptions

    private val _completed: Channel<Boolean> = uiChannel()
    val completed: Flow<Boolean> = _completed.receiveAsFlow()

    val selectedPayment get() = paymentRepo.selectedPayment

    fun deleteCard(id: String) {
        viewModelScope.launch {
            // True is sent only when the processed result is a Success, and false for any other
            // result.
            _completed.trySend(paymentRepo.deleteVaultedCard(id).processFailure() is Success)
        }
    }

    /**
     * Reads and writes go straight to the repository, so any other code holding the same
     * PaymentRepo sees the same selection.
     */
    var selectedPaymentOption: PaymentOption?
        get() = paymentRepo.selectedPayment
        set(paymentOption) { paymentRepo.selectedPayment = paymentOption }
}
