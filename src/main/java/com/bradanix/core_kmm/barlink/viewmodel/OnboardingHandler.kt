/*
 * Runs the onboarding flow. It asks the config repo whether onboarding should appear, builds each
 * onboarding screen on demand with localized text and button actions, and moves between screens
 * with the inherited navigate. The pending link data in CoreNavigator decides whether the
 * notification step ends on the summary screen, a referral or EOS screen, or exits straight to the
 * linked destination. A progress percentage is recomputed on every screen change. Exiting calls
 * the base onExit and then the callback stored by showOnboarding, so the caller is only notified
 * if showOnboarding ran first.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.repository.ConfigRepo
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ModuleHandler
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingScreen.EosScreen
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingScreen.OnboardingLastScreen
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingScreen.OnboardingLocationScreen
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingScreen.OnboardingNotificationScreen
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingScreen.RafScreen
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.asList
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.toDesc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * OnboardingHandler, follow [initialize] steps on init, this is a Singleton
 */
@Suppress("LongMethod")
object OnboardingHandler :
    ModuleHandler<OnboardingScreen, NavAction.Onboarding>(
        OnboardingScreen.OnboardingLocationScreen(
            isEmpty = true,
            data = DynamicScreenData.empty,
            backgroundImage = CoreRes.images.onboardingFriends,
            animationData = emptyList()
        )
    ), KoinComponent {

    /**
     * Koin's inject() resolves these lazily, on first access rather than when the singleton is
     * created.
     */
    private val configRepo: ConfigRepo by inject()
    private val locationRepo: LocationRepo by inject()
    /**
     * Internal so other code in the module can read referralAmount, which rafScreen and
     * navigateToRAF also use.
     */
    internal val userRepo: UserRepo by inject()
    private val localeHandler: BaseLocaleHandler by inject()

    /**
     * Progress from 0 to 100. Only onScreenChanged and reset write it.
     */
    private val _percentage = MutableStateFlow(0)
    val percentage: StateFlow<Int> = _percentage.asStateFlow()

    override fun onBackClick() {
        // onBackClick not implemented
    }

    /**
     * Invoked by navigateAndExit after leaving onboarding. It stays a no-op until showOnboarding
     * replaces it, so an exit before that notifies nobody.
     */
    private var onFinish: () -> Unit = {}

    /**
     * When onboarding is shown, the caller's callback is stored and later called with true on
     * exit. Otherwise it is called with false at once and the stored callback is left unchanged.
     */
    fun showOnboarding(onFinish: (showOnboarding: Boolean) -> Unit) {
        val showOnboarding = configRepo.showOnboarding()
        // The log call is wrapped in runCatching so a logging failure is passed to logException
        // instead of interrupting the flow.
        runCatching {
            logger.d { "$TAG showOnboarding: $showOnboarding" }
        }.logException("dSafe")
        if (showOnboarding) {
            this.onFinish = { onFinish(true) }
            CoreNavigator.navigate(NavAction.GoToOnboarding)
        } else {
            onFinish(false)
        }
    }

    /**
     * Calls resetLink, zeroes progress and clears the screen state, then re-runs showOnboarding
     * with an empty callback, so a later exit finishes with a no-op.
     */
    internal fun reset() {
        CoreNavigator.resetLink()
        _percentage.value = 0
        resetScreenState()
        showOnboarding { }
    }

    /**
     * locationId goes through toIntOrNull, so a missing or non-numeric id becomes null, and
     * navigateToEOS then falls back to location search.
     */
    override fun navigateAction(action: NavAction.Onboarding) {
        runCatching {
            logger.d { "$TAG navigateAction navAction: $action" }
        }.logException("dSafe")
        when (action) {
            NavAction.GoToOnboarding -> navigate(onboardingLocationScreen)
            is NavAction.GoToEOSLink -> navigateToEOS(action.locationId?.toIntOrNull())
            is NavAction.GoToRAFLink -> navigateToRAF()
        }
    }

    /**
     * EOS, RAF and last screens force 100. The location screen starts from 0, and the notification
     * screen adds to the current value. Example with no trivia or arcade link: location 33,
     * notification 66, last 100. With a GoToTrivia link: location 50, notification 100.
     */
    override fun onScreenChanged(state: OnboardingScreen) {
        super.onScreenChanged(state)
        _percentage.value = when (state) {
            is EosScreen, is OnboardingLastScreen -> 100
            is OnboardingLocationScreen -> 0 + incrementValue()
            is OnboardingNotificationScreen -> percentage.value + incrementValue()
            is RafScreen -> 100
        }
    }

    /**
     * A getter rather than a stored value, so the screen and its localized strings are rebuilt
     * each time it is accessed.
     */
    private val onboardingLocationScreen: OnboardingLocationScreen
        get() = OnboardingLocationScreen(
            isEmpty = false,
            data = DynamicScreenData(
                null,
                title = CoreRes.strings.onboarding_title1.local(),
                message = CoreRes.strings.onboarding_message1.local(),
                buttons = listOf(
                    DynamicButton(
                        "",
                        style = ButtonStyles.Custom,
                        action = {
                            scope.launch {
                                // Launched in scope and not awaited, so the next screen appears
                                // while the location request and its permission prompt are still
                                // running.
                                locationRepo.loadCurrentLatLng(askPermission = true)
                            }
                            navigate(onboardingNotificationScreen)
                        }
                    )
                )
            ),
            backgroundImage = CoreRes.images.onboardingFriends,
            animationData = listOf(
                AnimatedText(
                    text = CoreRes.strings.music_tab.local(), color = CoreRes.colors.bonus_credit_pink
                ),
                AnimatedText(
                    text = AppConfig.triviaName, color = CoreRes.colors.bonus_credit_pink
                ),
                AnimatedText(
                    text = CoreRes.strings.arcade_tab.local(), color = CoreRes.colors.bonus_credit_pink
                ),
                AnimatedText(text = CoreRes.strings.got_it_all.local(), color = CoreRes.colors.amiBlue)
            )
        )

    /**
     * Its button asks for notification permission, then branches on the pending link data instead
     * of always going to the summary screen.
     */
    private val onboardingNotificationScreen: OnboardingNotificationScreen
        get() = OnboardingNotificationScreen(
            data = DynamicScreenData(
                null,
                title = CoreRes.strings.onboarding_title2.local(),
                message = CoreRes.strings.onboarding_message2.local(),
                buttons = listOf(
                    DynamicButton(
                        "",
                        style = ButtonStyles.Custom,
                        action = {
                            locationRepo.getNotificationPermission()
                            when (val linkData = CoreNavigator.linkData) {
                                // With no pending link the flow ends on the summary screen. RAF
                                // and EOS links get their own screens, and any other link leaves
                                // onboarding and navigates straight to it.
                                null -> navigate(onboardingLastScreen)
                                is NavAction.GoToRAFLink -> navigateToRAF()
                                is NavAction.GoToEOSLink -> navigateToEOS(linkData.locationId?.toIntOrNull())
                                else -> navigateAndExit(linkData)
                            }
                        }
                    )
                )
            ),
            backgroundImage = CoreRes.images.onboardingDuos
        )

    /**
     * Final summary screen. Its items depend on the app type, and its button exits onboarding to
     * location search.
     */
    private val onboardingLastScreen: OnboardingLastScreen
        get() = OnboardingLastScreen(
            data = DynamicScreenData(
                null,
                title = CoreRes.strings.onboarding_title3.local(),
                message = CoreRes.strings.onboarding_message3.local(),
                buttons = listOf(
                    DynamicButton(
                        "",
                        style = ButtonStyles.Custom,
                        action = {
                            navigateAndExit(NavAction.GoToLocationSearch)
                        }
                    )
                )
            ),
            backgroundImage = CoreRes.images.onboardingDrinks,
            summary = onboardingSummaryList(),
        )

    /**
     * The message embeds the referral amount, formatted in the default currency, and the app name.
     * The value is read when the getter runs, which is why navigateToRAF waits for a positive
     * amount first.
     */
    internal val rafScreen: RafScreen
        get() = RafScreen(
            data = DynamicScreenData(
                null,
                title = CoreRes.strings.onboarding_raf_title.local(),
                message = CoreRes.strings.onboarding_raf_message.local(
                    localeHandler.displayMoney(
                        amount = userRepo.referralAmount.value,
                        currency = AppConfig.defaultCurrency
                    ),
                    AppConfig.appName
                ),
                buttons = listOf(
                    DynamicButton(
                        "",
                        style = ButtonStyles.Custom,
                        action = {
                            navigateAndExit(NavAction.GoToCreateAccount)
                        }
                    )
                )
            ),
            backgroundImage = CoreRes.images.onboardingDrinks
        )

    /**
     * EOS screen whose only button leaves onboarding for account creation.
     */
    private val eosScreen: EosScreen
        get() = EosScreen(
            data = DynamicScreenData(
                null,
                title = CoreRes.strings.onboarding_eos_title.local(),
                message = CoreRes.strings.onboarding_eos_message.local(),
                buttons = listOf(
                    DynamicButton(
                        "",
                        style = ButtonStyles.Custom,
                        action = { navigateAndExit(NavAction.GoToCreateAccount) }
                    )
                )
            ),
            backgroundImage = CoreRes.images.onboardingDrinks
        )

    /**
     * The step size is 50 when the pending link is trivia or arcade, otherwise 33. onScreenChanged
     * adds it once per step before the 100 screens.
     */
    private fun incrementValue(): Int {
        return when (CoreNavigator.linkData) {
            is NavAction.GoToTrivia, is NavAction.GoToArcade -> 50
            else -> 33
        }
    }

    /**
     * Order matters: the target is navigated to first, then the base onExit runs, and only then is
     * the caller's finish callback invoked.
     */
    private fun navigateAndExit(navAction: NavAction) {
        CoreNavigator.navigate(navAction)
        onExit()
        onFinish.invoke()
    }

    /**
     * With no current user the EOS screen is shown. Otherwise an error alert appears, and its OK
     * button exits to the given location or to location search. Example: id 12 leads to
     * GoToLocation(12); a null id leads to GoToLocationSearch.
     */
    private fun navigateToEOS(id: Int?) {
        if (user.value == null) {
            navigate(eosScreen)
        } else {
            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = CoreRes.strings.error.local(),
                    message = CoreRes.strings.errorMessageReferralCodeDeviceUUIDAlreadyExists.local(),
                    DynamicButton(
                        CoreRes.strings.ok.local(),
                        action = {
                            navigateAndExit(
                                id?.let { locationId -> NavAction.GoToLocation(locationId) }
                                    ?: NavAction.GoToLocationSearch
                            )
                        }
                    )
                )
            )
        }
    }

    /**
     * With no current user this suspends until referralAmount emits a value above zero. If it
     * never does, the RAF screen is never shown. With a user, an error alert offers an exit to
     * location search.
     */
    private fun navigateToRAF() {
        if (user.value == null) {
            scope.launch {
                // wait until a referral amount is known before showing it
                userRepo.referralAmount.first { it > 0 }
                navigate(rafScreen)
            }
        } else {
            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = CoreRes.strings.error.local(),
                    message = CoreRes.strings.errorMessageReferralCodeDeviceUUIDAlreadyExists.local(),
                    DynamicButton(
                        CoreRes.strings.ok.local(),
                        action = {
                            navigateAndExit(NavAction.GoToLocationSearch)
                        }
                    )
                )
            )
        }
    }

    /**
     * AMI gets three items (music, arcade, trivia), while NSM gets two (music and trivia). The
     * trivia title is formatted with AppConfig.triviaName.
     */
    private fun onboardingSummaryList(): List<SummaryItem> = when (BaseAppConfig.type) {
        BaseAppConfig.Type.AMI -> listOf(
            SummaryItem(
                    title = CoreRes.strings.onboarding_account_card_music.local(),
                    icon = CoreRes.images.icon_clef.toDesc(),
            ),
            SummaryItem(
                    title = CoreRes.strings.onboarding_account_card_arcade.local(),
                    icon = CoreRes.images.icon_arcade.toDesc(),
            ),
            SummaryItem(
                title = CoreRes.strings.onboarding_account_card_trivia.local(AppConfig.triviaName),
                    icon = CoreRes.images.icon_trivia.toDesc(),
            )
        )

        BaseAppConfig.Type.NSM -> listOf(
            SummaryItem(
                    title = CoreRes.strings.onboarding_account_card_music.local(),
                    icon = CoreRes.images.icon_clef.toDesc(),
            ),
            SummaryItem(
                title = CoreRes.strings.onboarding_account_card_trivia.local(AppConfig.triviaName),
                    icon = CoreRes.images.icon_trivia.toDesc(),
            )
        )
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so initialize is called
     * only after every field above, including the progress flow, has been set.
     */
    init {
        initialize()
    }
}
