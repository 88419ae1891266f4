/*
 * Turns a card entered by the user into a usable payment method and reports the outcome through a
 * one-shot completion flow. The card is first processed by a handler built from the repository's
 * current providers, and the handler's success value becomes the card's nonce. A temporary card is
 * then stored as the repository's selected payment. Any other card is vaulted through the
 * repository, and its result decides whether true or false is sent.
 */
package garrorix.features.payment_provider.viewmodels

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.CardJson
import garrorix.libraries.repositories.repo.PaymentRepo
import garrorix.libraries.ui_components.paymentHandlers.CardPaymentHandler
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.util.uiChannel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AddCardViewModel @Inject constructor(
    @PublishedApi
    internal val paymentRepo: PaymentRepo,
) : LegacyViewModel() {

    /**
     * The handler gets the providers value read at each use, so providers loaded after the form
     * was made reach it.
     */
    private val btHandler get() = CardPaymentHandler(paymentRepo.providers.value)

    /**
     * A channel read with receiveAsFlow hands each result to a single collector once, instead of
     * replaying it like state.
     */
    @PublishedApi
    internal val _completed: Channel<Boolean> = uiChannel()
    val completed: Flow<Boolean> = _completed.receiveAsFlow()

    fun processCard(activity: FragmentActivity, card: CardJson) {
        viewModelScope.launch {
            // On success, `it` is the value the handler returns for the card; it is used either as
            // the nonce or as the input to vaulting.
            btHandler.processCard(
                activity, card
            ).processFailure().doSuccess {
                // Temporary cards are selected directly instead of being vaulted
                if (card.isTempCard) {
                    // The currency is the repository's value at this moment, not one stored with
                    // the card.
                    paymentRepo.selectedPayment = (
                        PaymentOption(
                            PaymentType.CREDIT_CARD, paymentRepo.currency.value,
                            card.copy(nonce = it)
                        )
                    )
                    _completed.trySend(true)
                } else viewModelScope.launch {
                    paymentRepo.vaultCard(it).processFailure {
                        _completed.trySend(false)
                    }.doSuccess {
                        _completed.trySend(true)
                    }
                }
            }
        }
    }
}
