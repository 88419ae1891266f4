/*
 * Runs purchase batches through the purchase service and keeps the review-prompt flag. The public
 * purchase flow checks the current location and picks a tracker from the first item's device type.
 * It then buys each item in order with the private single-item purchase, emits each result and
 * stops at the first failure. Successful receipts go to a shared flow held in the companion
 * object, so all instances publish to the same stream, and player funds are refreshed from each
 * receipt.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.service.PurchaseService
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.createUUID
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.toResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow

class PurchaseRepoImpl internal constructor(
    private val purchaseService : PurchaseService,
    private val eventMgr: EventManager
) : BaseRepo(), PurchaseRepo {

    /**
     * Read-only view of the companion's flow, so callers can observe but not emit.
     */
    override val purchased: SharedFlow<Pair<Boolean, PurchaseResponse.Success>> = _purchased.asSharedFlow()

    init {
        initialize()
    }

    override fun showReview(): Boolean {
        val didNever = Store.base.getBoolean("neverAgainRate", false)

        // The flag defaults to false when never stored, so the prompt shows until setNever stores
        // true.
        return didNever == false
    }

    override fun setNever() {
        Store.base.setPrimitive("neverAgainRate", true)
    }

    override fun resetReviewData() {
        Store.base.setPrimitive("neverAgainRate", false)
    }

    override suspend fun purchase(
        purchases: List<Purchase>,
        retryId: String?
    ): Flow<Completed<PurchaseTracker>> = flow {
        // With no location, or one that cannot interact, one INVALID_REQUEST failure is emitted
        // and the service is never called.
        val location = FeatureManager.location?.takeIf { loc -> loc.canInteract } ?: run {
            val error = BaseFailure(
                PurchaseResponse.Failure(ServerResultCode.INVALID_REQUEST.id, false)
            )
            emit(error)

            return@flow
        }

        // Only the first item's type chooses the tracker, and that one tracker is passed to every
        // item in the batch. An empty list makes first() throw.
        val tracker = when (purchases.first().deviceType) {
            Device.Type.MUSIC -> {
                // Assumes a music device is set whenever a music purchase is made.
                val musicDevice = FeatureManager.musicDevice!!
                PurchaseTracker.Bonus(musicDevice, location.sessionProgress, location.bonusBalance)
            }
            Device.Type.AC_GAME_DEVICE, Device.Type.TRIVIA ->{
                PurchaseTracker.Normal()
            }
        }

        val iterator = purchases.iterator()
        while (iterator.hasNext()) {
            val purchase = iterator.next()
            purchase(purchase, tracker, retryId)
                .doSuccess {
                    // first value tells whether more purchases of this batch follow
                    _purchased.tryEmit(Pair(iterator.hasNext(), it.receipt))

                    // Currency falls back to the app default when no location is set; every
                    // balance comes from the receipt just received.
                    onPlayerFundsChanged(PlayerFunds(
                        FeatureManager.location?.currency ?: BaseAppConfig.defaultCurrency,
                        it.receipt.walletBalance,
                        it.receipt.cashPromoBalance,
                        it.receipt.promoBalance,
                        it.receipt.bonusBalance,
                        it.receipt.sessionProgress)
                    )
                }.let {
                    // Every result is emitted before the check. With three items where the second
                    // fails, callers get a success and then a failure, and the third item is never
                    // sent.
                    emit(it)

                    if (it.isFailure) {
                        return@flow
                    }
                }
        }
    }

    private suspend fun purchase(purchase: Purchase, tracker: PurchaseTracker, retryId: String?): Completed<PurchaseTracker> {
        // A given retryId becomes the client purchase id for every item in the batch; otherwise
        // each item gets a fresh UUID.
        val clientPurchaseId = retryId ?: createUUID()

        // Wrapped so an exception while building the log text is logged rather than aborting the
        // purchase.
        runCatching {
            logger.debug {
                "$TAG purchase - title: ${purchase.title} -- price: ${purchase.price} -- type: ${purchase.type} -- code: ${purchase.selectionCode}, -- id: ${purchase.id} -- retryId: $retryId"
            }
        }.logException("dSafe")


        return purchaseService.purchase(purchase, clientPurchaseId)
            .let {
                when(it){
                    is Success -> {
                        // A server failure response is returned with its retryId set to the id
                        // just used, so a retry can send the same id.
                        it.reduce { response ->
                            when (response) {
                                is PurchaseResponse.Success -> {
                                    tracker.onSuccess(response)
                                    val event = AppEvent.PurchaseEvent(purchase, Store.latlng, clientPurchaseId, FeatureManager.location ?: Location.empty)
                                    eventMgr.sendEvent(event)
                                    tracker.toResource()
                                }
                                is PurchaseResponse.Failure -> {
                                    BaseFailure(response.copy(retryId = clientPurchaseId))
                                }
                            }
                        }
                    }
                    is BaseFailure<*> -> {
                        // Any failure of the service call itself is reported as TIMEOUT, whatever
                        // its cause.
                        BaseFailure(PurchaseResponse.Failure(ServerResultCode.TIMEOUT.id, false))
                    }
                }
            }
        }

    override fun onExitReview(enjoying: Boolean, willReview: Boolean, screen: Any?) {
        // A null screen is sent as an empty string.
        val event = AppEvent.AppReviewPromptEvent(enjoying, willReview, screen?.TAG ?: "")
        eventMgr.sendEvent(event)
    }

    companion object {
        /**
         * Lives in the companion so every repository instance shares one stream.
         */
        private val _purchased = MyMutableSharedFlow<Pair<Boolean, PurchaseResponse.Success>>(1)
    }
}
