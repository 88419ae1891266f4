/*
 * Holds the signed-in user, the notification preferences and the referral amount in state flows,
 * keeps the first two mirrored in Store, and passes most remote calls through to UserService. On
 * construction it reloads data for a stored user, fetches the referral amount and subscribes to
 * forced logouts, then runs BaseRepo's initialize. An auth change sets a placeholder user and then
 * loads the full user followed by the preferences. Player-funds changes are merged into the
 * current user's wallets, and changes to the user or token go through onUserUpdated so that Store
 * and the flow stay in step.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.MigrationAlertType
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.data.user.ReferralAction
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.service.UserService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.ForceUserLogout
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.replaceFirst
import com.bradanix.core_kmm.shared.util.toResource
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

internal class UserRepoImpl(
    private val userService: UserService,
    private val forceUserLogout: ForceUserLogout,
    private val eventMgr: EventManager
) : BaseRepo(), UserRepo {

    /**
     * Seeded from Store so a persisted user is visible before any network call finishes.
     */
    private val _user = MutableStateFlow(Store.user)
    override val user = _user.asStateFlow()
    /**
     * Written only when getReferralCode succeeds, so onReferralAction sends the initial value
     * until a code has been fetched.
     */
    private var referralCode: String = ""
    override val forceLogout = forceUserLogout.forceLogout
    /**
     * Holds 0 until the fetch launched in init completes.
     */
    private val _referralAmount = MutableStateFlow(0)
    override val referralAmount = _referralAmount.asStateFlow()

    /**
     * Starts from the stored preferences, or from a default NotificationPrefData when none are
     * stored.
     */
    private val _notificationPrefs = MutableStateFlow(Store.notificationPref ?: NotificationPrefData())
    override val notificationPrefs = _notificationPrefs.asStateFlow()

    // Whether a referral success message is still waiting to be shown
    override var referralDataPendingSuccessMessage: Boolean
        get() = Store.base.getBoolean("referralDataPendingSuccessMessage", false)
        set(value) { Store.base.setPrimitive("referralDataPendingSuccessMessage", value) }

    init {
        // Reload starts only when a user was persisted; otherwise onAuthChanged triggers it later.
        user.value?.toPlayerAuth()?.let { loadUserData(it) }

        // Falls back to a default amount when the referral amount can't be loaded
        scope.launch {
            _referralAmount.value = getReferralAmountCents().dataOrNull ?: 300
        }

        scope.launch {
            // collectLatest runs logOut for each emission, and a newer emission cancels a logout
            // still in progress; the finally block in logOut still clears the user in that case.
            forceUserLogout.forceLogout.collectLatest { logOut() }
        }

        // Runs after the flows and the collectors above have been set up.
        super.initialize()
    }

    /**
     * The single write path that keeps Store.user and the flow equal; passing null clears both.
     */
    private fun onUserUpdated(user: User?) {
        Store.user = user
        _user.value = user
    }

    private fun updateUserWallet(wallet: Wallet) {
        // Returns early when the stored wallet for that currency already equals the new one. For
        // example, identical funds pushed twice trigger only one user update.
        if (_user.value?.getWallet(wallet.currency) == wallet) return
        scope.launch {
            // replaceFirst uses a currency match, so only the wallet for the same currency is
            // swapped.
            onUserUpdated(_user.value?.let { current ->
                current.copy(wallets = current.wallets.replaceFirst(wallet) {
                    it.currency == wallet.currency
                })
            })
        }
    }

    override fun onPlayerFundsChanged(playerFunds: PlayerFunds) {
        // The base handler runs first, and then the funds are folded into the user's wallets.
        super.onPlayerFundsChanged(playerFunds)

        updateUserWallet(playerFunds.toWallet())
    }

    override suspend fun getTransactions(page: Int, resultsPerPage: Int, purchaseType: Transaction.Purchase.Type?) = userService.getTransactions(page, resultsPerPage, purchaseType)

    /**
     * Reuses the current user's id and token, and does nothing when no user is held.
     */
    override suspend fun loadUser() {
        user.value?.toPlayerAuth()?.let { loadUser(it) }
    }

    override fun onLogOut() {
        onUserUpdated(null)
    }

    override suspend fun loadUser(playerAuth: PlayerAuth) {
        // On failure the in-memory user falls back to the persisted one, with this token, when it
        // belongs to the same account; otherwise any placeholder set by onAuthChanged is kept.
        userService.getUser(playerAuth.id, playerAuth.authToken).processWith<BaseFailure<*>>(
            onFailure = {
                Store.user?.takeIf { stored -> stored.playerId == playerAuth.id }
                    ?.let { stored -> _user.value = stored.copy(authentication = playerAuth.authToken) }
            },
            onSuccess = { userWithoutAuth ->
                val newUser = userWithoutAuth.copy(authentication = playerAuth.authToken)
                onUserUpdated(newUser)
                eventMgr.sendEvent(AppEvent.UserIdentifyEvent(newUser, Store.base.deviceUUID))
            }
        )
    }

    override suspend fun resendValidation() = userService.resendValidation()
    /**
     * On success the whole user is reloaded from the server rather than patched locally.
     */
    override suspend fun updateUser(email: String, username: String) = userService.updateUser(email, username).doSuccess { loadUser() }
    /**
     * Needs a current user for its email. On success the returned token replaces the old one, and
     * map drops the payload. With no user, it returns InvalidAuth without a request.
     */
    override suspend fun checkPassword(password: String): Completed<Unit> = user.value?.let {
        userService.checkPassword(it.email, password).doSuccess { data ->
            onUserUpdated(it.copy(authentication = data.authToken))
        }.map { }
    } ?: BaseFailure(BaseError.InvalidAuth)
    override suspend fun updateUserPassword(current: String, newPassword: String): Completed<String>{
        // The user is captured before the call, so the new token is applied to that snapshot.
        val oldUser = user.value ?: return BaseFailure(BaseError.InvalidAuth)
        return userService.updateUserPassword(current, newPassword).doSuccess {
            onUserUpdated(oldUser.copy(authentication = it))
        }
    }

    override suspend fun resetPassword(userId: String) = userService.resetPassword(userId)
    override suspend fun resendEmailValidation(): Completed<Unit> = userService.resendValidation()

    /**
     * With no user, it fails with InvalidRequest and makes no request. On success it updates both
     * the flow and Store.
     */
    override suspend fun loadNotificationPreferences(): Completed<Unit> = user.value?.let {
        userService.getNotificationPreferences().doSuccess {
            _notificationPrefs.value = it
            Store.notificationPref = it
        }.map {}
    } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Preferences equal to the current ones succeed at once without a request.
     */
    override suspend fun updateNotificationPreferences(prefs: NotificationPrefData) = if (notificationPrefs.value != prefs) {
        userService.updateNotificationPreferences(prefs).doSuccess {
            Store.notificationPref = prefs
            _notificationPrefs.value = prefs
        }
    } else {
        Unit.toResource()
    }

    override suspend fun checkPolicyStatus() = userService.checkPolicyStatus()

    override suspend fun logOut(): Completed<Unit> {
        // The server is told while the user's token is still stored. The user is cleared even when
        // this is cancelled, so a forced logout whose request is refused again ends here.
        return try {
            if (_user.value != null) {
                userService.logOut()
            } else {
                Unit.toResource()
            }
        } finally {
            onLogOut()
        }
    }

    override suspend fun deleteUser() = userService.deleteUser()
    /**
     * The referral URL is fetched first, and its value is then passed into the QR-code request.
     */
    override suspend fun getReferralQRCodeBase64() = getReferralUrl().reduce {
        userService.getReferralQRCodeBase64(it)
    }

    override suspend fun getReferrals() = userService.getReferrals()
    override suspend fun getReferralStatus() = userService.getReferralStatus()
    /**
     * For example, the code ABC gives the redirect URL followed by ?referralCode=ABC.
     */
    override suspend fun getReferralUrl() = getReferralCode().map { "${AppConfig.redirectUrl}?referralCode=$it" }
    override suspend fun getReferralAmountCents() = userService.getReferralAmountCents().doSuccess {
        _referralAmount.value = it
    }

    /**
     * Calls BaseRepo's handler directly, so the wallet merge in this class's override does not run
     * here.
     */
    override suspend fun getPlayerFunds() = userService.getPlayerFunds().doSuccess {
        super.onPlayerFundsChanged(it)
    }

    override fun onAuthChanged(playerAuth: PlayerAuth?) {
        super.onAuthChanged(playerAuth)

        // A placeholder user holds only the id and token until loadUser fills in the rest. A null
        // auth clears the flow but leaves Store.user as it is.
        _user.value = playerAuth?.let { User(it.id, it.authToken, "") }
        playerAuth?.let { loadUserData(it) }
    }

    private fun loadUserData(playerAuth: PlayerAuth) {
        // Both calls run in order in one coroutine, so the preferences load after the user
        // request, and the placeholder already satisfies the user check.
        scope.launch {
            loadUser(playerAuth)
            loadNotificationPreferences()
        }
    }

    override fun onReferralAction(action: ReferralAction) = eventMgr.sendEvent(AppEvent.ReferralActionEvent(action, referralCode))

    private suspend fun getReferralCode() = userService.getReferralCode().doSuccess {
        referralCode = it
    }

    override suspend fun fetchMigrationAlert() = userService.fetchMigrationAlert()

    override suspend fun dismissMigrationAlert(type: MigrationAlertType) = userService.dismissMigrationAlert(type)
}
