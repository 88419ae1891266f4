/*
 * Drives the account area of the app as a single object. It builds the button lists for the
 * account screens, maps each NavAction.Account to an AccountScreen, sets the nav bar for each
 * screen and starts loading when some screens appear. Every button action goes through
 * navigateAction, which lets a user with auth reach the screens and sends everyone else to the
 * login-required flow. Three nested helpers hold their own StateFlows and call back into the
 * object's scope, repos and loading helpers. These are ReferralHandler for referral data,
 * ChatbotHandler for the support chat and ManageAccountHandler for profile, password, biometrics
 * and account deletion. At init the object calls the base initialize, then builds the personal
 * list, then keeps rebuilding it from the tournament-history flag.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.SupportAuthor
import com.bradanix.core_kmm.barlink.data.SupportMessage
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.barlink.data.user.Referral
import com.bradanix.core_kmm.barlink.data.user.ReferralAction
import com.bradanix.core_kmm.barlink.data.user.ReferralStatus
import com.bradanix.core_kmm.barlink.data.user.ReferralTabs
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.core_kmm.barlink.repository.ChatbotRepo
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.ItemManager
import com.bradanix.core_kmm.barlink.util.ModuleHandler
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.ui.ToastData
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.asList
import com.bradanix.core_kmm.shared.util.dSafe
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero
import com.bradanix.core_kmm.shared.util.replaceFirst
import com.bradanix.core_kmm.shared.util.toDesc
import com.bradanix.core_kmm.shared.util.vSafe

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Singleton handler whose starting screen is AccountScreen.Main; it is a KoinComponent so its
 * repos come from Koin through inject.
 */
object AccountHandler : ModuleHandler<AccountScreen, NavAction.Account>(AccountScreen.Main),
    KoinComponent {

    /**
     * Internal so the nested handlers can reach the same repo; inject resolves it on first access.
     */
    internal val userRepo by inject<UserRepo>()
    private val loginRepo by inject<LoginRepo>()
    internal val locationRepo by inject<LocationRepo>()
    internal val localeHandler by inject<BaseLocaleHandler>()
    /**
     * Created eagerly when the object is constructed, unlike the lazy nested handlers below.
     */
    val tournamentMgr = TournamentManager()
    /**
     * Not stored in a field; each read calls IPaymentManager.get(this) again.
     */
    val paymentMgr: IPaymentManager
        get() = IPaymentManager.get(this)
    /**
     * Lazy, so a handler is created the first time anything touches it, for example
     * onUserStateChanged touching chatbotHandler at logout.
     */
    val referralHandler by lazy { ReferralHandler() }
    val chatbotHandler by lazy { ChatbotHandler() }
    val manageAccountHandler by lazy { ManageAccountHandler() }

    /**
     * Backing state for the personal section; only generatePersonalList writes it, replacing the
     * whole list each time.
     */
    private val _personalList = MutableStateFlow(emptyList<DynamicButton>())

    val personalList = _personalList.asStateFlow()

    /**
     * Reading notificationPrefs here forces userRepo to be injected while the object is being
     * constructed; prefs.value is read later as the current snapshot.
     */
    internal val prefs = userRepo.notificationPrefs
    private val validationRules = loginRepo.validationRules

    /**
     * Formats each wallet's balance in its own currency and joins them with " and ", so two
     * wallets give "<first> and <second>"; null wallets give "" through orEmpty, and a user value
     * that is not a User gives "".
     */
    val walletBalances
        get() = when (val u = user.value) {
            is User -> u.wallets?.joinToString(" and ") {
                localeHandler.displayMoney(it.balance, it.currency)
            }.orEmpty()

            else -> ""
        }

    /**
     * Rebuilt on every read, so the chatbot entry follows the feature flags at that moment; the
     * remaining entries are always present in a fixed order.
     */
    val generalList: List<DynamicButton>
        get() = buildList {
            val featureFlags = ConfigManager.featureFlags.value
            if (featureFlags.chatbot) {
                this += DynamicButton(
                    title = CoreRes.strings.get_support.local(),
                    icon = CoreRes.images.icon_help.toDesc(),
                    style = ButtonStyles.Text,
                    action = { navigateAction(NavAction.GoToChatbot) })
            }
            this += DynamicButton(
                title = CoreRes.strings.help.local(BaseAppConfig.appVersion),
                icon = CoreRes.images.icon_help.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToHelp) }
            )
            this += DynamicButton(
                title = CoreRes.strings.settings.local(),
                icon = CoreRes.images.icon_settings.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToNotification) }
            )
            this += DynamicButton(
                title = CoreRes.strings.terms.local(),
                icon = CoreRes.images.icon_termcondition.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToTermsOfService) }
            )
            this += DynamicButton(
                title = CoreRes.strings.privacy.local(),
                icon = CoreRes.images.icon_privacy.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToPrivacyPolicy) }
            )
            // Sign out does not log out directly: it opens a confirmation alert whose continue
            // button calls logOut, while cancel has no action and only closes the alert.
            this += DynamicButton(
                title = CoreRes.strings.sign_out.local(),
                icon = CoreRes.images.icon_logout.toDesc(),
                color = CoreRes.colors.amiRed,
                style = ButtonStyles.Text, action = {
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            title = CoreRes.strings.sign_out.local(),
                            message = CoreRes.strings.sign_out_message.local(AppConfig.appName),
                            positiveButton = DynamicButton(
                                title = CoreRes.strings.btn_continue.local(),
                                action = ::logOut
                            ),
                            negativeButton = DynamicButton(
                                title = CoreRes.strings.cancel.local(),
                                style = ButtonStyles.Text
                            )
                        )
                    )
                }
            )
        }

    /**
     * Each read builds a new Settings screen from the current prefs, so its toggles start from the
     * latest saved values.
     */
    private val settingsScreen
        get() = AccountScreen.Settings(
            buildList {
                // A mutable holder is shared by every toggle's lambda so each toggle copies from
                // the prefs left by the previous toggle, not from the snapshot taken when the
                // screen was built; otherwise two toggles in a row would overwrite each other.
                val ref = Ref.ObjectRef<NotificationPrefData>().apply { element = prefs.value }
                // The action flips the toggle's own state first, copies that value into the shared
                // prefs, then launches the save with both the holder and the toggle.
                this += DynamicToggle(
                    title = CoreRes.strings.confirm_purchase.local(),
                    isChecked = MutableStateFlow(ref.element.songPurchaseConfirmation),
                    action = {
                        it.isChecked.value = it.isChecked.value.not()
                        ref.element = ref.element.copy(songPurchaseConfirmation = it.isChecked.value)
                        scope.launch(block = NotificationPrefsSaveAction(ref, it))
                    })
                // One toggle per notification preference; replaceFirst swaps only the first entry
                // whose notificationType matches, so duplicates of a type would leave later
                // entries untouched.
                ref.element.notifications.forEach { pref ->
                    this += DynamicToggle(
                        title = pref.name,
                        isChecked = MutableStateFlow(pref.optIn),
                        action = {
                            it.isChecked.value = it.isChecked.value.not()
                            ref.element = ref.element.copy(
                                notifications = ref.element.notifications.replaceFirst(pref.copy(optIn = it.isChecked.value)) { ref1 ->
                                    ref1.notificationType == pref.notificationType
                                }
                            )
                            scope.launch(block = NotificationPrefsToggleAction(ref, it))
                        })
                }
            }
        )

    /**
     * The button changes with the venue: with no location it leads back to venue search, and with
     * a location it submits the code typed into promoCode, a flow created fresh for each screen.
     */
    private val promoCodeScreen
        get() = FeatureManager.location.let { loc: Location? ->
            val promoCode = MutableStateFlow("")
            AccountScreen.RedeemPromo(
                promoCode = promoCode,
                location = loc,
                btn = DynamicButton(
                    title = when (loc) {
                        null -> CoreRes.strings.account_back_to_venue.local()
                        else -> CoreRes.strings.account_promo_code_submit_button.local()
                    },
                    action = {
                        if (loc != null) {
                            // Receives the promoCode flow itself, not a copied string, along with
                            // the venue captured when the screen was built.
                            launchWithLoading(call = PromoCodeRedeemAction(promoCode, loc))
                        } else {
                            // onExit resets this module's screen state before control moves to the
                            // location search.
                            onExit()
                            CoreNavigator.navigate(NavAction.GoToLocationSearch)
                        }
                    }),
                changeVenueAction = {
                    onExit()
                    CoreNavigator.navigate(NavAction.GoToLocationSearch)
                }
            )
        }

    /**
     * Builds a paged transaction list that starts with no items and fills through
     * transactionPagingLoader; only Purchase items respond to a click.
     */
    private val transactionScreen: AccountScreen.Transactions
        get() {
            // The label uses playerId.toString(), so with no user the text "null" is passed to the
            // string.
            val playerIdLabel = CoreRes.strings.player_id.local(user.value?.playerId.toString())
            // Evaluated once when the screen is built
            val canInteractWithMusicDevice =
                FeatureManager.musicDevice?.run { canInteract && !isPaused() }
                    .isTrue()
            // The same playerIdLabel is shown as the holder's info and passed to every page load.
            return AccountScreen.Transactions(
                ItemManager(
                    holder = ItemHolder(
                        info = playerIdLabel,
                        items = emptyList()
                    ),
                    onClickItem = {
                        if (it is Transaction.Purchase) {
                            transactionPurchaseSheet(it, canInteractWithMusicDevice)
                        }
                    },
                    loadPage = { transactionPagingLoader(it, playerIdLabel) }
                )
            )
        }

    /**
     * Each read creates a screen with an empty list and immediately starts filling that list under
     * the loading indicator.
     */
    private val tournamentHistoryScreen
        get() = AccountScreen.TournamentHistory(MutableStateFlow(emptyList())).also { screen ->
            launchWithLoading(call = TournamentHistoryLoadAction(screen.tournamentSummaryList))
        }

    /**
     * Order matters: the base handler is initialized first, then the list gets a default without
     * the tournament entry, and only then does the flag collection start.
     */
    init {
        super.initialize()
        // A null argument leaves the tournament entry out until the flag's first value arrives.
        generatePersonalList()
        scope.launch {
            // collectLatest cancels any unfinished generatePersonalList call when a new value arrives.
            TournamentManager.showTournamentHistory.collectLatest { generatePersonalList(it) }
        }
    }

    /**
     * Runs the base onShow before deciding whether the tournament summary must be fetched.
     */
    override fun onShow() {
        super.onShow()
        // The tournament summary loads on show only while showTournamentHistory holds null.
        if (TournamentManager.showTournamentHistory.value == null) {
            scope.launch { tournamentMgr.getTournamentSummary() }
        }
    }

    /**
     * On logout the chat is reset to its single opening message so the next user does not see the
     * previous conversation.
     */
    override fun onUserStateChanged(state: UserState) {
        super.onUserStateChanged(state)
        if (state == UserState.Logout) {
            chatbotHandler.clearMessages()
        }
    }

    /**
     * Separate from the no-argument base initialize; it only hands the drop-in handler to the
     * payment manager.
     */
    fun initialize(dropInHandler: BaseDropInHandler) {
        paymentMgr.updateDropInHandler(dropInHandler)
    }

    /**
     * The when is used as an expression and lists every AccountScreen case, each mapped to a nav
     * bar; most bars just set a title and go back through onBackClick.
     */
    override fun updateNavbar(screen: AccountScreen) {
        super.updateNavbar(screen)
        _navBar.value = when (screen) {
            is AccountScreen.ManageAccount ->
                NavBar(
                    title = CoreRes.strings.manage_account.local(),
                    onClickBack = ::onBackClick
                )

            is AccountScreen.AutoReload ->
                NavBar(
                    title = CoreRes.strings.autoreloadtitle.local(),
                    subtitle = localeHandler.displayMoney(
                        paymentMgr.currWallet.balance,
                        paymentMgr.currency.value
                    ),
                    onClickBack = ::onBackClick
                )

            // Help's title is formatted with the short company name; the general list's help
            // button uses the app version.
            AccountScreen.Help ->
                NavBar(
                    title = CoreRes.strings.help.local(
                        BaseAppConfig.appCompanyShort
                    ), onClickBack = ::onBackClick
                )

            // Main and TournamentDetails have the same shape as the others; TournamentDetails
            // reuses the tournament history title.
            AccountScreen.Main ->
                NavBar(
                    title = CoreRes.strings.my_account.local(),
                    onClickBack = ::onBackClick
                )

            AccountScreen.PrivacyPolicy ->
                NavBar(
                    title = CoreRes.strings.privacy.local(),
                    onClickBack = ::onBackClick
                )

            is AccountScreen.RedeemPromo ->
                NavBar(
                    title = CoreRes.strings.redeem_promo.local(),
                    onClickBack = ::onBackClick
                )

            AccountScreen.ReferFriend ->
                NavBar(
                    title = CoreRes.strings.refer.local(),
                    onClickBack = ::onBackClick
                )

            AccountScreen.Terms ->
                NavBar(
                    title = CoreRes.strings.terms.local(),
                    onClickBack = ::onBackClick
                )

            is AccountScreen.Transactions ->
                NavBar(
                    title = CoreRes.strings.transaction_history.local(),
                    onClickBack = ::onBackClick
                )

            is AccountScreen.Password ->
                NavBar(
                    title = CoreRes.strings.accountPassword.local(),
                    onClickBack = ::onBackClick
                )

            is AccountScreen.UserProfile ->
                NavBar(
                    title = CoreRes.strings.account_profile.local(),
                    onClickBack = ::onBackClick)

            is AccountScreen.Settings ->
                NavBar(
                    title = CoreRes.strings.settings.local(),
                    onClickBack = ::onBackClick)

            is AccountScreen.TournamentHistory ->
                NavBar(
                    title = CoreRes.strings.tournament_history.local(),
                    onClickBack = ::onBackClick)

            // The chatbot bar differs: back first lets chatbotHandler send its exit event, then
            // performs the normal back.
            AccountScreen.TournamentDetails ->
                NavBar(
                    title = CoreRes.strings.tournament_history.local(),
                    onClickBack = ::onBackClick)

            is AccountScreen.SupportChatbot ->
                NavBar(
                    title = CoreRes.strings.get_support.local(),
                    onClickBack = {
                        chatbotHandler.onBackClick()
                        onBackClick()
                    }
                )
        }
    }

    /**
     * Screens that hold data load it on arrival: AutoReload reloads on the scope, while
     * ReferFriend and SupportChatbot hand off to their handlers' onShow; object screens are
     * matched with ==, class screens with is.
     */
    override fun onScreenChanged(state: AccountScreen) {
        super.onScreenChanged(state)
        if (state is AccountScreen.AutoReload) {
            scope.launch { screenChangedReload(state) }
        } else if (state == AccountScreen.ReferFriend) {
            referralHandler.onShow()
        } else if (state == AccountScreen.SupportChatbot) {
            chatbotHandler.onShow()
        }
    }

    /**
     * Screens built by getters, such as promo, settings, transactions, tournament history and
     * manage account, are new instances on every navigation, so their state never carries over.
     */
    override fun navigateAction(action: NavAction.Account) {
        with(logger) { dSafe { "$TAG navigateAction navAction: $action" } }
        // Account screens require an authenticated user
        if (user.value?.hasAuth.isTrue()) when (action) {
            NavAction.GoToTermsOfService -> navigate(AccountScreen.Terms)
            NavAction.GoToPrivacyPolicy -> navigate(AccountScreen.PrivacyPolicy)
            NavAction.GoToHelp -> navigate(AccountScreen.Help)
            NavAction.GoToPromoCode -> navigate(promoCodeScreen)
            NavAction.GoToReferFriend -> navigate(AccountScreen.ReferFriend)
            NavAction.GoToAccount -> navigate(AccountScreen.Main)
            NavAction.GoToNotification -> navigate(settingsScreen)
            // AutoReload receives the payment manager and whether the venue has a jukebox; a null
            // hasJukebox counts as false.
            NavAction.GoToAutoReload -> navigate(
                AccountScreen.AutoReload(
                    paymentMgr,
                    FeatureManager.hasJukebox.isTrue()
                )
            )

            NavAction.GoToTransactions -> navigate(transactionScreen)
            NavAction.GoToTournamentHistory -> navigate(tournamentHistoryScreen)
            NavAction.GoToTournamentDetails -> navigate(AccountScreen.TournamentDetails)
            NavAction.GoToManageAccount -> navigate(manageAccountHandler.manageAccountScreen)
            NavAction.GoToChatbot -> navigate(AccountScreen.SupportChatbot)
        } else CoreNavigator.navigate(NavAction.GoToLoginRequired)
    }

    /**
     * Screen state is reset before the base exit runs.
     */
    override fun onExit() {
        resetScreenState()
        super.onExit()
    }

    /**
     * Runs on the handler scope without waiting for the result; the sign-out confirm button uses
     * it.
     */
    internal fun logOut() {
        scope.launch { logOutSuspend() }
    }

    private suspend fun logOutSuspend() = userRepo.logOut().processFailure()

    /**
     * Saves a copy of the current prefs with only songPurchaseConfirmation changed, on the handler
     * scope.
     */
    internal fun updateSongPurchaseConfirmation(enabled: Boolean) {
        scope.launch { updateSongPurchaseConfirmationSuspend(enabled = enabled) }
    }

    private suspend fun updateSongPurchaseConfirmationSuspend(enabled: Boolean) = userRepo
        .updateNotificationPreferences(prefs.value.copy(songPurchaseConfirmation = enabled))
        .processFailure()

    /**
     * Runs the update under the loading indicator.
     */
    fun updateTournamentId(id: Int) {
        launchWithLoading { updateTournamentIdJob(id) }
    }

    /**
     * Only an explicit true adds the tournament entry; null and false both leave it out. With true
     * the order is manage account, auto reload, transactions, tournament history, promo and refer;
     * without it the fourth item is dropped.
     */
    internal fun generatePersonalList(withTournament: Boolean? = null) {
        _personalList.value = buildList {
            this += DynamicButton(
                title = CoreRes.strings.manage_account.local(),
                icon = CoreRes.images.icon_account.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToManageAccount) }
            )
            this += DynamicButton(
                title = CoreRes.strings.auto_reload.local(),
                icon = CoreRes.images.icon_autoreload.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToAutoReload) }
            )
            this += DynamicButton(
                title = CoreRes.strings.transaction_history.local(),
                icon = CoreRes.images.icon_transactionHistory.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToTransactions) }
            )
            if (withTournament == true) {
                this += DynamicButton(
                    title = CoreRes.strings.tournament_history.local(),
                    icon = CoreRes.images.ic_trophy.toDesc(),
                    style = ButtonStyles.Text,
                    action = { navigateAction(NavAction.GoToTournamentHistory) }
                )
            }
            this += DynamicButton(
                title = CoreRes.strings.redeem_promo.local(),
                icon = CoreRes.images.icon_promo.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToPromoCode) }
            )
            this += DynamicButton(
                title = CoreRes.strings.refer.local(),
                icon = CoreRes.images.icon_raf.toDesc(),
                style = ButtonStyles.Text,
                action = { navigateAction(NavAction.GoToReferFriend) }
            )
        }
    }

    /**
     * Holds the refer-a-friend screen state; pending and successful are internal and writable so
     * ReferralsLoadAction can fill them from outside.
     */
    class ReferralHandler {
        internal val _pending = MutableStateFlow(emptyList<Referral>())
        val pending = _pending.asStateFlow()
        internal val _successful = MutableStateFlow(emptyList<Referral>())
        val successful = _successful.asStateFlow()
        private val _referralAmount = MutableStateFlow(0)
        val referralAmount = _referralAmount.asStateFlow()
        private val _referralStatus = MutableStateFlow(ReferralStatus())
        val referralStatus = _referralStatus.asStateFlow()
        private val _referralQRCode = MutableStateFlow("")
        val referralQRCode = _referralQRCode.asStateFlow()
        private val _referralUrl = MutableStateFlow("")
        val referralUrl = _referralUrl.asStateFlow()
        /**
         * One tab per ReferralTabs entry, in declaration order.
         */
        val tabs = ReferralTabs.entries

        /**
         * Records a VIEW action before reloading, so each visit is reported once per onShow.
         */
        fun onShow() {
            userRepo.onReferralAction(ReferralAction.VIEW)
            loadReferralData()
        }

        /**
         * The referral list loads on its own coroutine without the indicator, while the four
         * lookups run one after another inside a single loading block.
         */
        fun loadReferralData() {
            loadReferrals()
            launchWithLoading {
                loadIsValid()
                loadQRCode()
                loadReferralAmount()
                loadReferralUrl()
            }
        }

        /**
         * Each loader writes its flow only through doSuccess, so after a failure the flow keeps
         * its previous value.
         */
        private suspend fun loadIsValid() {
            userRepo.getReferralStatus()
                .processFailure()
                .doSuccess { _referralStatus.value = it }
        }

        private suspend fun loadQRCode() {
            userRepo.getReferralQRCodeBase64()
                .processFailure()
                .doSuccess { _referralQRCode.value = it }
        }

        /**
         * Stores the amount the repo returns in cents, starting from 0 before any load succeeds.
         */
        private suspend fun loadReferralAmount() {
            userRepo.getReferralAmountCents()
                .processFailure()
                .doSuccess { _referralAmount.value = it }
        }

        private suspend fun loadReferralUrl() {
            userRepo.getReferralUrl()
                .processFailure()
                .doSuccess { _referralUrl.value = it }
        }

        /**
         * Fire-and-forget load; on success the data goes to ReferralsLoadAction, which receives
         * this handler.
         */
        private fun loadReferrals() {
            scope.launch {
                userRepo.getReferrals()
                    .processFailure()
                    .doSuccess {
                        ReferralsLoadAction(this@ReferralHandler)(it)
                    }
            }
        }
    }

    /**
     * Holds the support chat state: the message list, typing and feedback flags, the chat count
     * and the feedback given in the session.
     */
    class ChatbotHandler : KoinComponent {
        internal val chatbotRepo by inject<ChatbotRepo>()

        /**
         * Set to 150 and exposed to callers; onQuerySubmitted itself does not check the query
         * against it.
         */
        val QUERY_CHAR_LIMIT = 150
        /**
         * Starts as Feedback.None and keeps the last feedback given, which is reported when the
         * user leaves the chat.
         */
        private var storedFeedback = Feedback.None
        /**
         * The conversation always starts as a one-item list holding the chatbot opening message;
         * clearMessages restores the same state.
         */
        internal val _supportMessages = MutableStateFlow(
            SupportMessage(
                author = SupportAuthor.CHATBOT,
                message = CoreRes.strings.chatbot_opening_message.local()
            ).asList()
        )
        val supportMessages = _supportMessages.asStateFlow()
        private val _supportTyping = MutableStateFlow(false)
        val supportTyping = _supportTyping.asStateFlow()
        internal val _showFeedback = MutableStateFlow(false)
        val showFeedback = _showFeedback.asStateFlow()
        /**
         * Starts at MAX_CHAT_PER_DAY (20); only code in this module can set it.
         */
        var chatsRemaining = MAX_CHAT_PER_DAY
            internal set

        /**
         * Prefixes the title, then formats each message by author and joins them with single
         * newlines; any author other than CHATBOT is formatted as the user. Opening message plus
         * one question gives the title then two formatted lines.
         */
        val chatLog
            get() = CoreRes.strings.chatbot_support_history_title.local() +
                    _supportMessages.value.joinToString("\n") {
                        when (it.author) {
                            SupportAuthor.CHATBOT ->
                                CoreRes.strings.chatbot_support_message.local(it.message)

                            else ->
                                CoreRes.strings.chatbot_user_message.local(it.message)
                        }
                    }

        /**
         * Asks the repo for the bot instructions each time the chat screen appears.
         */
        fun onShow() {
            chatbotRepo.getInstructions()
        }

        /**
         * Reports the remaining chat count and stored feedback with the exit event; the nav bar
         * calls it before going back.
         */
        fun onBackClick() {
            eventMgr.sendEvent(
                AppEvent.ChatBotExited(chatsRemaining, storedFeedback)
            )
        }

        /**
         * The user's message is appended and the typing indicator turned on before the network
         * call; the reply is handled only if the remaining-chat lookup succeeds, after a
         * one-second delay, and the indicator is cleared afterwards either way.
         */
        fun onQuerySubmitted(query: String) {
            scope.launch {
                val siteQuery = query
                // += builds a new list, so the StateFlow emits and observers see the added
                // message.
                _supportMessages.value += SupportMessage(SupportAuthor.USER, siteQuery)
                _showFeedback.value = false
                _supportTyping.value = true
                chatbotRepo.getRemainingChats()
                    .processFailure().doSuccess {
                        delay(1.seconds)
                        ChatbotQuerySubmission(this@ChatbotHandler, query)(it)
                    }
                _supportTyping.value = false
            }
        }

        /**
         * Appends a fixed bot reply; the query submission code calls it and limitReachedMessage.
         */
        internal fun fallbackMessage() {
            _supportMessages.value += SupportMessage(
                author = SupportAuthor.CHATBOT,
                message = CoreRes.strings.chatbot_fallback_message.local()
            )
        }

        internal fun limitReachedMessage() {
            _supportMessages.value += SupportMessage(
                author = SupportAuthor.CHATBOT,
                message = CoreRes.strings.chatbot_limit_message.local()
            )
        }

        /**
         * The feedback is stored, the feedback prompt hidden and a toast shown in every case; it
         * is sent to the repo only when a scored bot reply can be paired with the message before
         * it.
         */
        fun onUserFeedback(feedback: Feedback) {
            storedFeedback = feedback
            // Finds the newest bot message with a nonzero hash, skipping unscored bot messages.
            // For [opening, question, reply with hash 42] this gives index 2.
            val replyIndex = _supportMessages.value.indexOfLast {
                it.author == SupportAuthor.CHATBOT && it.hash != 0
            }
            // Must be above 0 because the paired query is read one index back; -1 (no match) and 0
            // both skip the store.
            if (replyIndex > 0) {
                val out = _supportMessages.value[replyIndex]
                val `in` = _supportMessages.value[replyIndex - 1]
                scope.launch {
                    chatbotRepo.storeSupportBotEntry(
                        requestId = out.hash,
                        query = `in`.message,
                        response = out.message,
                        feedback = feedback
                    )
                }
            }
            _showFeedback.value = false
            CoreNavigator.showToast(
                ToastData(
                    title = CoreRes.strings.chatbot_feedback_toast.local(),
                    icon = AppConfig.appIcon
                )
            )
        }

        fun onClickNavigateHelp() {
            CoreNavigator.navigate(NavAction.GoToHelp)
        }

        /**
         * A failed lookup has no data, so orZero turns it into 0.
         */
        internal suspend fun getRemainingChats(): Int = chatbotRepo.getRemainingChats()
            .dataOrNull.orZero()

        internal fun clearMessages() {
            _supportMessages.value = SupportMessage(
                author = SupportAuthor.CHATBOT,
                message = CoreRes.strings.chatbot_opening_message.local()
            ).asList()
        }

        /**
         * Shared by all instances; 20 is the starting chat count.
         */
        companion object {
            val MAX_CHAT_PER_DAY = 20
        }
    }

    /**
     * Builds the manage-account screens and handles profile and password edits, biometric login
     * and account deletion.
     */
    class ManageAccountHandler {
        /**
         * Emits null when the user turns biometrics off from the toggle.
         */
        internal val _onBioStatusChanged = MyMutableSharedFlow<String?>()
        val onBioStatusChanged = _onBioStatusChanged.asSharedFlow()

        /**
         * A new screen per read whose save callback validates and then prompts for the password.
         */
        internal val userProfileScreen
            get() = AccountScreen.UserProfile(
                onSave = ::updateUserProfile
            )

        internal val passwordScreen
            get() = AccountScreen.Password(
                onSave = ::updateUserPassword
            )

        /**
         * biometricEnabled starts from the stored biometric status at build time and is shared by
         * the toggle and onBiometricSuccess, so either can update what the screen shows.
         */
        internal val manageAccountScreen: AccountScreen.ManageAccount
            get() {
                val biometricEnabled = MutableStateFlow(loginRepo.biometricStatus == BiometricStatus.Enabled)
                return AccountScreen.ManageAccount(
                    btns = listOf(
                        DynamicButton(
                            title = CoreRes.strings.account_profile.local(),
                            style = ButtonStyles.Custom,
                            action = { navigate(userProfileScreen) }
                        ),
                        DynamicButton(
                            title = CoreRes.strings.accountPassword.local(),
                            style = ButtonStyles.Custom,
                            action = { navigate(passwordScreen) }
                        )
                    ),
                    deleteBtn = DynamicButton(
                        title = CoreRes.strings.account_delete.local(),
                        icon = CoreRes.images.ic_trashcan.toDesc(),
                        color = CoreRes.colors.amiRed,
                        style = ButtonStyles.Text,
                        action = ::deleteAccount
                    ),
                    biometricToggle = DynamicToggle(
                        title = CoreRes.strings.account_biometric.local(),
                        isChecked = biometricEnabled,
                        action = {
                            with(logger) { vSafe { "toggle occurred" } }
                            if (it.isChecked.value.not())
                                CoreNavigator.sendAlert(
                                    CustomAlert.TextInput(
                                        hideInput = true,
                                        title = CoreRes.strings.password.local(),
                                        oldText = "",
                                        hint = CoreRes.strings.enterPasswordTitle.local(),
                                        message = CoreRes.strings.biometric_password_message.local(),
                                        posAction = { password ->
                                            validationRules.value.password.validate(
                                                password,
                                                CoreRes.strings.password.local()
                                            )?.let { alert -> CoreNavigator.sendAlert(alert) } ?: launchWithLoading {
                                                // Runs only when the entered password passes the
                                                // validation rules; otherwise the validation alert
                                                // is shown and this never starts.
                                                BioCheckAction(password, biometricEnabled, this@ManageAccountHandler).run()
                                            }
                                        }
                                    )
                                )
                            else {
                                // Turning biometrics off needs no password: the status, the toggle
                                // and the change flow are all updated at once.
                                loginRepo.biometricStatus = BiometricStatus.Disabled
                                it.isChecked.value = false
                                _onBioStatusChanged.tryEmit(null)
                            }
                        }
                    ).takeIf { BackendManager.hasBiometrics },
                    onBiometricSuccess = {
                        biometricEnabled.value = true
                        loginRepo.biometricStatus = BiometricStatus.Enabled
                    })
            }

        /**
         * Checks the new password against the rules; a failure shows its alert, a pass shows a
         * confirmation whose continue button starts the request on the scope without the loading
         * indicator.
         */
        internal fun updateUserPassword(oldPass: String, newPass: String) {
            validationRules.value.password.validate(
                newPass,
                CoreRes.strings.accountPassword.local()
            )?.let { CoreNavigator.sendAlert(it) } ?: CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = CoreRes.strings.account_management_confirm_title.local(),
                    message = CoreRes.strings.account_management_confirm_message.local(),
                    positiveButton = DynamicButton(
                        title = SharedRes.strings.btn_continue.local(),
                        action = { scope.launch { updateUserPasswordRequest(oldPass, newPass) } }
                    ),
                    negativeButton = DynamicButton(
                        title = CoreRes.strings.cancel.local(),
                        style = ButtonStyles.Text))
            )
        }

        /**
         * Email is checked first and the username only if email passes, so just the first error is
         * shown; when both pass the user must enter their password before the request runs under
         * the loading indicator.
         */
        internal fun updateUserProfile(email: String, username: String) {
            (validationRules.value.email.validate(
                email,
                CoreRes.strings.labelEmailAddress.local()
            ) ?: validationRules.value.username.validate(
                username,
                CoreRes.strings.supportUsername.local()
            ))?.let { CoreNavigator.sendAlert(it) } ?: CoreNavigator.sendAlert(
                CustomAlert.TextInput(
                    hideInput = true,
                    title = CoreRes.strings.password.local(),
                    hint = CoreRes.strings.enterPasswordTitle.local(),
                    message = CoreRes.strings.enterPasswordMessage.local(),
                    posAction = { launchWithLoading { updateUserProfileRequest(it, email, username) } }
                )
            )
        }

        /**
         * Does nothing unless verifyUserValidation passes; otherwise it shows a warning that
         * includes the default currency symbol, with continue leading to
         * deleteAccountConfirmation.
         */
        private fun deleteAccount() {
            if (verifyUserValidation()) {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = CoreRes.strings.deleteAccountWarningTitle.local(),
                        message = CoreRes.strings.deleteAccountWarningMessage.local(
                            AppConfig.defaultCurrency.symbol
                        ),
                        positiveButton = DynamicButton(
                            title = CoreRes.strings.btn_continue.local(),
                            action = { deleteAccountConfirmation() },
                        ),
                        negativeButton = DynamicButton(
                            title = CoreRes.strings.exitNow.local(),
                            style = ButtonStyles.Text
                        )
                    )
                )
            }
        }
    }
}
