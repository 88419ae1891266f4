/*
 * A singleton routes URL links, notifications and internal actions either to a top-level module
 * screen or to a dynamic module screen laid over it, and publishes bottom-sheet, alert, toast and
 * nav-bar state as flows for the UI. Links and notifications pass through navigateWhenReady, which
 * records them in linkData/promoData and navigates at once only when onboarding isn't showing and
 * the location search isn't on Splash. Otherwise the init block replays linkData once onboarding
 * ends. Back, background and show events are forwarded to the dynamic handler if one is open, else
 * to the current module handler.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.BaseNotification
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.ConfigRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen
import com.bradanix.core_kmm.barlink.viewmodel.MyNavigationScreenHandler
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingHandler
import com.bradanix.core_kmm.shared.model.setOnDismiss
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.ui.ToastData
import com.bradanix.core_kmm.shared.viewModel.NavigationScreenHandler
import com.bradanix.core_kmm.shared.util.falseOrNull
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.tryEmit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Starts on ModuleScreen.LocationSearch; navigate(ModuleScreen) switches the module screen, while
 * dynamic screens live separately in _goToDynamicModule.
 */
object CoreNavigator: MyNavigationScreenHandler<ModuleScreen<*>>(ModuleScreen.LocationSearch), KoinComponent {
    private val userRepo: UserRepo by inject()
    private val configRepo: ConfigRepo by inject()
    /**
     * Set true by onBackgrounded and false by onShow.
     */
    var isBackgrounded: Boolean = false
    /**
     * Last action received by navigateWhenReady, kept so it can be replayed after onboarding;
     * cleared by resetLink.
     */
    var linkData: NavAction? = null

    //region state
    private val _goToDynamicModule = MutableStateFlow<DynamicModuleScreen<*>?>(null)
    val goToDynamicModule = _goToDynamicModule.asStateFlow()

    private val _prepareToGoHome = MyMutableSharedFlow<Unit>()
    val prepareToGoHome = _prepareToGoHome.asSharedFlow()

    /**
     * flatMapLatest switches sources whenever the dynamic screen changes: an open dynamic screen's
     * handler supplies the bar, otherwise the module handler does. For CheckedInHandler it
     * re-reads on each selectedTab emission, using the tab's handler bar or falling back to
     * CheckedInHandler's own bar.
     */
    val currNavBar: StateFlow<NavBar?> = goToDynamicModule.flatMapLatest { dynamicScreen ->
        if (dynamicScreen?.handler != null) dynamicScreen.handler.navBar
        else screen.flatMapLatest { moduleScreen ->
            if (moduleScreen.handler is CheckedInHandler) {
                (moduleScreen.handler as CheckedInHandler).selectedTab.flatMapLatest {
                    ((moduleScreen.handler as CheckedInHandler).currHandler?.navBar
                        ?: (moduleScreen.handler as CheckedInHandler).navBar)
                }
            } else moduleScreen.handler.navBar
        }
    }.stateIn(scope, SharingStarted.Eagerly,
        screen.value.handler.navBar.value)

    internal val dynamicHandler: ModuleHandler<out Any,out NavAction>? get() = goToDynamicModule.value?.handler

    /**
     * Resolution order is the dynamic handler, then the CheckedInHandler's inner handler, then the
     * module handler itself.
     */
    val currHandler: MyNavigationScreenHandler<out Any> get() {
        return dynamicHandler as MyNavigationScreenHandler<out Any>? ?:
            ((screen.value.handler as? CheckedInHandler)?.currHandler
                ?: screen.value.handler as MyNavigationScreenHandler<out Any>)
    }

    /**
     * Unlike currHandler, this never descends into CheckedInHandler's inner handler.
     */
    private val topLevelHandler: ModuleHandler<out Any,out NavAction> get() = dynamicHandler ?: screen.value.handler

    private val _showBottomSheet = MutableStateFlow<BottomSheet?>(null)
    val showBottomSheet = _showBottomSheet.asStateFlow()

    private val _alert = MutableStateFlow<CustomAlert?>(null)
    val alert = _alert.asStateFlow()

    private val _toast = MutableStateFlow<ToastData?>(null)
    val toast = _toast.asStateFlow()
    //endregion

    init {
        initialize()
        scope.launch {
            // Onboarding is checked only after a 2000 ms delay following initialize().
            delay(2000)
            OnboardingHandler.showOnboarding { fromOnboarding ->
                LocationSearchHandler.goToMain(fromOnboarding)

                // A pending link is replayed only when the callback reports fromOnboarding as
                // false.
                if (!fromOnboarding)
                    linkData?.let { navigate(it) }
            }
        }
    }

    /**
     * Stored in configRepo rather than here; only this object can set it.
     */
    var promoData: NavAction.Promo?
        get() = configRepo.promoData
        private set(value) {
            configRepo.promoData = value
        }
    fun resetLink() {
        promoData = null
        linkData = null
    }

    fun handleLink(url: String): Boolean {
        // Logging is wrapped in runCatching so a logging failure is reported under "dSafe" instead
        // of aborting link handling.
        runCatching { logger.d { "$TAG handleLink IN - url:$url" } }.logException("dSafe")

        // Returns true whenever the URL parses into a NavAction, even if navigation is deferred
        // until onboarding and Splash are done.
        return NavAction.fromUrl(url)?.also { navAction ->
            runCatching {
                logger.d { "$TAG handleLink navAction parsed: $navAction, currHandler: $currHandler, currScreen: ${currHandler.screen.value}"}
            }.logException("dSafe")

            navigateWhenReady(navAction)
        } != null
    }

    internal fun navigate(navAction: NavAction) {
        runCatching {
            logger.d { "$TAG navigate curr: ${screen.value::class.simpleName}, new action: $navAction" }
        }.logException("dSafe")

        when (navAction) {
            is NavAction.Onboarding -> navigateDynamicModule(navAction)
            is NavAction.Login -> navigateDynamicModule(navAction)
            is NavAction.Account -> navigateDynamicModule(
                if (userRepo.user.value == null) NavAction.GoToLoginRequired else navAction
            )
            is NavAction.LocationSearch -> navigateToModule(ModuleScreen.LocationSearch, navAction)
            is NavAction.CheckedIn -> navigateToModule(ModuleScreen.CheckedIn, navAction)
        }
    }

    fun handleNotification(notif: BaseNotification): Boolean {
        runCatching { logger.d { "$TAG handleNotification IN - notif: $notif" } }.logException("dSafe")
        // True only when the notification carries a navAction.
        return notif.navAction?.let { navigateWhenReady(it) } != null
    }

    internal fun showBottomSheet(bottomSheet: BottomSheet) {
        // The dismiss callback clears the sheet, so the flow returns to null once the UI closes
        // it.
        _showBottomSheet.value = bottomSheet.setOnDismiss { _showBottomSheet.value = null }
    }

    internal fun showToast(data: ToastData) {
        _toast.value = data.setOnDismiss {
            _toast.value = null
        }
    }

    fun goHome() {
        // Switches to LocationSearch first, then drops any dynamic screen without calling its
        // onExit.
        navigate(ModuleScreen.LocationSearch)
        closeDynamicModule(callOnExit = false)
    }

    fun sendAlert(customAlert: CustomAlert) {
        //避免重複出現
        val action = _alert.value
        // Any bottom sheet is cleared even when the new alert is then ignored because a persistent
        // Default alert is already showing.
        _showBottomSheet.value = null
        if (action is CustomAlert.Default && action.persist) return

        _alert.value = customAlert.setOnDismiss {
            // Clears only if this alert is still the current one, so dismissing an older alert
            // can't remove a newer one.
            if (_alert.value == customAlert)
                _alert.value = null
        }
    }

    internal fun requireAuth(force: Boolean, clickSource: LoginClickSource): Boolean {
        // When falseOrNull() holds for the user's hasAuth, the login sheet is shown and false
        // tells the caller to stop.
        if (user.value?.hasAuth.falseOrNull()) {
            showBottomSheet(BottomSheet.Login(force, clickSource))
            return false
        }
        return true
    }

    //region private
    private fun navigateWhenReady(navAction: NavAction) {
        // A Promo action is also persisted through configRepo, apart from linkData.
        if (navAction is NavAction.Promo)
            promoData = navAction
        linkData = navAction
        // 等待跑完onboarding才刷link，且要等地點抓完才可以
        if (goToDynamicModule.value !is DynamicModuleScreen.Onboarding &&
            currHandler.screen.value != LocationSearchScreen.Splash) {
            navigate(navAction)
        }
    }

    internal fun closeDynamicModule(callOnExit: Boolean) {
        // onExit runs only on request; the handler is captured before clearing so its screen state
        // can be reset afterwards.
        if (callOnExit) dynamicHandler?.onExit()
        val handler = dynamicHandler
        _goToDynamicModule.value = null
        if (handler != null)
            (handler as NavigationScreenHandler<*>).resetScreenState()
    }

    private fun navigateDynamicModule(navAction: NavAction.DynamicModule) {
        val dynamicScreen = when(navAction) {
            is NavAction.Login -> DynamicModuleScreen.Login.also {
                // Each dynamic handler receives its action before the screen is published in
                // _goToDynamicModule.
                it.handler.navigateAction(navAction)
            }
            is NavAction.Account -> DynamicModuleScreen.Account.also {
                it.handler.navigateAction(navAction)
            }
            is NavAction.Onboarding -> DynamicModuleScreen.Onboarding.also {
                it.handler.navigateAction(navAction)
            }
        }
        _goToDynamicModule.value = dynamicScreen
        // Runs after publishing, so dynamicHandler here is the screen just opened.
        dynamicHandler?.onShow()

        scope.launch {
            val prevHandler = dynamicHandler
            // Suspends until the dynamic handler's finished flow emits its first value.
            dynamicHandler?.finished?.first()
            // dynamicHandler may be another dynamic screen, so only close it if the current handler is unchanged
            if (prevHandler == dynamicHandler)
                closeDynamicModule(callOnExit = false)
            // Whichever handler is current after closing is told it is showing again.
            currHandler.onShow()
        }
    }

    private fun <T: NavAction> navigateToModule(module: ModuleScreen<T>, navAction: T) {
        // Leaving a dynamic screen for a module calls its onExit; the action is passed only after
        // the module screen has been switched.
        closeDynamicModule(true)
        navigate(module)
        module.handler.navigateAction(navAction)
    }
    //endregion

    //region override
    override fun onBackClick() {
        topLevelHandler.onBackClick()
    }

    override fun onBackgrounded() {
        isBackgrounded = true
        topLevelHandler.onBackgrounded()
    }

    override fun onShow() {
        isBackgrounded = false
        topLevelHandler.onShow()
    }

    override fun onUserStateChanged(state: UserState) {
        // Base handling runs before the login/logout reactions below.
        super.onUserStateChanged(state)

        if (state == UserState.Login) {
            // close the "not authenticated" alert and the login sheet once logged in
            val defaultAlert = alert.value as? CustomAlert.Default
            // The not-authenticated alert is recognised by comparing its title with the localized
            // string.
            if (defaultAlert != null && defaultAlert.title == local(CoreRes.strings.dialogNotAuthenticatedTitle))
                defaultAlert.close()

            (_showBottomSheet.value as? BottomSheet.Login)?.close()
        } else if (state == UserState.Logout)
            // Logout only emits prepareToGoHome; collectors decide how to go home.
            _prepareToGoHome.tryEmit()
    }
    //endregion
}
