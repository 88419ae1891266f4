/*
 * Buys each play described by a PlayAllParams in turn and reports progress as a flow. The public
 * purchase flow checks that a location with a device is checked in, then calls the private
 * purchase once per play. The private purchase picks the media id, sends the request through
 * PurchaseService and maps the result code. Successful receipts are recorded in one
 * BonusProgressTracker for the whole run, published on a companion-level state flow, and reported
 * to EventSender. The flow changes the PlayAllParams it is given: it advances it and sets its
 * client purchase id.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.BonusProgressTracker
import garrorix.libraries.repositories.data.PlayAllParams
import garrorix.libraries.repositories.data.json.InvalidPurchaseCode
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.ReceiptJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.service.PurchaseService

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.bradanix.core_ui.util.LogConfig
import com.bradanix.core_ui.util.isTrue

import dagger.Reusable

import java.util.UUID

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@Reusable
class PurchaseRepoImpl @Inject constructor(
    private val purchaseService: PurchaseService,
    private val eventSender: EventSender,
    private val store: DataStoreRetriever,
    coroutineContext: CoroutineContext
) : BaseRepo(store, coroutineContext), PurchaseRepo, PurchasePub {
    private val LOG_TAG = "PurchaseRepoImpl"

    companion object {
        /**
         * Lives in the companion, so every instance publishes to the same flow whichever one made
         * the purchase; it starts from a default ReceiptJson.
         */
        private val _purchased = MutableStateFlow(ReceiptJson())
    }

    override val purchased : StateFlow<ReceiptJson> = _purchased.asStateFlow()

    init {
        scope.launch {
            init()
        }
    }

    override suspend fun init() {

    }

    override suspend fun onLogIn() { }

    override suspend fun onLogOut() { }

    /**
     * Reads the stored count with 0 as the default, so the first call returns 1; a stored 4
     * becomes 5, which is written back and returned.
     */
    override fun incrementTotalPurchases(): Int {
        val totalTransactions = store.getInt("totalTransactions", 0) + 1
        store.setInt("totalTransactions", totalTransactions)
        return totalTransactions
    }

    override fun purchase(playAllParams: PlayAllParams): Flow<Completed<BonusProgressTracker>> = flow {
        val checkedInLocation = store.checkedInLocation
        // Emits a single INVALID_REQUEST failure and ends when no location is checked in, the
        // location is empty, its device is empty, or the params are Empty.
        if ((checkedInLocation == null || checkedInLocation.isEmpty() || checkedInLocation.device.isEmpty()).isTrue() ||
            playAllParams == PlayAllParams.Empty
        ) {
            emit(BaseFailure(WebResult.INVALID_REQUEST))
            return@flow
        }
        val tracker = BonusProgressTracker(store.checkedInLocation!!)
        while (playAllParams.completed.not()) {
            purchase(playAllParams, tracker)
                .also {
                    emit(it)
                    // The first failure is the last value emitted, so later plays are not
                    // attempted.
                    if (it.isFailure()) return@flow
                }
            // Clearing the id gives the next play a fresh UUID, so an id the caller set beforehand
            // is used only for the first play.
            playAllParams.clientPurchaseId = null
            playAllParams.advance()
        }
    }

    /** Purchases the current play of [playAllParams] and records a successful result in [tracker]. */
    private suspend fun purchase(playAllParams: PlayAllParams, tracker: BonusProgressTracker) : Completed<BonusProgressTracker> {
        val purchaseId = playAllParams.clientPurchaseId ?: UUID.randomUUID().toString()
        playAllParams.clientPurchaseId = purchaseId

        val (play, price) = playAllParams.currentPlay!!
        // Songs bought as video use their video's id. Any other play type throws
        // NoWhenBranchMatchedException, which ends the flow with an exception rather than a
        // failure value.
        val id = when (play) {
            is VideoJson -> play.id
            is SongJson -> if (playAllParams.playPurchaseType.isVideo()) play.video.id else play.id
            else -> throw NoWhenBranchMatchedException()
        }

        LogConfig.d(
            LOG_TAG, "Purchase Init: id: $id -- songId: ${play.songId} -- songName:${play.title} -- price: $price " +
                    "-- type: ${playAllParams.playPurchaseType} -- code: ${playAllParams.selectionCode}"
        )
        return purchaseService.purchase(
            id,
            playAllParams.playPurchaseType,
            price,
            playAllParams.clientPurchaseId!!,
            playAllParams.selectionCode,
            playAllParams.dynPriceLevel,
            playAllParams.dynPriceAdditionalCredits,
            playAllParams.dynPriceQueuePos
        ).run {
            when (val webResult = WebResult.getFromId(resultCode)) {
                WebResult.SUCCESS -> {
                    // update tracker
                    tracker.recordCompletedTransaction(price, this)

                    // send updates to subscribers
                    _purchased.value = this

                    eventSender.sendPurchaseEvent(
                        this.id.toString(), play, playAllParams.playPurchaseType, price,
                        playAllParams.selectionCode, store.checkedInLocation ?: LocationJson(),
                        store.geocode, store.user.email
                    )
                    tracker.toResource()
                }

                // A timeout fails with the bare WebResult. Other codes wrap it in a
                // PurchaseFailure, and the code defaults to INVALID_LOCATION_ID when the response
                // has none.
                WebResult.TIMEOUT -> BaseFailure(webResult)

                else -> BaseFailure(PurchaseFailure(webResult, validationErrorCode ?: InvalidPurchaseCode.INVALID_LOCATION_ID))
            }
        }
    }
}
