/*
 * Drives the song bottom sheet for one or more music plays: on creation it loads jukebox details,
 * then publishes action buttons (artist, favorite, playlist) and play buttons priced per purchase
 * type through state flows. A single play's purchase buttons go through a funds check and an
 * optional confirmation alert before a coroutine runs purchaseFlow, while multi-select buttons
 * call purchase directly. Shared mutable state is lastPurchase, which feeds the retry alert, and
 * message, which overrides the subtitle. Failed purchases come back through onPurchaseEndFailed,
 * which refreshes funds and location in the background and maps the server result and validation
 * code to an alert.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.InvalidPurchaseCode
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.barlink.experiments.ExperimentManager
import com.bradanix.core_kmm.barlink.experiments.ExperimentMode
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.PurchaseRepo
import com.bradanix.core_kmm.barlink.repository.UserMusicRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.orZero
import com.bradanix.core_kmm.shared.util.toDesc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * isMultiSelect picks the sheet built in init; single mode uses only the first entry of plays, and
 * maxCredits is read only by the multi-select priority check. onClose is called before every
 * purchase, navigation and playlist action.
 */
class PurchaseHandler(
    val plays: List<MusicPlay>,
    var code: SelectionCode,
    var showArtist: Boolean,
    val maxCredits: Int,
    val showPurchase: Boolean,
    val isMultiSelect: Boolean,
    var onClose: () -> Unit
) : ScopeHolder(), KoinComponent {
    /**
     * Koin's inject resolves each dependency lazily, on first access rather than at construction.
     */
    private val localeHandler by inject<BaseLocaleHandler>()
    internal val purchaseRepo by inject<PurchaseRepo>()
    internal val userMusicRepo by inject<UserMusicRepo>()
    private val locationRepo by inject<LocationRepo>()
    private val userRepo by inject<UserRepo>()
    private val paymentRepo by inject<PaymentRepo>()
    internal val handler = MusicHandler

    /**
     * Set only by doPurchase, so it holds the most recent single-play purchase; multi-select
     * purchases leave it unchanged. The resend button of the retry alert replays it.
     */
    private var lastPurchase: Purchase.Music? = null

    private val _actionBtns = MutableStateFlow(listOf<DynamicButton>())
    val actionBtns = _actionBtns.asStateFlow()
    private val _playBtns = MutableStateFlow(listOf<DynamicButton>())
    val playBtns = _playBtns.asStateFlow()
    private val _selectPlaylist = MyMutableSharedFlow<SelectPlaylistData>()
    val selectPlaylist = _selectPlaylist.asSharedFlow()
    /**
     * Set when the play is blocked or when a multi-select priority total exceeds maxCredits, and
     * it takes precedence over the dynamic pricing text.
     */
    private var message: String? = null
    /**
     * Recomputed on every read, so it follows the current device's dynamicPricingOn rather than
     * the value at construction.
     */
    val subtitle: String?
        get() =
            message ?: if (FeatureManager.musicDevice?.dynamicPricingOn.isTrue()) {
                local(CoreRes.strings.bottomSheetDynamicPricing)
            } else null

    // The favorite button follows the "view artist" button when that one is shown
    private val favoriteIndex = if (showArtist) 1 else 0

    /**
     * The spinner stays up across the suspending jukebox load and the sheet build. With an empty
     * plays list in single mode, no buttons are built but the spinner is still cleared.
     */
    init {
        scope.launch {
            handler.updateIsLoading(LoadingStatus.Spinner)
            locationRepo.loadJukeboxDetails()
            if (isMultiSelect) {
                showMultiBottomSheet()
            } else {
                plays.firstOrNull()?.let { showBottomSheet(it, showPurchase) }
            }
            handler.updateIsLoading(LoadingStatus.None)
        }
    }

    /**
     * Swaps only the favorite slot and keeps the other buttons, so the list must already hold the
     * buttons laid out by createActionButtons. The code parameter shadows the property of the same
     * name.
     */
    internal fun updateFavoriteButton(song: MusicPlay, isFavorite: Boolean, code: SelectionCode) {
        val buttons = _actionBtns.value.toMutableList()
        buttons.removeAt(favoriteIndex)
        buttons.add(favoriteIndex,
            getFavoriteButton(song, isFavorite, code)
        )
        _actionBtns.value = buttons
    }

    /**
     * A non-null result from the funds check is an alert to show instead of purchasing, and its
     * callback re-enters doPurchase with the purchase it receives, keeping the same retryId. A
     * null result goes on to purchase.
     */
    private fun doPurchase(purchase: Purchase.Music, retryId: String? = null) {
        onClose()
        FundsHandler.checkFundsForPurchase(purchase) {
            doPurchase(it as Purchase.Music, retryId)
        }?.let {
            CoreNavigator.sendAlert(it)
        } ?: run {
            lastPurchase = purchase
            // Free-play devices and users who turned off song purchase confirmation skip the
            // confirmation alert. Otherwise the purchase waits for onConfirm.
            if (purchase.device.isFreeplay || !userRepo.notificationPrefs.value.songPurchaseConfirmation) {
                purchase(listOf(purchase), retryId)
            } else {
                CoreNavigator.sendAlert(
                    CustomAlert.SongConfirmation(
                        purchase.play,
                        purchase.costDisplay,
                        onConfirm = {
                            purchase(listOf(purchase), retryId)
                        })
                )
            }
        }
    }

    /**
     * onClose runs here too because multi-select buttons call this directly and bypass doPurchase.
     */
    private fun purchase(purchases: List<Purchase.Music>, retryId: String? = null) {
        handler.updateIsLoading(LoadingStatus.Spinner)
        onClose()
        scope.launch {
            // Failures and the success alert both clear the loading state.
            purchaseFlow(purchases, retryId)
        }
    }

    /**
     * Returns true only when the repo allows a review, the rate-us prompt is not snoozed, and the
     * remote experiment mode agrees. A missing or unknown mode gives false.
     */
    internal fun showReview(tracker: PurchaseTracker): Boolean {
        if (purchaseRepo.showReview() && CheckedInHandler.rateUsNotSnoozed()) {
            return when (ExperimentManager.remoteConfig.value[ExperimentMode.Keys.AppReviewMode]) {
                // Short-circuit order matters: checkAndClearShowReview clears its flag and is only
                // reached when walletBalance is 100 or more. With a balance of 50 it returns true
                // and the flag is left untouched.
                ExperimentMode.AppReviewMode.BALANCE -> tracker.run { receipt.walletBalance < 100 || paymentRepo.checkAndClearShowReview() }
                ExperimentMode.AppReviewMode.BONUS -> tracker.bonusCreditsSpent != 0
                else -> false
            }
        }
        return false
    }

    /**
     * Action buttons are published at once with isFavorite false, and the launched status check
     * later replaces just the favorite slot.
     */
    private fun showBottomSheet(play: MusicPlay, showPurchase: Boolean) {
        _actionBtns.value = createActionButtons(play, false, showArtist)
        scope.launch {
            userMusicRepo.checkFavoriteStatus(play.songId).doSuccess {
                updateFavoriteButton(play, it, code)
            }
        }
        // Without a music device the sheet keeps only action buttons, and a blocked play then gets
        // no unavailable message.
        val device = FeatureManager.musicDevice ?: return
        val createPurchase: (Purchase.Type) -> Purchase.Music = {
            Purchase.Music(play, device, it, code)
        }
        // Blocked plays and sheets opened with showPurchase false get no play buttons.
        if (!showPurchase || play.blocked) {
            if (play.blocked) {
                message = local(CoreRes.strings.bottomSheetUnavailable)
            }
            return
        }
        // Button order is priority video, video, priority song, then normal song. A Song with a
        // videoId gets all four, while a Video gets only the video pair.
        _playBtns.value = buildList {
            if (device.canPlayVideo && play.videoId != null) {
                // Priority options appear only on paid devices that have priority enabled. The
                // same rule guards the priority song button below.
                if (!device.isFreeplay && device.priority) {
                    createPurchase(Purchase.Type.VIDEO_PRIORITY).run {
                        add(
                            DynamicButton(
                                local(CoreRes.strings.play_priority_video),
                                subtitle = costDisplay,
                                action = { doPurchase(this) }
                            )
                        )
                    }
                }
                createPurchase(Purchase.Type.VIDEO).run {
                    add(
                        DynamicButton(
                            local(CoreRes.strings.play_video),
                            subtitle = costDisplay,
                            action = { doPurchase(this) }
                        )
                    )
                }
            }

            when (play) {
                is Song -> {
                    if (!device.isFreeplay && device.priority) {
                        createPurchase(Purchase.Type.PRIORITY).run {
                            add(
                                DynamicButton(
                                    local(CoreRes.strings.play_priority_song),
                                    subtitle = costDisplay,
                                    action = { doPurchase(this) }
                                )
                            )
                        }
                    }
                    createPurchase(Purchase.Type.NORMAL).run {
                        add(
                            DynamicButton(
                                local(CoreRes.strings.play_song),
                                subtitle = costDisplay,
                                action = { doPurchase(this) }
                            )
                        )
                    }
                }

                is Video -> {}
            }
        }
    }

    /**
     * Builds one button that buys every play as NORMAL and, when the device allows priority, puts
     * a PRIORITY button in front of it. Neither button runs the funds check or the confirmation
     * alert used for single plays.
     */
    private fun showMultiBottomSheet() {
        val device = FeatureManager.musicDevice ?: return
        val createPurchases: (Purchase.Type) -> List<Purchase.Music> =
            { type -> plays.map { Purchase.Music(it, device, type, code) } }
        val purchases = createPurchases.invoke(Purchase.Type.NORMAL)
        var btns = listOf(
            DynamicButton(
                local(CoreRes.plurals.bottomSheetPlaySong, purchases.size),
                subtitle = local(CoreRes.strings.num_credits, device.convertPenniesToCredits(purchases.sumOf {
                    it.price
                }).toString()),
                action = { purchase(purchases) }
            )
        )
        if (device.priority) {
            createPurchases(Purchase.Type.PRIORITY).let {
                val credits = device.convertPenniesToCredits(it.sumOf { it.price })
                // Only the priority total is checked against maxCredits. For example, if the
                // priority total converts to 6 credits and maxCredits is 5, only the normal button
                // is shown and the subtitle shows the exceeds-funds message.
                if (maxCredits >= credits) {
                    btns = listOf(
                        DynamicButton(
                            local(CoreRes.plurals.bottomSheetPlaySongPriority, it.size),
                            subtitle = local(CoreRes.strings.num_credits, credits.toString()),
                            action = { purchase(it) }
                        )
                    ) + btns
                } else {
                    message = local(CoreRes.strings.priorityUnavailableExceedsFundsMsg)
                }
            }
        }
        _playBtns.value = btns
    }

    /**
     * Produces an optional artist button, then the favorite button, then the playlist button. This
     * parameter shadows the showArtist property.
     */
    private fun createActionButtons(
        play: MusicPlay,
        isFavorite: Boolean,
        showArtist: Boolean
    ): List<DynamicButton> = buildList {
        // A null music device does not hide the artist button, because only canInteract equal to
        // false excludes it.
        if (showArtist && !play.blocked && FeatureManager.musicDevice?.canInteract != false) {
            add(DynamicButton(local(CoreRes.strings.bottomSheetViewArtist),
                icon = CoreRes.images.ic_viewArtist.toDesc(),
                style = ButtonStyles.Custom,
                action = {
                    CoreNavigator.navigate(
                        NavAction.GoToArtist(
                            FeatureManager.location?.id.orZero().toInt(),
                            play.artistId,
                            play.artistName,
                        )
                    )
                    onClose()
                }))
        }
        add(
            getFavoriteButton(play, isFavorite, code)
        )
        add(DynamicButton(local(CoreRes.strings.bottomSheetAddToPlaylist),
            icon = CoreRes.images.ic_addPlaylist.toDesc(),
            style = ButtonStyles.Custom,
            action = {
                handler.showPlaylistAlert(play, code)
                onClose()
            }))

    }

    /**
     * The title and the red tint reflect isFavorite as captured when the button is built.
     */
    private fun getFavoriteButton(
        play: MusicPlay,
        isFavorite: Boolean,
        code: SelectionCode
    ) = DynamicButton(
        title = if (isFavorite) local(CoreRes.strings.bottomSheetRemoveFromFavorites) else local(
            CoreRes.strings.bottomSheetAddToFavorites
        ),
        icon = CoreRes.images.ic_addFavorites.toDesc(),
        color = if (isFavorite) CoreRes.colors.amiRed else null,
        action = {
            scope.launch {
                // Requests the opposite of the captured state. Because the lambda keeps the old
                // value, the button must be rebuilt through updateFavoriteButton for a second tap
                // to toggle back.
                requestFavoriteStatus(play, !isFavorite, code)
            }
        })

    /**
     * Continue only dismisses the alert, while resend replays lastPurchase through doPurchase with
     * the server's retryId. If no single purchase was recorded, resend does nothing.
     */
    private fun showRetryAlert(message: String, retryId: String?) {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                local(CoreRes.strings.error),
                message,
                DynamicButton(local(CoreRes.strings.btn_continue)),
                DynamicButton(local(CoreRes.strings.resend),
                    style = ButtonStyles.Text,
                    action = {
                        lastPurchase?.let {
                            doPurchase(it, retryId)
                            CoreNavigator.sendAlert(
                                CustomAlert.Default(
                                    local(CoreRes.strings.error),
                                    local(
                                        CoreRes.strings.error_general_message,
                                        "failed to retry purchase."
                                    )
                                )
                            )
                        }
                    })
            )
        )
    }

    /**
     * The music device is captured before the background refresh, so the INVALID_DEVICE and
     * INVALID_PRICE branch can compare old pricing against the current one. The refresh is
     * launched and not awaited, so the checks below read whatever state is current.
     */
    internal fun onPurchaseEndFailed(failure: PurchaseResponse.Failure) {
        val device = FeatureManager.musicDevice

        scope.launch {
            userRepo.getPlayerFunds()
            locationRepo.loadLocationDetails()
        }
        // An unrecognised result id falls back to UNKNOWN and reaches the generic else branch.
        when (val code = ServerResultCode.entries.firstOrNull { it.id == failure.result }
            ?: ServerResultCode.UNKNOWN) {
            ServerResultCode.INVALID_PURCHASE -> {
                when (failure.validationCode) {
                    InvalidPurchaseCode.INVALID_LOCATION_ID -> CheckedInHandler.showBadLocationAlert()
                    InvalidPurchaseCode.FREE_PLAY_ENABLED -> CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            local(CoreRes.strings.tryAgain),
                            local(CoreRes.strings.errorMessageFreePlayNowAvailable)
                        )
                    )

                    InvalidPurchaseCode.FREE_PLAY_DISABLED -> CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            local(CoreRes.strings.tryAgain),
                            local(CoreRes.strings.errorMessageFreePlayNoLongerAvailable)
                        )
                    )

                    // The balance comes from the signed-in user in the new device's currency, or
                    // the default currency, and is 0 when no user is loaded.
                    InvalidPurchaseCode.INVALID_DEVICE, InvalidPurchaseCode.INVALID_PRICE -> {
                        val newDevice = FeatureManager.musicDevice
                        val userBalance = userRepo.user.value?.run {
                            getBalance(newDevice?.currency ?: AppConfig.defaultCurrency)
                        } ?: 0

                        when {
                            newDevice == null -> CheckedInHandler.showBadLocationAlert()
                            // Reuses the device's paused alert but replaces its positive button
                            // with an exit action.
                            newDevice.isPaused() -> CoreNavigator.sendAlert(newDevice.pausedAlert.run {
                                copy(
                                    positiveButton = DynamicButton(
                                        local(CoreRes.strings.exit),
                                        style = ButtonStyles.Text,
                                        action = { CheckedInHandler.goToDefaultTabOrExit() })
                                )
                            })

                            !newDevice.canInteract -> CheckedInHandler.showBadLocationAlert()
                            // When the old and new devices turn the same balance into the same
                            // credit count, the credits-changed text is shown. A null old device,
                            // or a different count, falls through to the balance-changed text,
                            // which shows the formatted balance and the new credit count.
                            device?.run {
                                convertPenniesToCredits(userBalance) == newDevice.convertPenniesToCredits(
                                    userBalance
                                )
                            } == true -> CoreNavigator.sendAlert(
                                CustomAlert.Default(
                                    local(CoreRes.strings.tryAgain),
                                    local(CoreRes.strings.dialogCreditsChangedMessage)
                                )
                            )

                            else -> CoreNavigator.sendAlert(
                                CustomAlert.Default(
                                    local(CoreRes.strings.tryAgain),
                                    local(
                                        CoreRes.strings.dialogBalanceChangedMessage,
                                        localeHandler.displayMoney(
                                            userBalance,
                                            newDevice.currency
                                        ),
                                        newDevice.convertPenniesToCredits(userBalance)
                                    )
                                )
                            )
                        }
                    }

                    // Pressing OK reloads the music metadata.
                    InvalidPurchaseCode.SONG_BLOCKED -> CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            local(CoreRes.strings.tryAgain),
                            local(CoreRes.strings.bottomSheetUnavailable),
                            DynamicButton(local(CoreRes.strings.ok),
                                action = {
                                    MusicHandler.loadMetadata()
                                })
                        )
                    )
                }
            }

            // INCOMPLETE_PURCHASE and TIMEOUT both offer a resend with the server's retryId and
            // differ only in the message shown.
            ServerResultCode.INCOMPLETE_PURCHASE -> showRetryAlert(
                local(CoreRes.strings.errorPurchaseRetry),
                failure.retryId
            )

            ServerResultCode.TIMEOUT -> showRetryAlert(
                local(CoreRes.strings.errorMessageIncompletePurchase),
                failure.retryId
            )

            else -> CoreNavigator.sendAlert(
                code.toAlert()
            )
        }
    }
}
