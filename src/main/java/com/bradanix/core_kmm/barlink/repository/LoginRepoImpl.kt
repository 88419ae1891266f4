/*
 * Wraps the login service for sign-in, account creation, SSO verification and linking, and records
 * each outcome in Store and in analytics events. Successful login, register and registerSSO calls
 * go through onLogin, which strips the secret from the credential, saves it, sends a create or
 * sign-in event, clears pending SSO data and stores the User. The companion holds SSO link data
 * and validation rules, so every instance shares them. verifySSO or a duplicate-email registerSSO
 * fills ssoData, and a later successful login empties it.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.AccountValidationRules
import com.bradanix.core_kmm.barlink.data.user.CreateUserResponse
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.SSOLinkData
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.service.LoginService
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.barlink.viewmodel.SecretManager
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException
import java.security.SecureRandom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

class LoginRepoImpl(
    private val loginService: LoginService,
    private val eventMgr: EventManager,
) : BaseRepo(), LoginRepo {
    companion object {
        /**
         * Written by verifySSO and by registerSSO on a duplicate email, and cleared to null by
         * onLogin.
         */
        private var _ssoData: SSOLinkData? = null
        /**
         * Starts as Empty, and init fetches the rules only while the value is still Empty, so a
         * second instance reuses rules that an earlier one loaded.
         */
        private val _validationRules = MutableStateFlow(AccountValidationRules.Empty)
        val charPool: CharArray =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray()
    }

    // Eight random characters from charPool
    private val randomUserField: String
        get() {
            // The getter runs again on each read, so register and registerSSO each get a new
            // value; 8 positions over 62 characters give 62^8 possible strings.
            val myStr = StringBuilder(8)
            val random = SecureRandom()
            for (i in 1..8) {
                myStr.append(charPool[random.nextInt(charPool.size)])
            }
            return myStr.toString()
        }

    override val validationRules: StateFlow<AccountValidationRules> = _validationRules.asStateFlow()
    override var savedLoginCred: LoginCred?
        get() = Store.savedLoginCred
        /**
         * Only onLogin writes this, and only after the password or token has been blanked.
         */
        private set(value) {
            Store.savedLoginCred = value
        }
    override var referralDataPendingSuccessMessage: Boolean
        get() = Store.base.getBoolean("referralDataPendingSuccessMessage", false)
        set(value) = Store.base.setPrimitive("referralDataPendingSuccessMessage", value)

    override var biometricStatus: BiometricStatus
        get() {
            val string = Store.base.getString("biometricStatus")
            val stored: BiometricStatus? = if (string != null) {
                // A stored string that fails to decode is logged and treated as if nothing were
                // stored.
                runCatching { myJson.decodeFromString(BiometricStatus.serializer().nullable, string) }
                    .logException("decoding Json originalData:- $string")
                    .getOrNull()
            } else {
                null
            }
            // With no usable stored value, the result is None when BackendManager.hasBiometrics is
            // true, otherwise Disabled.
            return stored
                ?: (if (BackendManager.hasBiometrics) BiometricStatus.None else BiometricStatus.Disabled)
        }
        set(value) {
            Store.base.setPrimitive(
                "biometricStatus",
                myJson.encodeToString(BiometricStatus.serializer(), value)
            )
        }

    override fun sendCreateAccountStartEvent(source: AccountSource) {
        eventMgr.sendEvent(
            AppEvent.CreateAccountStartEvent(
                source,
                clickSource,
                Store.promoData
            )
        )
    }

    override val ssoData: SSOLinkData?
        get() = _ssoData

    /**
     * Read by both CreateAccountStartEvent and SignInEvent, so callers should set it before
     * starting login or account creation.
     */
    override var clickSource: LoginClickSource = LoginClickSource.Account

    init {
        scope.launch {
            // Only a successful fetch updates the flow, so after a failure the rules stay Empty
            // and the next instance tries again.
            if (_validationRules.value != AccountValidationRules.Empty) return@launch
            loginService.getValidationRules().doSuccess {
                _validationRules.value = it
            }
        }
        super.initialize()
    }

    override val showGoogleAutoLogin: Boolean get() {
        // True when the flag was never written, but false whenever the saved credential came from
        // Facebook.
        return Store.base.getBoolean("showGoogleAutoLogin", true) && savedLoginCred?.source != AccountSource.Facebook
    }

    private fun onLogin(loginCred: LoginCred, playerAuth: PlayerAuth, isCreate: Boolean) {
        // clear password / server token before saving
        savedLoginCred = when (loginCred) {
            is LoginCred.AMI -> loginCred.copy(password = "")
            is LoginCred.SSO -> loginCred.copy(token = "")
            else -> loginCred
        }
        // For a new account, the event's source is the SSO provider, or AMI for any other
        // credential type.
        if (isCreate) {
            eventMgr.sendEvent(
                AppEvent.CreateAccountEvent(
                    playerAuth.id,
                    loginCred.loginId,
                    Store.base.deviceUUID,
                    Store.latlng,
                    if (loginCred is LoginCred.SSO) loginCred.source else AccountSource.AMI
                )
            )
        } else {
            eventMgr.sendEvent(AppEvent.SignInEvent(playerAuth.id, loginCred, clickSource))
        }
        // A completed login ends any pending SSO link flow.
        _ssoData = null
        // The new session replaces any User stored before.
        Store.user = User(playerAuth.id, playerAuth.authToken, "")
    }

    override suspend fun login(loginCred: LoginCred, fromCreate: Boolean): Completed<PlayerAuth> {
        // The start event is sent before the service call, so it is recorded even when the login
        // then fails.
        if (fromCreate) sendCreateAccountStartEvent(loginCred.source)
        // Credential types other than AMI and SSO fail without calling the service, and onLogin
        // runs only on a successful result.
        return when (loginCred) {
            is LoginCred.AMI -> loginService.login(loginCred)
            is LoginCred.SSO -> loginService.loginSSO(loginCred)
            else -> BaseFailure("Unknown login credential")
        }.doSuccess { onLogin(loginCred, it, false) }
    }

    override suspend fun register(loginCred: LoginCred.AMI): Completed<CreateUserResponse> {
        return loginService.register(
            loginCred,
            randomUserField,
            Store.promoData,
            SecretManager.settings.skipValidatingNewUsers
        )
            .doSuccess {
                // The response's playerId and authentication become the stored session; the
                // result's email is then replaced with the submitted loginId.
                onLogin(loginCred, PlayerAuth(it.playerId, it.authentication), true)
            }
            .map { it.copy(email = loginCred.loginId) }
    }

    override suspend fun registerSSO(ssoData: SSOLinkData): Completed<CreateUserResponse> {
        // The server token from verification replaces the provider token on the credential sent to
        // the service.
        val newLoginCred = ssoData.ssoCred.copy(token = ssoData.serverToken)
        return loginService.registerSSO(
            newLoginCred,
            randomUserField,
            Store.promoData
        )
            .doSuccess {
                // On a duplicate email the user is not logged in, and the result still reports the
                // requested loginId as its email.
                if (it.resultCode == ServerResultCode.DUPLICATE_EMAIL) {
                    // Keep the SSO data with the existing account's email and player id
                    _ssoData = ssoData.copy(
                        ssoCred = ssoData.ssoCred.copy(loginId = it.email),
                        playerId = it.playerId
                    )
                } else {
                    // onLogin blanks the token on ssoCred before saving it.
                    onLogin(ssoData.ssoCred, PlayerAuth(it.playerId, it.authentication), true)
                }
            }
            .map { it.copy(email = ssoData.ssoCred.loginId) }
    }

    override suspend fun verifySSO(loginCred: LoginCred.SSO): Completed<SSOLinkData> {
        // Saving the result makes it readable through ssoData for a later registerSSO call.
        return loginService.verifySSO(loginCred).doSuccess { _ssoData = it }
    }

    /**
     * Passes straight through to the service and changes neither Store nor the shared SSO data.
     */
    override suspend fun linkSSO(
        loginCred: LoginCred.SSO,
        playerAuth: PlayerAuth
    ): Completed<Unit> = loginService.linkSSO(loginCred, playerAuth)

    override suspend fun getReferralAmountCents(): Completed<Int> =
        loginService.getReferralAmountCents()

    override suspend fun resetPassword(email: String): Completed<Unit> =
        loginService.resetPassword(email)
}
