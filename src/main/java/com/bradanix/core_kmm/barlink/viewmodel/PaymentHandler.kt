package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.ui.CoreAlert
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DateFormatType
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format

object PaymentHandler : UpdateItemHandler<PaymentState> {

    // Index of the funding level whose amount matches the auto-reload amount, or null if none matches.
    private fun fundingLevelIndexFor(data: AutoReloadData?, list: List<FundingLevel>): Int? {
        updateNavbar()
        return if (data == null) {
            null
        } else {
            // indexOfFirst gives -1 when no amount matches, and takeIf turns that into null. When
            // several levels share the amount, the first one wins.
            list.indexOfFirst { it.amount == data.amount }.takeIf { it >= 0 }
        }
    }

    private fun selectFundingLevelIndex(index: Int) {
        _selectedFundingLevelIndex.value = index
    }

    private object DefaultPaymentMethodFailureHandler : (BaseFailure<BaseError>) -> Unit {
        override fun invoke(failure: BaseFailure<BaseError>) {
            when (failure.error) {
                BaseError.InvalidResponse -> {
                    // An InvalidResponse clears the stored method unless that method's nonce is
                    // empty. Every other error goes to processFailure.
                    val noDefaultPaymentMethod = _paymentMethod.value?.nonce == ""
                    if (!noDefaultPaymentMethod) {
                        _paymentMethod.value = null
                    }
                }
                else -> {
                    processFailure(failure)
                }
            }
        }
    }

    private class DefaultPaymentMethodHandler(private val forceUpdate: Boolean) : (PaymentMethod) -> Unit {
        override fun invoke(network: PaymentMethod) {
            handleNewPaymentMethod(
                network.copy(
                    source = if (forceUpdate) PaymentMethod.Source.User else PaymentMethod.Source.Default
                )
            )
        }
    }

    private class UpdatePaymentAction(private val method: PaymentMethod) : () -> Unit {
        override fun invoke() {
            // updateMatching gets the current value, which may be null.
            _paymentMethod.value = method.updateMatching(_paymentMethod.value)
        }
    }

    private fun navigateToStart(startScreen: PaymentScreen) {
        navigate(startScreen)
    }

    private suspend fun addFundsWith(paymentMethod: PaymentMethod) {
        _isLoading.value = true

        // executePayment runs only after initPayment succeeds. The receipt opens only when both
        // succeed, and either failure goes through processFailure.
        processFailure(paymentRepo.initPayment(selectedFundingLevel, paymentMethod.type))
            .doSuccess { paymentId ->
                processFailure(paymentRepo.executePayment(paymentId, paymentMethod.nonce, paymentMethod.postalCode))
                    .doSuccess {
                        navigate(receiptScreen)
                    }
            }
        // The loading flag is cleared whether the payment succeeded or failed.
        _isLoading.value = false
    }

    private object AutoReloadConfirmationAddFunds : () -> Unit {
        override fun invoke() {
            addFunds()
        }
    }

    private object AutoReloadConfirmationAlert : () -> Unit {
        override fun invoke() {
            sendAlert(
                CoreAlert.Confirm(
                    CoreRes.strings.auto_reload_confirmation_dialog_title.desc(),
                    CoreRes.strings.auto_reload_confirmation_dialog_message.format(selectedFundingLevel.displayPrice),
                    CoreRes.strings.auto_reload_confirmation_dialog_positive_button.desc(),
                    CoreRes.strings.auto_reload_confirmation_dialog_negative_button.desc(),
                    {
                        // The positive button turns auto-reload on for the selected amount, in the
                        // current currency and with today's date, before the receipt opens.
                        updateAutoReload(
                            AutoReloadData(
                                true,
                                currency.value,
                                selectedFundingLevel.amount,
                                BaseLocaleHandler.nowForType(DateFormatType.DisplayMonthDayYear)
                            )
                        )
                        navigate(receiptScreen)
                    }
                )
            )
        }
    }
}
