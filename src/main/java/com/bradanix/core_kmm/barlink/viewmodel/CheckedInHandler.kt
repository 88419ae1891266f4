/*
 * Coordinates the checked-in part of the app as a singleton that turns a location check-in into a
 * set of tabs, each backed by its own screen handler. It forwards back presses, lifecycle calls
 * and navigation actions to the handler of the selected tab. On a CheckIn state it clears the
 * tabs, fetches jam capabilities and builds the tab map from FeatureManager flags. It then
 * connects the iris manager and rebuilds the tabs whenever the jam client signals a capability
 * refresh. Navigation actions may first check in to another location in the background and replay
 * themselves once that location's tabs exist. It also queues onboarding tutorials and shows
 * review, feedback and wallet alerts.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.CustomAlert.TutorialType
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.LocationState
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.experiments.ExperimentManager
import com.bradanix.core_kmm.barlink.iris.jam.JamClient
import com.bradanix.core_kmm.barlink.iris.jam.JamClientCreds
import com.bradanix.core_kmm.barlink.data.JamMode
import com.bradanix.core_kmm.barlink.repository.JamRepo
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.PurchaseRepo
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ModuleHandler
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.NavAction.CheckedIn
import com.bradanix.core_kmm.barlink.util.NavAction.GoToArcade
import com.bradanix.core_kmm.barlink.util.NavAction.GoToFunds
import com.bradanix.core_kmm.barlink.util.NavAction.GoToLocation
import com.bradanix.core_kmm.barlink.util.NavAction.GoToTrivia
import com.bradanix.core_kmm.barlink.util.NavAction.Music
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.IIrisManager
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.dSafe
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logger
import kotlin.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.until
import org.koin.core.component.inject

object CheckedInHandler : ModuleHandler<CheckedInScreen, CheckedIn>(CheckedInScreen.Main) {
    private val locationRepo: LocationRepo by inject()

    private val paymentRepo: PaymentRepo by inject()
    private val purchaseRepo: PurchaseRepo by inject()
    private val jamRepo: JamRepo by inject()

    /**
     * Maps each enabled tab to its handler and is replaced as a whole by configureTabs, so it
     * stays empty until the first configuration.
     */
    private var tabMap: Map<Tab, MyNavigationScreenHandler<*>> = emptyMap()

    /**
     * Null means no tab is chosen yet; the init block shows inline loading for as long as it stays
     * null.
     */
    private val _selectedTab = MutableStateFlow<Tab?>(null)
    val selectedTab = _selectedTab.asStateFlow()

    private val _availableTabs = MutableStateFlow<List<Tab>>(emptyList())
    val availableTabs = _availableTabs.asStateFlow()

    private val _tutorialList = MutableStateFlow<List<CustomAlert.TutorialAlert>>(emptyList())
    val tutorialList = _tutorialList.asStateFlow()

    /**
     * Looked up through tabMap on every read, so it is null when no tab is selected or the
     * selected tab has no handler.
     */
    val currHandler: MyNavigationScreenHandler<*>? get() = tabMap[_selectedTab.value]

    private val irisMgr: IIrisManager by inject()

    /**
     * User taps are ignored while an alert is showing, and a tab missing from tabMap is ignored
     * for every caller. Re-tapping the selected tab resets that handler; any other switch pauses
     * the previous handler first. Trivia and Funds then ask for auth, and Funds also resets its
     * screen state on each selection.
     */
    fun selectTab(tab: Tab, fromUser: Boolean = false) {
        if (fromUser && CoreNavigator.alert.value != null) {
            return
        }
        val carousel = tabMap[tab] ?: return
        logger.dSafe { " $TAG selectTab: tab: $tab, fromUser: $fromUser" }
        if (fromUser && _selectedTab.value == tab) {
            carousel.resetFromTab()
        } else {
            currHandler?.onPause()
        }
        _selectedTab.value = tab
        eventMgr.sendEvent(AppEvent.SelectTabEvent(tab))
        carousel.onShow()
        when (tab) {
            Tab.Music, Tab.Arcade -> Unit
            Tab.Trivia -> CoreNavigator.requireAuth(false, LoginClickSource.Trivia)
            Tab.Funds -> {
                FundsHandler.resetScreenState()
                CoreNavigator.requireAuth(false, LoginClickSource.Funds)
            }
        }
    }

    /**
     * Picks the first available tab in enum order that is not Funds, is not the current tab and
     * reports a connected device; if none qualifies, it leaves for location search.
     */
    fun goToDefaultTabOrExit() {
        val tab = availableTabs.value.firstOrNull {
            it != Tab.Funds && it != selectedTab.value && tabMap[it]?.isDeviceConnected == true
        }

        if (tab != null) {
            selectTab(tab)
        } else {
            onExit()
        }
    }

    init {
        initialize()
        scope.launch {
            selectedTab.collectLatest { tab ->
                updateIsLoading(if (tab == null) LoadingStatus.Inline else LoadingStatus.None)
            }
        }
        scope.launch {
            // Only non-null messages from the payment repo reach the toast.
            paymentRepo.showAutoReloadToast.filterNotNull().collectLatest {
                CoreNavigator.showToast(it)
            }
        }
    }

    /**
     * Returns the current location, or shows the bad-location alert and returns null, so callers
     * must stop on null.
     */
    internal fun requireLocation(): Location? {
        val location = FeatureManager.location
        if (location != null) return location
        showBadLocationAlert()
        return null
    }

    internal fun showBadLocationAlert() {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                CoreRes.strings.error.local(),
                CoreRes.strings.errorMessageBadLocationData.local(),
                DynamicButton(CoreRes.strings.exit.local()) {
                    // The alert's only button leaves the checked-in screens for location search.
                    CoreNavigator.navigate(NavAction.GoToLocationSearch)
                }
            )
        )
    }

    /**
     * On a base screen, back first returns to the first tab, and a second back on that tab goes
     * through doubleClickToExit. With no available tabs it does nothing. Deeper screens handle
     * back themselves.
     */
    override fun onBackClick() {
        val firstTab = availableTabs.value.firstOrNull()
        when {
            currHandler?.isBaseScreen == true -> {
                if (firstTab != null) {
                    if (selectedTab.value != firstTab) selectTab(firstTab)
                    else {
                        doubleClickToExit(CoreNavigator::showToast)
                    }
                }
            }

            else -> currHandler?.onBackClick()
        }
    }

    override fun onExit() {
        CoreNavigator.navigate(NavAction.GoToLocationSearch)
    }

    override fun onShow() {
        super.onShow()
        currHandler?.onShow()
    }

    /**
     * The iris connection is dropped while backgrounded.
     */
    override fun onBackgrounded() {
        super.onBackgrounded()
        irisMgr.disconnect()
        currHandler?.onBackgrounded()
    }

    /**
     * Pauses the old handlers before the map is replaced, because they would otherwise never get
     * onPause. primaryTab is the first enabled tab of Music, Trivia and Arcade, and Funds is never
     * primary. For example, with only trivia and payment enabled, the tabs are Trivia and Funds
     * and Trivia is selected.
     */
    private fun configureTabs(location: Location) {
        tabMap.entries.forEach { (_, carousel) -> carousel.onPause() }

        var primaryTab: Tab? = null
        tabMap = buildMap {
            if (FeatureManager.hasJukebox) {
                primaryTab = Tab.Music
                put(Tab.Music, MusicHandler)
            }
            if (FeatureManager.hasTrivia) {
                if (primaryTab == null) primaryTab = Tab.Trivia
                put(Tab.Trivia, TriviaHandler)
            } else {
                // Trivia state is cleared when the location has no trivia.
                TriviaHandler.resetTrivia()
            }
            if (FeatureManager.hasArcade) {
                if (primaryTab == null) primaryTab = Tab.Arcade
                put(Tab.Arcade, GameHandler)
            }
            if (FeatureManager.hasPayment) {
                put(Tab.Funds, FundsHandler)
            }
        }

        logger.dSafe { "$TAG configureTabs: tabs: ${tabMap.keys.sortedBy { it.ordinal }} at location $location" }
        configuredLocation = location
        // Sorting by ordinal makes the order follow the Tab declaration rather than insertion
        // order.
        _availableTabs.value = tabMap.keys.sortedBy { it.ordinal }
        // A selection that is absent from the new tabs is cleared so the primary tab gets
        // selected; a selection that survives only has its handler shown again.
        if (selectedTab.value == null || selectedTab.value !in _availableTabs.value)
            _selectedTab.value = null
        if (selectedTab.value == null) {
            primaryTab?.let { selectTab(it) }
        } else {
            currHandler?.onShow()
        }
        currHandler?.prepopulateNavBar(location)

        val tutorialList = Store.tutorialList
        val forceOnboarding = SecretManager.settings.forceOnboarding
        // Counts before the Music check. For example, with Trivia and Arcade both available and
        // neither in the stored list, the count is 2, so the Trivia alert gets true and the Arcade
        // alert gets false.
        val tutorialCount = countTutorials(tutorialList)
        // Tutorials are queued only at locations that have the Music tab.
        if (availableTabs.value.contains(Tab.Music).not()) return
        // new feature onboarding

        if (availableTabs.value.contains(Tab.Trivia)) {
            if (!tutorialList.contains(TutorialType.Trivia) || forceOnboarding) {
                _tutorialList.value =
                    _tutorialList.value +
                            CustomAlert.TutorialAlert(
                                TutorialType.Trivia,
                                tutorialCount > 1,
                                ::nextTutorial
                            )
            }
        }
        if (availableTabs.value.contains(Tab.Arcade)) {
            if (!tutorialList.contains(TutorialType.Arcade) || forceOnboarding) {
                _tutorialList.value =
                    _tutorialList.value +
                            CustomAlert.TutorialAlert(
                                TutorialType.Arcade,
                                false,
                                ::nextTutorial
                            )
            }
        }
        // The union adds the queued types to the stored list without duplicates, so they count as
        // shown on the next configuration unless forceOnboarding is set.
        val newTutorialList =
            _tutorialList.value.map { it.tutorialType }.union(tutorialList).toList()
        Store.tutorialList = newTutorialList
    }

    /**
     * Writes the instant as a string that rateUsNotSnoozed later reads back with Instant.parse.
     */
    private fun snoozeReviewAlert() {
        // Store the current time in the base store
        Store.base.setPrimitive("snoozedAlertDate", BaseLocaleHandler.now.toString())
    }

    /**
     * Returns true when no snooze date is stored. Otherwise it compares the whole hours elapsed
     * since the snooze with the experiment's hours value. For example, with 72 configured and 50
     * hours elapsed, it returns false.
     */
    internal fun rateUsNotSnoozed(): Boolean {
        val snoozedDateStr =
            Store.base.getString("snoozedAlertDate") ?: return true
        val threeDaysAfter = Instant.parse(snoozedDateStr).until(BaseLocaleHandler.now, DateTimeUnit.HOUR)
        return threeDaysAfter >= ExperimentManager.hoursToSnooze.hours
    }

    /**
     * Rating marks the review as never to show again. Snoozing stores the date unless the screen
     * is a TriviaScreen. Both paths report to onExitReview, with the second flag true only after
     * rating.
     */
    fun showRateAlert(screen: Any?) {
        if (rateUsNotSnoozed())
            CoreNavigator.sendAlert(
                CustomAlert.Review(
                    CoreRes.strings.thats_great_message.local(), "",
                    hasRated = {
                        purchaseRepo.setNever()
                        purchaseRepo.onExitReview(true, true, screen)
                    },
                    snooze = {
                        if (screen !is TriviaScreen) {
                            snoozeReviewAlert()
                        }
                        purchaseRepo.onExitReview(true, false, screen)
                    }
                )
            )
    }

    @Suppress("KotlinConstantConditions")
    fun showFeedbackAlert() {
        // The alert appears only when the feedback flag is on; its positive action passes the
        // entered text to storeUserFeedback.
        if (ConfigManager.featureFlags.value.feedback)
            CoreNavigator.sendAlert(
                CustomAlert.TextInput(
                    true,
                    false,
                    CoreRes.strings.max_characters.local(),
                    "",
                    CoreRes.strings.account_promo_code_submit_button.local(),
                    CoreRes.strings.improve.local(),
                    "",
                    DynamicButton(CoreRes.strings.notNow.local(), style = ButtonStyles.Text),
                    posAction = { ConfigManager.storeUserFeedback(it) })
            )
    }

    /**
     * Counts the available Trivia and Arcade tabs whose tutorial type is not yet stored, so the
     * result is 0, 1 or 2.
     */
    private fun countTutorials(tutorialList: List<TutorialType>): Int {
        var count = 0
        if (availableTabs.value.contains(Tab.Trivia) && tutorialList.contains(TutorialType.Trivia)
                .not()
        ) {
            count++
        }
        if (availableTabs.value.contains(Tab.Arcade) && tutorialList.contains(TutorialType.Arcade)
                .not()
        ) {
            count++
        }
        return count
    }

    /**
     * Each tutorial alert gets this as its callback, so dismissing one drops the head of the
     * queue; on an empty queue it does nothing.
     */
    private fun nextTutorial() {
        _tutorialList.value.firstOrNull()?.let {
            _tutorialList.value -= it
        }
    }

    /**
     * Runs in the background while navigateAction switches tabs at once. The location id is the
     * action's own id if positive, else the arcade game's device location, else 0. A 0 exits only
     * when nothing is checked in.
     */
    private fun doFetchForNav(navAction: CheckedIn) {
        scope.launch {
            val locationId = navAction.locationId.takeIf { it > 0 }
                ?: (navAction as? GoToArcade)?.gameId?.let { gameId ->
                    (locationRepo.getDeviceDetails(
                        gameId,
                        Device.Type.AC_GAME_DEVICE
                    ).dataOrNull as? Device.Game)?.locationId
                }
                ?: 0
            if (locationId == 0) {
                if (FeatureManager.location == null)
                    onExit()
                return@launch
            }
            // Already at that location, so the synchronous tab switch in navigateAction is enough.
            if (FeatureManager.location?.id == locationId) return@launch
            locationRepo.checkIn(
                locationId,
                LocationSource.NOTIFICATION
            ).processFailure { onExit() }.doSuccess {
                // Suspends until configureTabs, run from the CheckIn state, has produced tabs for
                // this exact location, so the replayed action finds its tab.
                _availableTabs.first { it.isNotEmpty() && configuredLocation?.id == locationId }
                val action = if (navAction is GoToArcade)
                    // The copy carries the resolved id, so the nested doFetchForNav skips the
                    // device lookup.
                    navAction.copy(locationId = locationId)
                else navAction
                navigateAction(action)
                updateIsLoading(LoadingStatus.None)
            }
        }
    }

    /**
     * The fetch is only launched here. If the target tab is not configured yet, selectTab returns
     * silently, and the replay from doFetchForNav selects it later.
     */
    override fun navigateAction(action: CheckedIn) {
        logger.dSafe { "$TAG navigateAction navAction: $action" }
        doFetchForNav(action)
        when (action) {
            is Music -> {
                MusicHandler.navigateAction(action)
                selectTab(Tab.Music)
            }

            is GoToArcade -> {
                GameHandler.navigateAction(action)
                selectTab(Tab.Arcade)
            }

            is GoToFunds -> selectTab(Tab.Funds)

            is GoToTrivia -> selectTab(Tab.Trivia)

            is GoToLocation -> Unit
        }
    }

    override fun onLocationStateChanged(state: LocationState) {
        super.onLocationStateChanged(state)

        when (state) {
            is LocationState.CheckIn -> {
                // Clearing both flows shows inline loading and holds any pending doFetchForNav
                // until the new tabs exist.
                _selectedTab.value = null
                _availableTabs.value = emptyList()
                val location = state.location
                // Built from FeatureManager's current location id, which falls back to 0 when none
                // is set.
                jamClient = JamClient.Capabilities(
                    JamClientCreds.Capabilities(
                        locationId = FeatureManager.location?.id ?: 0
                    )
                )

                // Cancelling first keeps a single capability collector alive across repeated
                // check-ins.
                capabilitiesJob?.cancel()
                capabilitiesJob = scope.launch {
                    // Capabilities are fetched before configureTabs builds the tab map.
                    refreshJamCapabilities()
                    configureTabs(location)
                    jamClient?.let { jamClient ->
                        irisMgr.connectAndRegister(jamClient, ConfigManager.getApiKey(ApiKey.IRIS).orEmpty())
                    }
                    // Each refresh signal refetches capabilities and warns if Trivia is selected
                    // but no trivia mode remains. It then rebuilds the tabs for the current
                    // location.
                    jamClient?.refreshCapabilities?.collectLatest {
                        refreshJamCapabilities()
                        if (selectedTab.value == Tab.Trivia &&
                            FeatureManager.capabilities.value.find { it.mode == JamMode.TRIVIA } == null
                        ) {
                            CoreNavigator.sendAlert(
                                CustomAlert.Default(
                                    CoreRes.strings.trivia_ended_alert_title.local(),
                                    CoreRes.strings.trivia_ended_alert_message.local(),
                                    DynamicButton(CoreRes.strings.ok.local()) {
                                        goToDefaultTabOrExit()
                                    }
                                )
                            )
                        }
                        FeatureManager.location?.let { configureTabs(it) }
                    }
                }
                // Offers the Funds tab when the user has wallets but none in the payment device's
                // currency; with no payment device or no wallet list, nothing is shown.
                FeatureManager.paymentDevice?.let { device ->
                    user.value?.wallets?.let { walletList ->
                        if (walletList.any { it.currency == device.currency }.not())
                            CoreNavigator.sendAlert(
                                CustomAlert.Default(
                                    CoreRes.strings.new_wallet_title.local(),
                                    CoreRes.strings.new_wallet_message.local(device.currency.name),
                                    DynamicButton(CoreRes.strings.new_wallet_pos_button.local()) {
                                        selectTab(Tab.Funds)
                                    },
                                    DynamicButton(
                                        CoreRes.strings.new_wallet_neg_button.local(),
                                        style = ButtonStyles.Text
                                    )
                                )
                            )
                    }
                }
            }

            is LocationState.CheckedOut -> {
                // Every configured handler is reset, then the capability collection and the iris
                // connection are stopped.
                tabMap.values.forEach { handler ->
                    handler.resetScreenState()
                }
                capabilitiesJob?.cancel()
                disconnectIris()
            }

            is LocationState.Updated -> Unit
        }
    }

    /**
     * Replaced on each check-in; it supplies the refresh signal collected in capabilitiesJob.
     */
    private var jamClient : JamClient.Capabilities? = null

    private var capabilitiesJob: Job? = null

    /**
     * Set only by configureTabs; doFetchForNav compares its id to know which location the current
     * tabs belong to.
     */
    private var configuredLocation: Location? = null

    /**
     * Pushes capabilities to FeatureManager only on success; a failed fetch leaves the previous
     * capabilities in place.
     */
    suspend fun refreshJamCapabilities() {
        jamRepo.getJamInfo().doSuccess { FeatureManager.updateCapabilities(it) }
    }

    private fun disconnectIris() {
        irisMgr.disconnect()
    }
}
