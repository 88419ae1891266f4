/*
 * Keeps the signed-in user, their notification and player preferences, and a set of acknowledged
 * wallet currencies in state flows that mirror copies in DataStoreHandler, and refreshes them
 * through UserService. Most writes go to both the store and the flow, so the stored copy is what
 * start-up and log out restore. The init block starts collectors that load everything and react to
 * forced log outs, device check-ins, wallet changes and new player auth, feeding loadUser,
 * triggerLogOut or updateUserWallet. Log out has two steps: triggerLogOut stores a user holding
 * only a reason, and onLogOut later copies that stored user into the flow and resets preferences
 * except the theme.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreHandler
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.ReferralAction
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.ReferralStatusJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.paging.TransactionsPagingSource
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.service.UserService
import garrorix.libraries.repositories.util.AppConfig
import android.graphics.Bitmap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.repository.WalletPub
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.repository.toResource
import com.bradanix.core_ui.util.replaceFirst
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

/**
 * One instance shares these flows across the app; store and coroutineContext are handed to
 * BaseRepo, and scope, used below for every launch and withContext, is inherited from it.
 */
@Singleton
class UserRepoImpl @Inject constructor(
    internal val userService: UserService,
    private val eventSender: EventSender,
    private val walletPub: WalletPub,
    private val authPub: AuthPub,
    internal val store: DataStoreHandler,
    private val appConfig: AppConfig,
    apiClient: ApiClient,
    coroutineContext: CoroutineContext
) : BaseRepo(store, coroutineContext), UserRepo, UserPub {

    /**
     * Holds the code from the last successful getReferralCode; onReferralAction attaches it to
     * referral action events.
     */
    internal var referralCode: String = ""
    /**
     * Seeded with the default currency so isNewWalletAndAck never reports it, and extended by each
     * successful loadUser with the user's wallet currencies.
     */
    private val ackdWallets = mutableSetOf(appConfig.defaultCurrency)

    /**
     * Starts from the stored user so the last known user is visible before any network load
     * finishes.
     */
    internal val _user = MutableStateFlow(store.user)
    override val user = _user.asStateFlow()

    /**
     * Falls back to defaults when nothing is stored.
     */
    internal val _notificationPrefs = MutableStateFlow(store.notificationPreferences ?: NotificationPreferencesJson())
    override val notificationPrefs = _notificationPrefs.asStateFlow()

    internal val _playerPrefs = MutableStateFlow(store.playerPreferences ?: PlayerPreferencesJson())
    override val playerPrefs = _playerPrefs.asStateFlow()

    /**
     * Each read builds a new Pager with its own TransactionsPagingSource, so separate reads do not
     * share pages; the first load and later pages both request 40 items.
     */
    override val transactions: Flow<PagingData<TransactionJson>>
        get() = Pager(
            PagingConfig(pageSize = 40, enablePlaceholders = false, initialLoadSize = 40),
            pagingSourceFactory = { TransactionsPagingSource(userService) }
        ).flow

    /**
     * Persisted flag that reads false until set, backed directly by the store rather than a flow.
     */
    override var referralDataPendingSuccessMessage: Boolean
        get() = store.getBoolean("referralDataPendingSuccessMessage", false)
        set(value) = store.setBoolean("referralDataPendingSuccessMessage", value)

    init {
        // The five launches run independently in scope, so no order among them is guaranteed.
        scope.launch {
            init()
        }

        scope.launch {
            // collectLatest cancels a running handler when a new reason arrives, but triggerLogOut
            // does not suspend, so each reason still reaches the store.
            apiClient.forceLogOut.collectLatest { triggerLogOut(it) }
        }

        scope.launch {
            // Zero values are skipped; any other emission rechecks that the user has a wallet for
            // the checked-in device's currency.
            store.checkIn
                .filterNot { it == 0 }
                .collectLatest {
                    store.checkedInLocation?.device?.let { device ->
                        verifyWalletForCurrency(_user.value, device.currency)
                    }
                }
        }

        scope.launch {
            walletPub.walletChanged
                .filterNotNull()
                .collectLatest { updateUserWallet(it) }
        }

        scope.launch {
            // Skips empty auth and reloads the user with the new id and token, which also
            // refreshes the stored user and the flow.
            authPub.playerAuth
                .filterNot { it.isEmpty() }
                .collectLatest { loadUser(it.id, it.authToken) }
        }
    }

    /**
     * Runs in sequence, user first so checkSavedLogin sees the fresh authentication state; the
     * preference loads run whether or not the user load succeeded.
     */
    override suspend fun init() {
        loadUser()
        loadPlayerPreferences()
        loadNotificationPreferences()
        checkSavedLogin()
    }

    private suspend fun checkSavedLogin() {
        // SSO links are fetched only for an authenticated user with no saved login credential.
        if (_user.value.isAuthenticated && store.savedLoginCred == null) {
            userService.getSSOLinks().doSuccess { SavedLoginSaver(this).save(it) }
        }
    }

    override suspend fun onLogIn() {
        loadPlayerPreferences()
        loadNotificationPreferences()
    }

    override suspend fun onLogOut() {
        // Takes the user from the store, which triggerLogOut has already replaced with a user
        // carrying only the log out reason.
        _user.value = store.user
        _notificationPrefs.value = NotificationPreferencesJson()
        store.notificationPreferences = _notificationPrefs.value
        // Only the theme survives a log out
        _playerPrefs.value = PlayerPreferencesJson(
            mapOf(PlayerPreferencesJson.Keys.Theme to _playerPrefs.value.playerTheme.toString())
        )
        store.playerPreferences = _playerPrefs.value
        eventSender.sendSignOutEvent()
    }

    override suspend fun loadUser() {
        // Reloads with the current id and the stored authentication token.
        loadUser(user.value.id, user.value.authentication)
    }

    internal suspend fun loadUser(id: Int, auth: String) {
        withContext(scope.coroutineContext) {
            userService.getUser(id, auth).also { result ->
                if (result is Success) {
                    val user = result.data
                    store.user = user
                    _user.value = user
                    // Acknowledges every currency the server already lists, so isNewWalletAndAck
                    // only reports wallets that appear after this load.
                    ackdWallets.addAll(user.wallets.map { it.currency.id })
                    eventSender.sendUserIdentifyEvent(user)
                    // When a device is checked in, its currency may have no wallet yet;
                    // verifyWalletForCurrency then passes a new Wallet for it to updateUserWallet.
                    store.checkedInLocation?.device?.let {
                        verifyWalletForCurrency(user, it.currency)
                    }
                }
            }
        }
    }

    override suspend fun updateUser(email: String, username: String) = withContext(scope.coroutineContext) {
        // Reloads the user after a successful update so the flow and store show the server's
        // values.
        userService.updateUser(email, username).doSuccess {
            loadUser()
        }
    }

    override suspend fun checkPassword(password: String): Completed<Unit> = withContext(scope.coroutineContext) {
        val userJson = user.value
        // An empty user gets the failure without any network call.
        if (userJson.isEmpty()) return@withContext BaseFailure(WebResult.INVALID_AUTHENTICATION)
        // The returned auth token replaces the user's authentication; map { } drops the payload so
        // callers see only success or failure.
        userService.checkPassword(userJson.email, password)
            .doSuccess { auth ->
                _user.value = userJson.copy(authentication = auth.authToken).also { store.user = it }
            }
            .map { }
    }

    override suspend fun updateUserPassword(current: String, new: String): Completed<String> = withContext(scope.coroutineContext) {
        val userJson = user.value
        if (userJson.isEmpty()) return@withContext BaseFailure(WebResult.INVALID_AUTHENTICATION)
        // The success data is the new authentication token, stored on the user and also returned
        // to the caller.
        userService.updateUserPassword(current, new).also { result ->
            if (result is Success) {
                _user.value = userJson.copy(authentication = result.data).also { store.user = it }
            }
        }
    }

    override suspend fun resetPassword(userId: String) = withContext(scope.coroutineContext) {
        userService.resetPassword(userId)
    }

    override suspend fun resendEmailValidation() = withContext(scope.coroutineContext) {
        userService.resendEmailValidation()
    }

    override suspend fun loadNotificationPreferences(): Completed<Unit> = withContext(scope.coroutineContext) {
        userService.getNotificationPreferences().doSuccess {
            store.notificationPreferences = it
            _notificationPrefs.value = it
        }.map { }
    }

    override suspend fun updateNotificationPreferences(prefs: NotificationPreferencesJson): Completed<Unit> {
        // Equal preferences return success without a network call.
        if (notificationPrefs.value == prefs) return Unit.toResource()
        return withContext(scope.coroutineContext) {
            userService.updateNotificationPreferences(prefs).doSuccess {
                // Stores the prefs that were sent, not a server response, once the call succeeds.
                store.notificationPreferences = prefs
                _notificationPrefs.value = prefs
            }
        }
    }

    override suspend fun loadPlayerPreferences(): Completed<Unit> = withContext(scope.coroutineContext) {
        userService.getPlayerPreferences().doSuccess {
            store.playerPreferences = it
            _playerPrefs.value = it
        }.map { }
    }

    override suspend fun updatePlayerPreferences(prefs: Map<PlayerPreferencesJson.Keys, String>): Completed<PlayerPreferencesJson> {
        // Nothing to send when every given preference already has that value
        if (prefs.all { (key, value) -> playerPrefs.value.prefs[key] == value }) {
            // An empty map also lands here, since all is true when there are no entries.
            return playerPrefs.value.toResource()
        }

        return withContext(scope.coroutineContext) {
            userService.updatePlayerPreferences(PlayerPreferencesJson(prefs)).also { result ->
                if (result is Success) {
                    // Merges into the stored preferences rather than the flow value, so keys
                    // missing from the response keep their stored values.
                    val newPrefs = (store.playerPreferences?.prefs ?: mutableMapOf()).toMutableMap()

                    // Compares the response value with the stored one before merging. Example:
                    // stored "false" and response "true" sends the enabled event; a response
                    // without the key gives null, which counts as changed when a value was stored
                    // but falls to the empty else branch.
                    result.data.prefs[PlayerPreferencesJson.Keys.AutoReloadEnabled]?.toBoolean().let { isAutoReloadEnabled ->
                        val hasChangedAutoReloadEnabled = isAutoReloadEnabled != newPrefs[PlayerPreferencesJson.Keys.AutoReloadEnabled]?.toBoolean()
                        if (hasChangedAutoReloadEnabled) {
                            when(isAutoReloadEnabled) {
                                true -> eventSender.sendAutoReloadEnabledEvent()
                                false -> eventSender.sendAutoReloadDisabledEvent()
                                else -> { }
                            }
                        }
                    }

                    result.data.prefs.forEach { (key, value) -> newPrefs[key] = value }
                    // The caller receives the raw server result, while the flow and store hold the
                    // merged map.
                    _playerPrefs.value = PlayerPreferencesJson(newPrefs).also { store.playerPreferences = it }
                }
            }
        }
    }

    override suspend fun getTheme(isNightModeActive: Boolean): Theme {
        // Night mode forces DarkMode whatever the saved preferences say.
        if (isNightModeActive) {
            val prefs = PlayerPreferencesJson(
                mapOf(PlayerPreferencesJson.Keys.Theme to Theme.DarkMode.toString())
            )
            // Signed-in users send DarkMode to the server and the result is ignored; otherwise
            // only the store is written, and playerPrefs keeps its current value.
            if (user.value.isAuthenticated) { updatePlayerPreferences(prefs.prefs) } else { store.playerPreferences = prefs }
            return prefs.playerTheme
        }

        // Signed-out users get the local preference without any network call.
        if (!user.value.isAuthenticated) {
            return playerPrefs.value.playerTheme
        }

        // When the preferences hold no Theme key, loads them from the server once and then uses
        // whatever theme the preferences give.
        if (!playerPrefs.value.prefs.containsKey(PlayerPreferencesJson.Keys.Theme)) {
            loadPlayerPreferences()
        }
        return playerPrefs.value.playerTheme
    }

    override suspend fun checkPolicyStatus(): Completed<JsonObject> {
        return userService.checkPolicyStatus()
    }

    internal fun triggerLogOut(reason: LogOutReason) {
        // Only the store changes; the user flow keeps the old user until onLogOut copies the
        // stored one in.
        store.user = UserJson(logOutReason = reason)
    }

    override suspend fun logOut(logOutReason: LogOutReason) = withContext(scope.coroutineContext) {
        // Local state is cleared before the server call, so the stored user is replaced even when
        // the server log out fails.
        triggerLogOut(logOutReason)
        userService.logOut()
    }

    override suspend fun deleteUser() = withContext(scope.coroutineContext) {
        userService.deleteUser()
    }

    internal fun verifyWalletForCurrency(user: UserJson, currency: String) {
        // Only an authenticated user without a wallet in that currency gets a new Wallet built
        // from the currency code.
        if (user.isAuthenticated && user.getWallet(currency) == null) {
            updateUserWallet(Wallet(Currency.valueOf(currency)))
        }
    }

    internal fun updateUserWallet(wallet: Wallet) {
        // Builds from the stored user rather than _user; replaceFirst gets the new wallet and a
        // predicate that matches the same currency.
        val newUser = store.user.run {
            copy(wallets = wallets.replaceFirst(wallet) { it.currency == wallet.currency })
        }
        store.user = newUser
        _user.value = newUser
    }

    override fun isNewWalletAndAck(currency: String): Boolean {
        // Returns true once per currency for a non-empty user and records it, so a second call
        // with the same code returns false; the default currency and currencies from the last
        // loadUser always give false.
        return if (_user.value.isNotEmpty() && !ackdWallets.contains(currency)) {
            ackdWallets.add(currency)
            true
        } else {
            false
        }
    }

    override suspend fun getUserReferStatus() = withContext(scope.coroutineContext) {
        userService.getUserReferStatus()
    }

    override suspend fun referFriendsIsValid(): Completed<ReferralStatusJson> {
        return withContext(scope.coroutineContext) {
            userService.referFriendIsValid()
        }
    }

    override suspend fun getReferralQRCode(): Completed<Bitmap> {
        // Chains the steps: getReferralCode feeds getReferralUrl, whose URL is passed to
        // fetchReferralQrBitmap.
        return getReferralUrl().reduce { url -> fetchReferralQrBitmap(url) }
    }

    override suspend fun getReferralUrl(): Completed<String> {
        // Wraps the code in a fixed URL prefix; fetching the code also refreshes referralCode.
        return getReferralCode().map { code ->
            "https://referral.example/$code"
        }
    }

    override suspend fun getReferralAmountCents(): Completed<Int> {
        return withContext(scope.coroutineContext) {
            userService.getReferralAmountCents()
        }
    }

    override fun onReferralAction(action: ReferralAction) {
        // Uses the cached referralCode, so events carry the code from the last successful
        // getReferralCode.
        eventSender.sendReferralActionEvent(action, referralCode)
    }

    private suspend fun getReferralCode(): Completed<String> = withContext(scope.coroutineContext) {
        userService.getReferralCode().doSuccess {
            referralCode = it
        }
    }

}
