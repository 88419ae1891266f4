/*
 * Runs song purchases for the current location. playSingle either stores the PlayAllParams and
 * shows a confirmation dialog or calls purchase at once, while playMultiSelect always calls
 * purchase. purchase collects the repository's purchase flow and updates a loading message per
 * queued song; when the flow ends on a success it sends a success dialog through navigate and
 * emits onPurchase. Failures go through onPurchaseEndFailed, which keeps the params in
 * savedPlayAllParams and sends an alert; the dialog button callbacks then retry with those params,
 * or hand the choice to the rater and report it on completed.
 */
package garrorix.libraries.ui_components.components

import garrorix.libraries.repositories.data.BonusProgressTracker
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.PlayAllParams
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.InvalidPurchaseCode
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.ifEmpty
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.MusicRepo
import garrorix.libraries.repositories.repo.PurchaseFailure
import garrorix.libraries.repositories.repo.PurchaseRepo
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.repositories.util.TimerManager
import garrorix.libraries.repositories.util.process
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.fragments.dialogs.PurchaseConfirmationDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.PurchaseSuccessDialogFragment
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute
import garrorix.libraries.ui_components.util.getAmountDisplay
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel

import android.app.Activity
import android.content.Context

import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.uiChannel

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch

class PurchaseViewModel @Inject constructor(
    private val purchaseRepo: PurchaseRepo,
    private val locationRepo: LocationRepo,
    private val userRepo: UserRepo,
    private val musicRepo: MusicRepo,
    private val rater: Rater
) : LegacyViewModel(), PurchaseConfirmationDialogFragment.PurchaseConfirmationDialogListener {

    /**
     * Started by refreshPricing with the caller's action and stopped in onCleared; PRICING_PERIOD
     * is the period it is built with.
     */
    private val timerManager = TimerManager(PRICING_PERIOD, true)
    /**
     * Shared between the dialog flow and purchase: playSingle sets it before confirming,
     * onPurchaseEndFailed sets it so retry buttons can resend it, and purchase resets it to Empty.
     */
    private var savedPlayAllParams: PlayAllParams = PlayAllParams.Empty
    /**
     * Ids of plays queued by successful multi-select purchases; it only grows during purchase and
     * only shrinks through resetQueuedSongs, while isQueued reads it.
     */
    private val queuedSongs = mutableSetOf<Int>()

    private val _completed = uiChannel<Boolean>()
    val completed = _completed.receiveAsFlow()

    /**
     * No replay and one extra buffer slot with DROP_OLDEST, so tryEmit never fails; with no
     * collector at that moment the value is simply lost.
     */
    private val _onPurchase = MutableSharedFlow<Boolean>(0, 1, BufferOverflow.DROP_OLDEST)
    val onPurchase: SharedFlow<Boolean> = _onPurchase.asSharedFlow()

    val location: StateFlow<LocationJson> = locationRepo.currentLocation
    private val _song = uiChannel<SongJson>()
    val song: Flow<SongJson> = _song.receiveAsFlow()

    private val _loadingMessage = uiChannel<String>()
    val loadingMessage = _loadingMessage.receiveAsFlow()

    private val _navigate = uiChannel<Any>()
    val navigate = _navigate.receiveAsFlow()

    fun resetQueuedSongs() {
        queuedSongs.clear()
    }

    fun playSingle(
        activity: BaseActivity,
        play: Play,
        type: PlayPurchaseType,
        pricePennies: Int,
        selectionCode: SelectionCode
    ) {
        // If ifEmpty yields null, the method returns without purchasing or showing a dialog.
        val locationJson = locationRepo.currentLocation.value.ifEmpty() ?: return
        val priceCredits = locationJson.device.convertPenniesToCredits(pricePennies)
        val bonusCredits = locationJson.getBonusCredits(locationJson.device)
        val params = PlayAllParams(play,
            locationJson.device, type, pricePennies, selectionCode)

        // Check to see if we should show the confirmation dialog.
        if (!locationJson.device.isFreeplay && userRepo.notificationPrefs.value.songPurchaseConfirmation) {
            // Kept so the dialog's positive button can purchase these same params later.
            savedPlayAllParams = params
            val title = activity.getString(if (type.isVideo()) R.string.songPlayVideoTitle else R.string.songPlayTitle)
            showConfirmationDialog(activity, title, play.title.orEmpty(), type.isPriority(), type.isVideo(), priceCredits, bonusCredits)
        } else {
            purchase(activity, params)
        }
    }

    fun playMultiSelect(context: Context, playAllParams: PlayAllParams) {
        purchase(context, playAllParams)
    }

    private fun purchase(context: Context, playAllParams: PlayAllParams) {
        // Cleared before the request so a later button press cannot reuse these params unless a
        // failure stores them again.
        savedPlayAllParams = PlayAllParams.Empty
        viewModelScope.launch {
            // The first message counts from 1, for example "(1/3)..." for three plays, or no count
            // for a single play.
            updateLoading(context, 1, playAllParams.size)
            // Starts as a failure so that, if the flow ends without emitting, onCompletion has no
            // tracker to show a success dialog with.
            var result: Completed<BonusProgressTracker> = BaseFailure(WebResult.INVALID_REQUEST)
            // onCompletion runs once the whole flow ends, so only the last emitted result decides
            // whether the success dialog and onPurchase fire.
            purchaseRepo.purchase(playAllParams).onCompletion {
                result.process {
                    _navigate.trySend(PurchaseSuccessDialogFragment.newInstance(it, playAllParams.playPurchaseType))
                    _onPurchase.tryEmit(true)
                }
            }.collect { completed ->
                result = completed.processWith<BaseFailure<*>>({
                    // This result shadows the outer variable. A PurchaseFailure is passed on as
                    // is, a bare WebResult is wrapped with INVALID_PRICE, and other failure types
                    // send no alert.
                    when (val result = it.result) {
                        is PurchaseFailure -> onPurchaseEndFailed(context, playAllParams, result)
                        is WebResult -> onPurchaseEndFailed(context,
                            playAllParams,
                            PurchaseFailure(result, InvalidPurchaseCode.INVALID_PRICE)
                        )
                    }
                }, {
                    // Requires currentPlay to be set for multi-select params, or the !! throws.
                    // After the play at position 0 of 3 succeeds, its id is recorded and the
                    // message becomes "(2/3)...".
                    if (playAllParams.isMultiSelect) {
                        queuedSongs += playAllParams.currentPlay!!.first.id
                        updateLoading(context, playAllParams.position + 2, playAllParams.size)
                    }
                })
            }
        }
    }

    /**
     * The count is only added when there is more than one song, for example currSong 2 and
     * totalSongs 3 give " (2/3)...".
     */
    private fun updateLoading(context: Context, currSong: Int, totalSongs: Int) {
        _loadingMessage.trySend(StringBuilder()
            .append(context.getString(R.string.multiSelectQueuingSong))
            .append(if (totalSongs > 1) String.format(" (%d/%d)...", currSong, totalSongs) else "")
            .toString())
    }

    /**
     * The first matching case wins. Checks run in order: an empty device, a paused jukebox, a
     * venue that cannot interact, then the same balance converted to credits under the new and old
     * device pricing. If the two credit amounts differ, the message shows the balance and the new
     * credit count; otherwise a generic credits-changed message is sent.
     */
    private fun handleLocationDetails(context: Context, newDevice: DeviceJson, oldDevice: DeviceJson) {
        val balance = userRepo.user.value.getBalance(newDevice.currency)
        when {
            newDevice.isEmpty() -> {
                _alert.trySend(WebResult.INVALID_PURCHASE.toDialog())
            }
            newDevice.isPaused -> {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_JUKEBOX_PAUSED))
            }
            !newDevice.canInteract -> {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_VENUE_OFFLINE))
            }
            newDevice.convertPenniesToCredits(balance) != oldDevice.convertPenniesToCredits(balance) -> {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_RESULT,
                    context.getString(R.string.dialogTryAgain),
                    context.getString(R.string.dialogBalanceChangedMessage, getAmountDisplay(newDevice.currency, balance), newDevice.convertPenniesToCredits(balance))
                ))
            }
            else -> {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_RESULT,
                    context.getString(R.string.dialogTryAgain),
                    context.getString(R.string.dialogCreditsChangedMessage)
                ))
            }
        }
    }

    fun refreshUser() {
        viewModelScope.launch {
            userRepo.loadUser()
        }
    }

    /**
     * The reloads run in a separate coroutine, so the alert below is chosen at once without
     * waiting for fresh data.
     */
    private fun onPurchaseEndFailed(context: Context, playAllParams: PlayAllParams, failure: PurchaseFailure)  {
        viewModelScope.launch {
            userRepo.loadUser()
            locationRepo.loadLocationDetails()
        }
        // Stored so the retry paths in onNegativeButtonClickedWithResult can resend the same
        // purchase.
        savedPlayAllParams = playAllParams
        when (failure.webResult) {
            // TIMEOUT and INCOMPLETE_PURCHASE map to the two dialogs whose negative button retries
            // the purchase.
            WebResult.TIMEOUT -> {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_PURCHASE_ERROR))
            }
            WebResult.INCOMPLETE_PURCHASE -> {
                _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_PURCHASE_RETRY))
            }
            WebResult.INVALID_PURCHASE -> {
                when (failure.invalidCode) {
                    InvalidPurchaseCode.INVALID_LOCATION_ID -> {
                        _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_VENUE_OFFLINE))
                    }
                    InvalidPurchaseCode.INVALID_PRICE,
                    InvalidPurchaseCode.INVALID_DEVICE -> {
                        // The previous device is read before the reload so handleLocationDetails
                        // can compare old and new pricing; this coroutine is separate from the
                        // reload launched above.
                        viewModelScope.launch {
                            val previousDevice = locationRepo.currentLocation.value.device
                            locationRepo.loadLocationDetails()
                            handleLocationDetails(context, locationRepo.currentLocation.value.device, previousDevice)
                        }
                    }
                    InvalidPurchaseCode.FREE_PLAY_ENABLED ->
                        _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_RESULT,
                            context.getString(R.string.dialogTryAgain),
                            context.getString(R.string.errorMessageFreePlayNowAvailable)
                        ))
                    InvalidPurchaseCode.FREE_PLAY_DISABLED ->
                        _alert.trySend(ButtonDialogData(DialogConfig.DIALOG_RESULT,
                            context.getString(R.string.dialogTryAgain),
                            context.getString(R.string.errorMessageFreePlayNoLongerAvailable)
                        ))
                    else -> {
                        _alert.trySend(failure.webResult.toDialog())
                    }
                }
            }
            else ->
                _alert.trySend(failure.webResult.toDialog())
        }
    }

    override fun onCleared() {
        super.onCleared()
        timerManager.stopTimer()
    }

    fun onPurchaseSuccess() {
        // The new purchase total goes to the rater; if it returns a dialog, that is alerted, and
        // only when it returns null is completed sent true.
        rater.handleAfterPurchase(purchaseRepo.incrementTotalPurchases())?.let {
            _alert.trySend(it)
        } ?: _completed.trySend(true)
    }

    fun isQueued(id: Int): Boolean {
        return queuedSongs.contains(id)
    }

    /**
     * The device details are loaded once right away, in addition to whatever the timer action
     * does.
     */
    fun refreshPricing(action: () -> Unit) {
        timerManager.startTimer(action)
        loadDeviceDetails()
    }

    fun loadDeviceDetails() {
        viewModelScope.launch {
            locationRepo.loadDeviceDetails()
        }
    }

    fun getSong(song: SongJson) {
        viewModelScope.launch {
            musicRepo.getSong(song.id).processFailure().doSuccess {
                // An empty response falls back to the passed song.
                _song.trySend(it.ifEmpty() ?: song)
            }
        }
    }

    /**
     * The extra values are put into the dialog's arguments under fixed string keys; the !!
     * requires confirmationCreate to have set arguments.
     */
    private fun showConfirmationDialog(activity: BaseActivity, title: String, songTitle: String, isPriority: Boolean, isVideo: Boolean, priceCredits: Int, bonusCreditsAvailable: Int) {
        val dialog = AlertDialogBuilder()
            .setLayoutResId(R.layout.dialog_purchase_confirmation)
            .setTitle(title)
            .setPositiveButtonText(activity.getString(R.string.purchaseConfirmationContinue))
            .setNegativeButtonText(activity.getString(android.R.string.cancel))
            .setCancelable(true)
            .setAllowEmpty(true)
            .setTheme(fetchResourceIdFromAttribute(activity, R.attr.themeDialogStyle))
            .confirmationCreate(this)
        dialog.arguments!!.run {
            putString("songTitle", songTitle)
            putBoolean("isPriority", isPriority)
            putBoolean("isVideo", isVideo)
            putInt("priceCredits", priceCredits)
            putInt("bonusCreditsAvailable", bonusCreditsAvailable)
        }
        dialog.show(activity.supportFragmentManager)
    }

    private fun setConfirmationPreference() {
        viewModelScope.launch {
            // Turning off songPurchaseConfirmation makes later playSingle calls skip the dialog
            // and purchase directly.
            val prefs = userRepo.notificationPrefs.value.copy(songPurchaseConfirmation = false)
            userRepo.updateNotificationPreferences(prefs).processFailure()
        }
    }

    /**
     * Intentionally does nothing; confirmation goes through the overload with the checkbox state.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {}

    /**
     * A checked box saves the preference to stop confirming, and the purchase uses the params
     * stored by playSingle either way.
     */
    override fun onPositiveButtonClicked(context: Context, requestCode: Int, checked: Boolean) {
        if (checked) {
            setConfirmationPreference()
        }
        purchase(context, savedPlayAllParams)
    }

    /**
     * The request code is mapped to a DialogConfig. Song-play confirmation purchases the saved
     * params and returns true; any other dialog is handled by the rater, whose result is also sent
     * on completed.
     */
    fun onPositiveButtonClicked(activity: Activity, requestCode: Int): Boolean {
        val type = DialogConfig.getFromId(requestCode)
        return when (type) {
            DialogConfig.DIALOG_CONFIRM_SONG_PLAY -> {
                purchase(activity, savedPlayAllParams)
                true
            }
            else -> {
                val result = rater.onPositiveButtonClicked(activity, type)
                _completed.trySend(result)
                result
            }
        }
    }

    /**
     * On the purchase error and retry dialogs, the negative button resends the saved failed
     * purchase; other dialogs defer to the rater and report its result.
     */
    fun onNegativeButtonClickedWithResult(context: Context, requestCode: Int): Boolean {
        val type = DialogConfig.getFromId(requestCode)
        return when (type) {
            DialogConfig.DIALOG_PURCHASE_ERROR,
            DialogConfig.DIALOG_PURCHASE_RETRY -> {
                purchase(context, savedPlayAllParams)
                true
            }
            else -> {
                val result = rater.onNegativeButtonClicked(type)
                _completed.trySend(result)
                result
            }
        }
    }

    /**
     * Negative, neutral and cancel actions without a result all end the flow by sending false on
     * completed.
     */
    override fun onNegativeButtonClicked(requestCode: Int) {
        onAbort()
    }

    /**
     * Every neutral choice is handled by the rater, and its result is both returned and sent on
     * completed.
     */
    fun onNeutralButtonClickedWithResult(requestCode: Int): Boolean {
        val result = rater.onNeutralButtonClicked(DialogConfig.getFromId(requestCode))
        _completed.trySend(result)
        return result
    }

    override fun onNeutralButtonClicked(requestCode: Int) {
        onAbort()
    }

    override fun onCancel(requestCode: Int) {
        onAbort()
    }

    private fun onAbort() {
        _completed.trySend(false)
    }

    companion object {
        /**
         * 30 seconds, which is 30000 milliseconds.
         */
        val PRICING_PERIOD = TimeUnit.SECONDS.toMillis(30)
    }
}
