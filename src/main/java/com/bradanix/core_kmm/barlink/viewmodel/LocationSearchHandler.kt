/*
 * Runs the location search module as a singleton handler. It starts on the splash screen, owns the
 * search query and selected tab, and exposes the repository's recent, favorite, search and
 * prediction flows to the UI. After goToMain, a state flow steps through first-run alerts: version
 * check, what's new, location permission, then login or policy. Each step's completion callback
 * moves the flow to the next state. Searches reload the current coordinates first and, when the
 * text matches no venue, search again around the geocoded address; location clicks either check in
 * or explain why the venue cannot be opened.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.ConfigRepo
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.toAlert
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ModuleHandler
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.onClickAccount
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen.Main
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen.Policy
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen.Secret
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen.Splash
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen.Tabs
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.util.falseOrNull
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * The initial screen is Splash; back handling and the nav bar both branch on which
 * LocationSearchScreen is current.
 */
object LocationSearchHandler : ModuleHandler<LocationSearchScreen, NavAction.LocationSearch>(
    LocationSearchScreen.Splash
) {
    /**
     * These repositories come from Koin's inject delegate. The property initializers below read
     * locationRepo while this object is being constructed, so Koin must already be started when
     * the handler is first touched.
     */
    private val locationRepo: LocationRepo by inject()
    private val userRepo: UserRepo by inject()
    private val configRepo: ConfigRepo by inject()

    /**
     * The constants are the first-run steps in the order they run. Permission branches on the user
     * at the moment it finishes: a null user leads to Login, anyone else to Policy. Login and
     * Policy both end the sequence by returning null.
     */
    private enum class FirstRunAlertState { Version, WhatsNew, Permission, Login, Policy;
        fun nextState(): FirstRunAlertState? {
            when(this) {
                Version -> return WhatsNew
                WhatsNew -> return Permission
                Permission -> {
                    if (user.value == null) return Login
                    else return Policy
                }
                Login -> return null
                Policy -> return null
            }
        }
    }
    /**
     * Null means no first-run sequence is active. goToMain sets Version to start it, and each step
     * sets the following state when it completes.
     */
    private val _firstRunAlertState: MutableStateFlow<FirstRunAlertState?> = MutableStateFlow(null)

    /**
     * Holds the query with trailing whitespace removed. searchLocations can replace it with a
     * geocoded formatted address.
     */
    private val _query: MutableStateFlow<String> = MutableStateFlow("")
    val query = _query.asStateFlow()

    /**
     * Starts on Nearby, the only tab that does not ask for authentication.
     */
    private val _tab: MutableStateFlow<Tabs> = MutableStateFlow(Tabs.Nearby)
    val tab = _tab.asStateFlow()

    /**
     * The repository flows are exposed unchanged. latLng stays private and is used only as the
     * origin for searches.
     */
    val recent = locationRepo.recent
    val favorites = locationRepo.favorite
    val search = locationRepo.search
    private val latLng = locationRepo.latlng
    val prediction = locationRepo.prediction

    /**
     * Starts loading recent and favorite locations and subscribes to forced logouts before the
     * first-run collector is launched.
     */
    init {
        refreshPlayerLocations()
        handleForceLogout()
        initialize()
        // Walks through the first-run alerts, one state after the other
        scope.launch {
            // The Version and Policy work is launched in scope, outside the collector, so a newer
            // state arriving through collectLatest does not cancel it.
            _firstRunAlertState.collectLatest { state ->
                logger.d { "${TAG} got new firstRunAlertState $state" }
                // Reads the current value when invoked, not the captured state, so it advances
                // from wherever the sequence now is. For example, Version becomes WhatsNew, and
                // Permission with no user becomes Login.
                val onCompleteFunction = {
                    _firstRunAlertState.value = _firstRunAlertState.value?.nextState()
                }
                when (state) {
                    // The sequence moves past Version only if checkVersion invokes the callback it
                    // is given.
                    FirstRunAlertState.Version -> scope.launch { configRepo.checkVersion(onCompleteFunction) }
                    // WhatsNew shows nothing here and advances at once to Permission.
                    FirstRunAlertState.WhatsNew -> onCompleteFunction()
                    FirstRunAlertState.Permission -> {
                        // When onboarding was seen, permissions are not asked again and the
                        // sequence moves straight on to Login or Policy.
                        if (!sawOnboarding) loadCurrentLatLng(onFinishAsk = onCompleteFunction)
                        else onCompleteFunction()
                    }
                    // The string returned by checkPolicyStatus picks one of three dialogs. Each
                    // primary button opens the matching account, privacy or terms destination and
                    // then returns to Main, while cancel only returns to Main.
                    FirstRunAlertState.Policy -> scope.launch {
                        userRepo.checkPolicyStatus().doSuccess { result ->
                            val finishFunc = { navigate(Main) }
                            val policyData: DynamicScreenData? = when(result) {
                                "privacyAndTermsOfService" -> DynamicScreenData(
                                    title = local(CoreRes.strings.policy_agreement_title),
                                    message = local(CoreRes.strings.policy_agreement_message, AppConfig.appCompanyShort),
                                    buttons = listOf(
                                        DynamicButton(
                                            title = local(CoreRes.strings.policy_agreement_button),
                                            action = {
                                                CoreNavigator.navigate(NavAction.GoToAccount)
                                                finishFunc()
                                            }
                                        ),
                                        DynamicButton(
                                            title = local(CoreRes.strings.policy_cancel_button),
                                            style = ButtonStyles.Text,
                                            action = finishFunc
                                        )
                                    )
                                )
                                "privacy" -> DynamicScreenData(
                                    title = local(CoreRes.strings.policy_privacy_title),
                                    message = local(CoreRes.strings.policy_privacy_message, AppConfig.appCompanyShort),
                                    buttons = listOf(
                                        DynamicButton(
                                            title = local(CoreRes.strings.policy_privacy_button),
                                            action = {
                                                CoreNavigator.navigate(NavAction.GoToPrivacyPolicy)
                                                finishFunc()
                                            }
                                        ),
                                        DynamicButton(
                                            title = local(CoreRes.strings.policy_cancel_button),
                                            style = ButtonStyles.Text,
                                            action = finishFunc
                                        )
                                    )
                                )
                                "termsOfService" -> DynamicScreenData(
                                    title = local(CoreRes.strings.policy_terms_title),
                                    message = local(CoreRes.strings.policy_terms_message, AppConfig.appCompanyShort),
                                    buttons = listOf(
                                        DynamicButton(
                                            title = local(CoreRes.strings.policy_terms_button),
                                            action = {
                                                CoreNavigator.navigate(NavAction.GoToTermsOfService)
                                                finishFunc()
                                            }
                                        ),
                                        DynamicButton(
                                            title = local(CoreRes.strings.policy_cancel_button),
                                            style = ButtonStyles.Text,
                                            action = finishFunc
                                        )
                                    )
                                )
                                else -> null
                            }
                            // A result matching none of the three strings shows no screen. Because
                            // onCompleteFunction is never called for Policy, the state stays at
                            // Policy.
                            policyData?.let {
                                navigate(Policy(it))
                            }
                        }
                    }
                    // Checks again that there is still no user, since a login could have happened
                    // while earlier steps ran. The sheet uses the FirstRun source, and the state
                    // is not advanced afterwards.
                    FirstRunAlertState.Login -> if (user.value == null) CoreNavigator.showBottomSheet(
                        BottomSheet.Login(false, LoginClickSource.FirstRun)
                    )
                    null -> {}
                }
            }
        }
    }

    /**
     * Set by goToMain and read only by the Permission step to decide whether permissions are
     * requested.
     */
    private var sawOnboarding = false

    /**
     * Each time the module is shown, it reloads coordinates without prompting for permissions and
     * reruns the current search.
     */
    override fun onShow() {
        super.onShow()
        loadCurrentLatLng(false)
    }

    /**
     * The flag must be stored before Version is set, because the Permission step reads it. Calling
     * this again restarts the first-run sequence from Version.
     */
    fun goToMain(sawOnboarding: Boolean) {
        this.sawOnboarding = sawOnboarding
        navigate(Main)
        _firstRunAlertState.value = FirstRunAlertState.Version
    }

    /**
     * Each forced-logout emission shows an alert whose only button opens the login sheet with the
     * ForceLogout source.
     */
    private fun handleForceLogout() {
        scope.launch {
            userRepo.forceLogout.collectLatest {
                CoreNavigator.sendAlert(
                    customAlert = CustomAlert.Default(
                        title = local(CoreRes.strings.dialogNotAuthenticatedTitle),
                        message = local(CoreRes.strings.errorMessageInvalidAuthentication, AppConfig.appName),
                        positiveButton = DynamicButton(
                            title = local(CoreRes.strings.login_button),
                            action = {
                                CoreNavigator.showBottomSheet(
                                    BottomSheet.Login(true, LoginClickSource.ForceLogout)
                                )
                            }
                        )
                    )
                )
            }
        }
    }

    /**
     * Runs without a loading indicator. It is triggered when navigation returns to location
     * search.
     */
    private fun checkOut() { scope.launch { locationRepo.checkOut() } }

    /**
     * The tab is switched before the auth check, so Recent or Favorites is selected even while
     * login is being requested.
     */
    fun updateTab(tab: Tabs) {
        _tab.value = tab
        when(tab) {
            Tabs.Nearby -> {}
            Tabs.Recent -> CoreNavigator.requireAuth(false, LoginClickSource.Recent)
            Tabs.Favorites -> CoreNavigator.requireAuth(false, LoginClickSource.Favorites)
        }
    }

    /**
     * Loads recent locations and then favorites in one coroutine, without the loading indicator
     * that refreshRecent and refreshFavorites show.
     */
    private fun refreshPlayerLocations() { scope.launch { locationRepo.loadRecent(); locationRepo.loadFavorites() } }

    /**
     * Only Login and Logout reload the player's lists; other user states just pass through to the
     * base handler.
     */
    override fun onUserStateChanged(state: UserState) {
        super.onUserStateChanged(state)
        if (state is UserState.Login || state is UserState.Logout) refreshPlayerLocations()
    }

    fun refreshRecent() { launchWithLoading { locationRepo.loadRecent() } }

    fun refreshFavorites() { launchWithLoading { locationRepo.loadFavorites() } }

    /**
     * The order matters. Coordinates are loaded first, then onFinishAsk advances the first-run
     * sequence, and the search runs last with the fresh latLng.
     */
    fun loadCurrentLatLng(
        askPermissions: Boolean = true,
        onFinishAsk: () -> Unit = {},
    ) {
        launchWithLoading(LoadingStatus.Inline) {
            locationRepo.loadCurrentLatLng(askPermissions)
            onFinishAsk()
            searchLocations()
        }
    }

    /**
     * Only trailing whitespace is trimmed, so "bar  " becomes "bar" while leading spaces stay. A
     * secret code opens the Secret screen and skips the search entirely.
     */
    fun onSearch(query: String, forcePermissions: Boolean = false) {
        _query.value = query.trimEnd()
        if (SecretManager.isSecretCode(_query.value)) {
            navigate(Secret(SecretManager(::onBackClick)))
            return
        }
        loadCurrentLatLng(forcePermissions)
    }

    /**
     * Searches the query around the current coordinates, filtered by the onlyOnlineLocations
     * setting. InvalidAuth and InvalidRequest failures are dropped silently; any other failure
     * raises an alert.
     */
    private suspend fun searchLocations() {
        locationRepo.loadSearch(query.value, latLng.value, SecretManager.settings.onlyOnlineLocations, false).onFailureWith<BaseFailure<BaseError>> {
            when (it.error) {
                is BaseError.InvalidAuth, is BaseError.InvalidRequest -> {}
                else -> CoreNavigator.sendAlert(it.error.toAlert())
            }
        }.doSuccess {
            // No venue found for the text, so search around the address it describes
            if (search.value.isNotEmpty()) return@doSuccess
            // A blank query with no results stops here. Otherwise, for example, "Main St" with no
            // venues is geocoded, the query text becomes the returned formatted address, and an
            // empty-text search runs around that point.
            val searchQuery = query.value.takeIf { it.isNotEmpty() } ?: return@doSuccess
            locationRepo.loadLatLng(searchQuery).doSuccess { address ->
                _query.value = address.formattedAddress
                locationRepo.loadSearch(
                    "",
                    address.toLatLng(),
                    SecretManager.settings.onlyOnlineLocations,
                    true
                )
            }
        }
    }

    /**
     * Returns true only when the favorite is added immediately. It returns false when login is
     * needed, and also when a removal waits on confirmation, even if the user later confirms.
     */
    fun toggleFavoriteStatus(location: LocationInfo): Boolean {
        // Writes the inverse of isFavorite as captured in the passed location, so a stale
        // LocationInfo flips from its old value.
        val doFavorite = { scope.launch { locationRepo.updateFavoriteStatus(location, !location.isFavorite) } }
        // Users for whom falseOrNull holds on hasAuth get the login sheet instead, and nothing is
        // changed.
        if (user.value?.hasAuth.falseOrNull()) {
            CoreNavigator.showBottomSheet(BottomSheet.Login(true, LoginClickSource.Favorites))
            return false
        }
        else if (location.isFavorite) {
            CoreNavigator.sendAlert(
                customAlert = CustomAlert.Default(
                    title = local(CoreRes.strings.attention),
                    message = local(CoreRes.strings.dialogRemoveFavoriteMessage),
                    positiveButton = DynamicButton(
                        title = local(CoreRes.strings.confirm),
                        action = { doFavorite() }
                    ),
                    negativeButton = DynamicButton(
                        title = local(CoreRes.strings.cancel),
                        style = ButtonStyles.Text
                    )
                )
            )
            return false
        }
        else {
            doFavorite()
            return true
        }
    }
    /**
     * Does nothing for locations that can interact. Otherwise it shows a spinner on the given
     * handler, defaulting to this one, and always ends by clearing it and showing an alert.
     */
    internal fun handleDisconnectedLocation(location: BaseLocation, handler: MyNavigationScreenHandler<*> = this) {
        if (!location.canInteract) {
            handler.updateIsLoading(LoadingStatus.Spinner)
            scope.launch {
                // The result is not used; the call is made only for its effect in the repository
                // before the alert is chosen.
                locationRepo.getLocationDetails(location.id)
                // A paused music device that has its own pausedAlert takes priority over the
                // generic venue-offline alert.
                FeatureManager.musicDevice?.let {
                    if (it.isPaused()) {
                        it.pausedAlert?.let { pausedAlert ->
                            CoreNavigator.sendAlert(pausedAlert)
                            handler.updateIsLoading(LoadingStatus.None)
                            return@launch
                        }
                    }
                }
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        local(CoreRes.strings.venueOfflineTitle),
                        local(CoreRes.strings.venueOfflineMessage)
                    )
                )
                handler.updateIsLoading(LoadingStatus.None)
            }
        }
    }
    /**
     * The return value tells callers whether a check-in was attempted. Navigation to the location
     * happens only after a successful check-in, but the spinner is cleared on both success and
     * failure.
     */
    fun onClickLocation(
        location: BaseLocation,
        source: LocationSource,
        handler: MyNavigationScreenHandler<*> = this
    ): Boolean {
        val isConnected = location.canInteract
        handler.updateIsLoading(LoadingStatus.Spinner)
        if (isConnected) scope.launch {
            locationRepo.checkIn(location.id, source).doSuccess {
                CoreNavigator.navigate(NavAction.GoToLocation(location))
            }
            handler.updateIsLoading(LoadingStatus.None)
        }
        else handleDisconnectedLocation(location, handler)
        return isConnected
    }


    /**
     * Logging is wrapped in runCatching so that a failure while formatting the action cannot stop
     * the navigation. GoToLocationSearch checks out of the current venue and then refreshes the
     * search as onShow does.
     */
    override fun navigateAction(action: NavAction.LocationSearch) {
        runCatching {
            logger.d { "${TAG} navigateAction navAction: $action" }
        }.logException("dSafe")
        when(action) {
            NavAction.GoToLocationSearch -> {
                checkOut()
                onShow()
            }
        }
    }
    /**
     * On Main, a double back press with a toast exits. Policy and Secret return through the base
     * handler, and Splash ignores back.
     */
    override fun onBackClick() {
        when (screen.value) {
            Main -> super.doubleClickToExit(CoreNavigator::showToast)
            is Policy -> super.onBackClick()
            is Secret -> super.onBackClick()
            Splash -> {}
        }
    }
    /**
     * Every screen except Secret shares the location search title and the account button; Secret
     * gets a fixed title with no account action.
     */
    override fun updateNavbar(screen: LocationSearchScreen) {
        super.updateNavbar(screen)
        _navBar.value = when(screen) {
            Main, is Policy, Splash -> {
                NavBar(
                    title = local(CoreRes.strings.locationSearchNavBarTitle, AppConfig.triviaName),
                    subtitle = local(CoreRes.strings.locationSearchNavBarSubtitle),
                    onClickAccount = onClickAccount
                )
            }
            is Secret -> NavBar(title = "Secret Settings")
        }
    }
}
