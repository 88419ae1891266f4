/*
 * Handles guest sign-in, registration and single sign-on by forwarding each call to
 * GuestUserService on the repo's own coroutine context. On success it stores the credential with
 * its secret blanked, emits the new PlayerAuth and sends analytics through EventSender. Validation
 * rules, the auth flow and pending SSO data live in the companion object, so every instance shares
 * them. Install-referrer data is kept as an encoded string under "referralData" in
 * DataStoreHandler and decoded on each read, feeding event parameters and registration requests.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreHandler
import garrorix.libraries.repositories.data.AMI
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.SSOData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.installReferrer.ArcadeInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.BaseInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.InstallReferrerSource
import garrorix.libraries.repositories.data.installReferrer.JukeboxInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.ReferFriendsInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.deepLinkType
import garrorix.libraries.repositories.data.json.AccountValidationRulesJson
import garrorix.libraries.repositories.data.json.PlayerAuth
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.service.GuestUserService
import garrorix.libraries.repositories.util.ILocaleHandler
import garrorix.libraries.repositories.util.myJson

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.lazyUnsafe
import com.bradanix.core_ui.util.stateLikeSharedFlow

import dagger.Reusable

import java.security.SecureRandom

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Reusable
class GuestUserRepoImpl @Inject constructor(
    private val guestUserService: GuestUserService,
    private val localeHandler: ILocaleHandler,
    private val eventSender: EventSender,
    val store: DataStoreHandler,
    coroutineContext: CoroutineContext
) : BaseRepo(store, coroutineContext), GuestUserRepo, AuthPub {
    /**
     * Backed by the companion's _auth, so an auth emitted by any instance reaches collectors of
     * every instance.
     */
    override val playerAuth: SharedFlow<PlayerAuth> = _auth.asSharedFlow()

    override val validationRules = _validationRules.asStateFlow()

    init {
        // Launched rather than awaited, so construction does not wait on the network and
        // validationRules holds the default rules until the fetch succeeds.
        scope.launch { init() }
    }

    override val savedLoginCred get() = store.savedLoginCred

    override val loggedIn: Boolean
        get() = store.user.isAuthenticated.isTrue()

    override var accountClickSource: TabType? = null

    /**
     * Picks 8 characters from the 62-symbol charPool with SecureRandom, giving 62^8 possible
     * values. register uses it as the username and registerSSO as the password.
     */
    private fun getRandomUserField() =
        StringBuilder(8).apply {
            val random = SecureRandom()
            (1..8).forEach { _ ->
                append(charPool[random.nextInt(charPool.size)])
            }
        }.toString()

    /**
     * Only setInstallReferrer(referrer, source) assigns it, and it is held in memory, unlike the
     * referrer itself, which is persisted.
     */
    override var installReferrerSource: InstallReferrerSource? = null
        private set

    // The stored referral data may be any of the referrer types, so each one is tried in turn.
    override val installReferrer: BaseInstallReferrer? get() {
        // Decoding runs on every read in the order Jukebox, ReferFriends, Arcade, and the first
        // success wins. If no type decodes, the result is null, the same as when nothing is
        // stored.
        return store.getString("referralData")?.let {
            val referrer: BaseInstallReferrer? =
                runCatching<JukeboxInstallReferrer> {
                    myJson.decodeFromString(it)
                }.getOrNull()
                    ?: runCatching<ReferFriendsInstallReferrer> {
                        myJson.decodeFromString(it)
                    }.getOrNull()
                    ?: runCatching<ArcadeInstallReferrer> {
                        myJson.decodeFromString(it)
                    }.getOrNull()
            referrer
        }
    }

    /**
     * onSuccessInstallReferrer passes null here to drop the stored referral data.
     */
    private fun setInstallReferrer(value: BaseInstallReferrer?) = store.run {
        setString("referralData", value?.encodedString)
    }

    /**
     * Persisted flag that reads false until it has been set.
     */
    override var referralDataPendingSuccessMessage: Boolean
        set(value) = store.setBoolean("referralDataPendingSuccessMessage", value)
        get() = store.getBoolean("referralDataPendingSuccessMessage", false)

    override fun setInstallReferrer(referrer: BaseInstallReferrer?, source: InstallReferrerSource) {
        // A null referrer is ignored entirely: the source is not updated, stored data is kept and
        // no deep-link event is sent.
        if (referrer == null) return
        installReferrerSource = source
        setInstallReferrer(referrer)
        eventSender.sendDeepLinkEvent(
            source,
            referrer.deepLinkType(),
            referrer.promoCode,
            store.authStatus.value
        )
    }

    override fun onSuccessInstallReferrer() {
        setInstallReferrer(null)
    }

    override fun sendCreateAccountStartEvent(
        source: AccountSource
    ) {
        // clickSource falls back in order: the tab name, the stored referrer's deep-link type
        // name, then an empty string. With no tab set and a stored referrer, the deep-link type
        // name is sent.
        val deepLinkType = installReferrer?.deepLinkType()
        eventSender.sendCreateAccountStartEvent(
            source,
            clickSource = accountClickSource?.name ?: deepLinkType?.name ?: "",
            deepLinkType
        )
    }

    override fun sendOnBoardingEvent(installType: String) {
        // Location id and credits come from the referrer's jukebox part, and are null when no
        // referrer is stored or it has no jukebox.
        eventSender.sendOnBoardingEvent(
            installType, installReferrer?.jukebox?.locationId,
            installReferrer?.jukebox?.credits
        )
    }

    override val showGoogleAutoLogin: Boolean get() {
        // Defaults to true when the flag was never stored. A missing saved credential does not
        // count as Facebook, so it still allows auto login.
        return store.getBoolean("showGoogleAutoLogin", true)
                && savedLoginCred?.source != AccountSource.Facebook
    }

    @Suppress("NESTEDBLOCKDEPTH")
    override suspend fun init() {
        // Skips the fetch once rules are loaded. Because _validationRules is shared, later
        // instances do not refetch. A failed fetch leaves the defaults, so the next call retries.
        if (!_validationRules.value.isEmpty()) return

        val completed = guestUserService.getValidationRules()
        if (completed is Success) {
            _validationRules.value = completed.data
        }
    }

    override suspend fun login(loginCred: AMI, fromTab: TabType) =
        withContext(scope.coroutineContext) {
            // The side effects run only on success and in this order: save the blanked credential,
            // send the sign-in event, then emit the auth.
            guestUserService.login(loginCred)
                .doSuccess { auth ->
                    saveLoginCred(loginCred)
                    eventSender.sendSignInEvent(
                        auth.id,
                        loginCred,
                        fromTab
                    )
                    updateAuth(auth)
                }
        }

    override suspend fun loginSSO(loginCred: SSO, fromCreate: Boolean): Completed<PlayerAuth> {
        // The start event is sent before the network call, whatever its outcome.
        if (fromCreate)
            sendCreateAccountStartEvent(
                loginCred.source
            )
        return withContext(scope.coroutineContext) {
            guestUserService.loginSSO(loginCred)
                .doSuccess { auth ->
                    saveLoginCred(loginCred)
                    updateAuth(auth)
                }
        }
    }

    override suspend fun register(loginCred: AMI) =
        withContext(scope.coroutineContext) {
            // The stored install referrer goes with the request. The response's email is then
            // replaced by the credential id.
            guestUserService.register(
                loginCred = loginCred,
                username = getRandomUserField(),
                country = localeHandler.getLocale().country,
                installReferrer
            ).doSuccess { response ->
                eventSender.sendCreateAccountEvent(
                    response.playerId,
                    loginCred,
                    store.checkedInLocation,
                    store.geocode
                )
                saveLoginCred(loginCred)
                updateAuth(PlayerAuth(response.playerId, response.authentication))
            }.map { response -> response.copy(email = loginCred.id) }
        }

    override suspend fun registerSSO(ssoData: SSOData) =
        withContext(scope.coroutineContext) {
            guestUserService.registerSSO(
                loginCred = ssoData.ssoCred.copy(token = ssoData.serverToken),
                password = getRandomUserField(),
                country = localeHandler.getLocale().country,
                installReferrer
            ).doSuccess { response ->
                if (response.result == WebResult.DUPLICATE_EMAIL) {
                    _ssoData = ssoData.copy(
                        ssoCred = ssoData.ssoCred.copy(id = response.email),
                        playerId = response.playerId
                    )
                } else {
                    eventSender.sendCreateAccountEvent(
                        response.playerId,
                        ssoData.ssoCred,
                        store.checkedInLocation,
                        store.geocode
                    )
                    saveLoginCred(ssoData.ssoCred)
                    updateAuth(PlayerAuth(response.playerId, response.authentication))
                }
            }.map { response -> response.copy(email = ssoData.ssoCred.id) }
        }


    /**
     * A successful verification replaces the shared SSO data exposed through ssoData.
     */
    override suspend fun verifySSO(loginCred: SSO) = withContext(scope.coroutineContext) {
        guestUserService.verifySSO(loginCred)
            .doSuccess { ssoData ->
                _ssoData = ssoData
            }
    }

    override suspend fun linkSSO(loginCred: SSO, playerAuth: PlayerAuth?): Completed<Unit> =
        withContext(scope.coroutineContext) {
            // A missing or empty auth yields an INVALID_REQUEST failure without calling the
            // service.
            if (playerAuth == null || !playerAuth.isNotEmpty())
                BaseFailure(WebResult.INVALID_REQUEST)
            else
                guestUserService.linkSSO(loginCred, playerAuth)
        }

    override suspend fun getReferralAmountCents() = withContext(scope.coroutineContext) {
        guestUserService.getReferralAmountCents()
    }

    override val ssoData
        get() = _ssoData

    // Tokens and passwords are cleared before the credentials are stored.
    private fun saveLoginCred(loginCred: LoginCred) {
        // Credential types other than SSO and AMI are stored unchanged.
        store.savedLoginCred = when (loginCred) {
            is SSO -> loginCred.copy(token = "")
            is AMI -> loginCred.copy(password = "")
            else -> loginCred
        }
    }

    private fun updateAuth(playerAuth: PlayerAuth) {
        // Emits into the shared flow read through playerAuth.
        _auth.tryEmit(playerAuth)
    }

    override suspend fun onLogIn() {
        // Drops any SSO data left pending by registerSSO or verifySSO.
        _ssoData = null
    }

    override suspend fun onLogOut() {
        // Reloads the validation rules only if they are still empty.
        init()
    }

    companion object {
        /**
         * 26 upper-case letters, 26 lower-case letters and 10 digits, 62 symbols in all.
         */
        private val charPool: CharArray by lazyUnsafe {
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray()
        }
        /**
         * Starts as the default rules; init() replaces them once the service succeeds.
         */
        private val _validationRules = MutableStateFlow(AccountValidationRulesJson())
        private val _auth = stateLikeSharedFlow<PlayerAuth>()
        /**
         * Shared across instances. registerSSO and verifySSO set it, and onLogIn clears it.
         */
        private var _ssoData: SSOData? = null
    }
}
