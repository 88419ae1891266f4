/*
 * Runs an onboarding flow that either shows a sequence of server-provided pages or skips them and
 * goes straight to navigation, depending on the onboarding mode and the install referrer.
 * initialize picks the path. loadDynamicMessage fetches the pages from the marketing repo, and
 * handleSuccess turns them into a list that nextOnBoardingScreen publishes one at a time through
 * state. onClickButton handles button clicks by moving to the next page, forwarding a navigation
 * action or calling exitOnBoarding. exitOnBoarding sends navigation targets on navigateAction and
 * ends by signalling completed.
 */
package garrorix.features.guest_account.viewmodels

import garrorix.libraries.messaging.factory.DialogDataFactory
import garrorix.libraries.messaging.util.DynamicPageType
import garrorix.libraries.messaging.util.getDynamicPageContent
import garrorix.libraries.messaging.util.toDynamicPages
import garrorix.libraries.messaging.data.ImageBanner
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.NavData.Action
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.PromoType
import garrorix.libraries.repositories.data.installReferrer.ArcadeInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.BaseInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.InstallReferrerSource
import garrorix.libraries.repositories.data.installReferrer.JukeboxInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.ReferFriendsInstallReferrer
import garrorix.libraries.repositories.repo.AppRepo
import garrorix.libraries.repositories.repo.GuestUserRepo
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.MarketingRepo
import garrorix.libraries.repositories.repo.UserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.getEnum
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.data.OnboardingMode
import garrorix.libraries.ui_components.util.getAmountDisplay

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.LogConfig
import com.bradanix.core_ui.util.trySend
import com.bradanix.core_ui.util.uiChannel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlin.properties.Delegates

import unnamed.DynamicPageContent

class OnBoardingViewModel @Inject constructor(
    private val marketingRepo: MarketingRepo,
    private val guestUserRepo: GuestUserRepo,
    private val userRepo: UserRepo,
    private val locationRepo: LocationRepo,
    private val appRepo: AppRepo,
) : ViewModel() {

    /**
     * Set by initialize. exitOnBoarding sends the location or choose-venue navigation only when
     * this is true.
     */
    private var isTaskRoot = false
    /**
     * Set to true when the last page is reached while a permission prompt or account creation may
     * still be open. This class never reads it or resets it.
     */
    var completeAfterResume = false

    /**
     * handleSuccess assigns this before any page is shown. Reading it earlier, for example through
     * isNextPageAvailable, throws IllegalStateException.
     */
    private var currentOnBoardingScreenIndex by Delegates.notNull<Int>()

    // Define the latest page to show
    private val _state = MutableStateFlow<ScreenState<DynamicPageContent<NavData.Action>>>(ScreenState.Initial)
    val state = _state.asStateFlow()
    /**
     * Pages in display order. Each successful load replaces the whole list.
     */
    private var onBoardingScreens = emptyList<DynamicPageContent<NavData.Action>>()
    /**
     * Assigned only on the New, Link or null branch of initialize. For the Notification, WhatsNew
     * and Dynamic modes it stays null, so the request uses PromoType.Unknown and an empty amount.
     */
    private var installReferrer: BaseInstallReferrer? = null

    /**
     * Each event goes into a channel and is read through receiveAsFlow, so each event reaches one
     * collector.
     */
    private val _navigateAction = uiChannel<NavData>()
    val navigateAction = _navigateAction.receiveAsFlow()
    private val _completed = uiChannel<Unit>()
    val completed = _completed.receiveAsFlow()

    /**
     * The index points at the next page to show, not the page on screen. With 3 pages, after page
     * 0 is shown the index is 1, and this becomes false once the index reaches 3.
     */
    private val isNextPageAvailable get() = currentOnBoardingScreenIndex < onBoardingScreens.size

    fun initialize(context: Context, isTaskRoot: Boolean, referrer: BaseInstallReferrer?, navData: NavData?) {
        this.isTaskRoot = isTaskRoot
        // The mode comes from the "mode" entry of the nav data. Missing nav data or a missing
        // entry gives null, which takes the same branch as New.
        val mode = navData?.data.getEnum<OnboardingMode>("mode")
        when (mode) {
            is OnboardingMode.Notification, is OnboardingMode.WhatsNew, is OnboardingMode.Dynamic  -> {
                loadDynamicMessage(mode)
            }
            is OnboardingMode.New, is OnboardingMode.Link, null -> {
                // A referrer that is passed in is stored with source LINK before being read back.
                // When null is passed, the repo's existing referrer, if any, is used.
                referrer?.let { guestUserRepo.setInstallReferrer(it, InstallReferrerSource.LINK) }
                installReferrer = guestUserRepo.installReferrer
                // Jukebox and refer-friends referrers skip the pages for users who are already
                // signed in. Arcade referrers always skip them.
                if (installReferrer is JukeboxInstallReferrer || installReferrer is ReferFriendsInstallReferrer) {
                    if (userRepo.user.value.isAuthenticated) {
                        exitOnBoarding()
                    } else {
                        loadDynamicMessage(mode)
                    }
                } else if (installReferrer is ArcadeInstallReferrer) {
                    exitOnBoarding()
                } else {
                    loadDynamicMessage(mode)
                }
            }
        }
    }

    private fun loadDynamicMessage(mode: OnboardingMode?) {
        LogConfig.i(this::class.java.simpleName, "loadDynamicMessage: mode=${mode?.id}, referrer=$installReferrer")
        viewModelScope.launch {
            // The promo text depends on the referrer. For refer-friends it is the referral amount
            // in cents, formatted in the default currency. For jukebox it is the credit count. A
            // failed lookup or null credits falls back to "".
            val invitationAmountDisplay = when (installReferrer) {
                is ReferFriendsInstallReferrer -> {
                    guestUserRepo.getReferralAmountCents().getDataOrNull()?.let {
                        getAmountDisplay(AppConfig.defaultCurrency.name, it, false, false)
                    }
                }
                is JukeboxInstallReferrer -> {
                    (installReferrer as JukeboxInstallReferrer).credits?.toString()
                }
                else -> ""
            } ?: ""
            // Without an explicit mode, the referrer source decides: a null source or Google Play
            // gives New, and a link gives Link.
            val modeToUse = mode ?: when (guestUserRepo.installReferrerSource) {
                null, InstallReferrerSource.GOOGLE_PLAY -> OnboardingMode.New
                InstallReferrerSource.LINK -> OnboardingMode.Link
            }
            // On success, the second part of the result is parsed as the page JSON. On failure, an
            // error is shown and onboarding exits.
            when (val result = marketingRepo.getDynamicMessageOnBoarding(
                modeToUse.id,
                installReferrer?.promoType ?: PromoType.Unknown,
                invitationAmountDisplay
            )) {
                is Success -> handleSuccess(result.data.second)
                is BaseFailure<*> -> handleFailure()
            }
        }
    }

    private fun nextOnBoardingScreen() {
        if (isNextPageAvailable) {
            // The post-increment shows the page at the current index and then advances the index
            // past it.
            _state.value = ScreenState.Success(onBoardingScreens[currentOnBoardingScreenIndex++])
        } else if (onBoardingScreens.isEmpty()) {
            exitOnBoarding()
        }
    }

    private fun handleSuccess(response: JsonObject) {
        // Builds the pages from the JSON template, treats them as image banners and converts them
        // into dynamic page content.
        onBoardingScreens = (DialogDataFactory(DynamicPageType.Json)
            .createFromTemplate(response.getDynamicPageContent())
            .pages as List<ImageBanner>)
            .toDynamicPages()
        // The onboarding event is sent only when a referrer exists, tagged with its promo type id.
        installReferrer?.let { guestUserRepo.sendOnBoardingEvent(it.promoType.id) }
        // Reset before the first page so that page 0 is published next.
        currentOnBoardingScreenIndex = 0
        nextOnBoardingScreen()
    }

    private fun handleFailure() {
        // The error state is set before exit, so the screen can show it while the navigation and
        // completion events go out.
        _state.value = ScreenState.Error()
        exitOnBoarding()
    }

    fun exitOnBoarding() {
        // A jukebox location takes priority. It navigates to that location and completes, skipping
        // the task-root and arcade branches.
        val locationId = installReferrer?.jukebox?.locationId
        if (locationId != null) {
            val locationIdAsInt = locationId.toInt()
            viewModelScope.launch {
                val data = Bundle()
                data.putInt("locationId", locationIdAsInt)
                _navigateAction.trySend(NavData(Action.GoToLocation, data))
                onComplete()
            }
        } else {
            // For the root task, a destination is chosen. A non-empty current location is sent as
            // JSON; otherwise the venue chooser opens with a location-permission request.
            if (isTaskRoot) {
                locationRepo.currentLocation.value.takeIf { !it.isEmpty() }?.let { location ->
                    val data = Bundle()
                    data.putString("location", myJson.encodeToString(location))
                    _navigateAction.trySend(NavData(Action.GoToLocation, data))
                } ?: run {
                    val data = Bundle()
                    data.putSerializable("NavData", Action.LocationPermission)
                    _navigateAction.trySend(NavData(Action.GoToChooseVenue, data))
                }
            }
            // An arcade referrer also opens the venue chooser with a nested arcade navigation that
            // carries the promo code as "gameID". For a root task, this follows the earlier
            // navigation event, so two events are sent.
            if (installReferrer is ArcadeInstallReferrer) {
                val data = Bundle().apply {
                    val game = NavData(Action.GoToArcade, Bundle().apply {
                        (installReferrer as ArcadeInstallReferrer).promoCode?.let {
                            putString("gameID", it)
                        }
                    })
                    putParcelable("NavData", game)
                }
                _navigateAction.trySend(NavData(Action.GoToChooseVenue, data))
            }
            // Completion is signalled after every navigation event on this branch.
            onComplete()
        }
    }

    private fun onComplete() {
        viewModelScope.launch {
            // Sent from viewModelScope, so nothing is delivered after the view model is cleared.
            _completed.trySend()
        }
    }

    fun onClickButton(context: Context, navDataAction: NavData.Action) {
        when (navDataAction) {
            Action.LocationPermission,
            Action.NotificationPermission -> {
                // The permission request is sent first. noLongerAsk is true when the repo reports
                // that the app should not ask for this permission.
                val noLongerAsk = showPermissionDialog(context, navDataAction)
                // If more pages remain, this advances whatever the answer. On the last page it
                // exits only when no prompt will appear; otherwise it marks completeAfterResume.
                if (isNextPageAvailable) {
                    nextOnBoardingScreen()
                } else if (noLongerAsk) {
                    exitOnBoarding()
                } else {
                    completeAfterResume = true
                }
            }
            Action.GoToNextPage -> {
                if (isNextPageAvailable) {
                    nextOnBoardingScreen()
                } else {
                    exitOnBoarding()
                }
            }
            // Account creation is forwarded as navigation. On the last page, completion is
            // deferred instead of exiting.
            Action.CreateAccount -> {
                _navigateAction.trySend(NavData(navDataAction))
                if (isNextPageAvailable) {
                    nextOnBoardingScreen()
                } else {
                    completeAfterResume = true
                }
            }
            else -> {
                // Any other action is forwarded, then the flow advances or exits.
                _navigateAction.trySend(NavData(navDataAction))
                if (isNextPageAvailable) {
                    nextOnBoardingScreen()
                } else {
                    exitOnBoarding()
                }
            }
        }
    }

    private fun showPermissionDialog(context: Context, navDataAction: NavData.Action): Boolean {
        // The answer is read before the navigation event is sent, so it reflects the state before
        // the prompt.
        val noLongerAsk = !appRepo.shouldAskForPermission(context, Permission.getFromNavAction(navDataAction))
        _navigateAction.trySend(NavData(navDataAction))
        return noLongerAsk
    }
}
