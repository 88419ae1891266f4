/*
 * Forwards payment calls to AdyenPaymentService and, when a call returns
 * AdyenPaymentResponse.Success, updates the player's wallet and sends an analytics event.
 * executePayment builds an add-funds event and keeps it in the event field. sendAdditionalDetails
 * then reads that stored event for the currency and for reporting, so its result depends on an
 * earlier executePayment on the same instance. The other four calls pass straight through to the
 * service.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.AdyenPaymentMethodResponse
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.service.AdyenPaymentService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.orZero

class AdyenPaymentRepoImpl(
    private val paymentService: AdyenPaymentService,
    private val eventMgr: EventManager): BaseRepo(), AdyenPaymentRepo {

  /**
   * Shared by executePayment and sendAdditionalDetails. It stays null until a successful
   * executePayment runs while Store.user is set, and nothing here clears it.
   */
  private var event: AppEvent.AddFundsEvent? = null

  init {
    super.initialize()
  }

  override suspend fun getAdyenInfo(): Completed<String> = paymentService.getAdyenInfo()

  override suspend fun getPaymentMethods(): Completed<AdyenPaymentMethodResponse> = paymentService.getPaymentMethods()

  override suspend fun executePayment(paymentMethodJson: Map<String, Any>, shopperConversionId: String, funding: FundingLevel,
      returnUrl: String, storedPaymentMethod: Boolean, paymentType: String): Completed<AdyenPaymentResponse> {
    return paymentService.executePayment(paymentMethodJson, shopperConversionId, funding, returnUrl, storedPaymentMethod)
        .doSuccess {
          Store.user?.let {
            // The event is stored even when the response is not Success, so sendAdditionalDetails
            // can report it later.
            event = AppEvent.AddFundsEvent(it, false, paymentType, funding.amount, funding.currency)
          }
          if (it is AdyenPaymentResponse.Success) {
            // A missing walletBalance becomes 0 through orZero() before conversion to Int.
            onPlayerWalletChanged(Wallet(funding.currency, it.walletBalance.orZero().toInt()))
            event?.let { e -> eventMgr.sendEvent(e) }
          }
        }
  }

  override suspend fun sendAdditionalDetails(transactionId: Int, details: String,
      paymentData: String): Completed<AdyenPaymentResponse> {
    return paymentService.sendAdditionalDetails(transactionId, details, paymentData)
        .doSuccess {
          if (it is AdyenPaymentResponse.Success) {
            // With no stored event, the wallet falls back to AppConfig.defaultCurrency, and no
            // analytics event is sent.
            val currency: Currency = event?.currency ?: AppConfig.defaultCurrency
            onPlayerWalletChanged(Wallet(currency, it.walletBalance.orZero().toInt()))
            event?.let { e -> eventMgr.sendEvent(e) }
          }
        }
  }

  override suspend fun deletePaymentMethod(storedPaymentMethodId: String): Completed<Unit> =
      paymentService.deletePaymentMethod(storedPaymentMethodId)

  override suspend fun setPaymentMethod(paymentMethod: PaymentMethod): Completed<Unit> =
      paymentService.setPaymentMethod(paymentMethod)
}
