/*
 * Sends guest-account calls (password and SSO login, registration, SSO verification and linking,
 * validation rules, referral amount) through the injected ApiClient and turns each JSON reply into
 * a Completed value. Every method follows the same order: build a Request with a URL path, fill
 * its params, call sendRequest, then map the reply body. Registration calls also attach the stored
 * device UUID and may add a promo or referral suffix to the path. registrationIsSuccess tells
 * sendRequest which web results still count as a created account.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.SSOData
import garrorix.libraries.repositories.data.installReferrer.BaseInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.JukeboxInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.ReferFriendsInstallReferrer
import garrorix.libraries.repositories.data.json.AccountValidationRulesJson
import garrorix.libraries.repositories.data.json.CreateUserResponse
import garrorix.libraries.repositories.data.json.PlayerAuth
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.network.util.getWebResult
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.optInt
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceUuidParams

import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed

import javax.inject.Inject

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * coreDataStore is read only for the device UUID attached to registration requests.
 */
class GuestUserServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val coreDataStore: BaseDataStore,
) : GuestUserService {

    // Results for which the account counts as created, even if a promo or referral part failed.
    private fun registrationIsSuccess(requestResult: JsonObject): Boolean = when (requestResult.getWebResult()) {
        WebResult.SUCCESS,
        WebResult.FRIEND_REFERRAL_CODE_DOES_NOT_EXIST,
        WebResult.EXPIRED_FRIEND_REFERRAL_CODE,
        WebResult.INVALID_FRIEND_REFERRAL_CODE,
        WebResult.FRIEND_REFERRAL_CODE_DEVICE_UUID_ALREADY_EXISTS,
        WebResult.MISSING_DEVICE_UUID,
        WebResult.INVALID_PROMO_CODE,
        WebResult.INVALID_PROMO_REUSE,
        WebResult.INVALID_PROMO_ID,
        WebResult.PROMO_REDEMPTION_FAILED,
        WebResult.VIRTUAL_COIN_MISMATCHED_CURRENCY,
        -> true

        else -> false
    }

    /**
     * Sends the provider name, chosen by the credential source and by whether the client targets
     * production, plus the provider token. params.put returns a value that is written back to
     * params, so the chain must be reassigned. loginSSO, verifySSO and linkSSO all use this.
     */
    private fun Request.putSSOProviderParams(loginCred: SSO) {
        params = params.put(
            "provider",
            loginCred.source.getProvider(apiClient.isProduction),
        )
            .put("providerToken", loginCred.token)
    }

    override suspend fun login(loginCred: AMI): Completed<PlayerAuth> {
        val request = Request(urlPath = "user/login")
        request.params = request.params.put("id", loginCred.id)
            .put("password", loginCred.password)
        return apiClient.sendRequest(request).map { myJson.decodeFromJsonElement<PlayerAuth>(it) }
    }

    override suspend fun loginSSO(loginCred: SSO): Completed<PlayerAuth> {
        val request = Request(urlPath = "SSO/login")
        request.putSSOProviderParams(loginCred)
        return apiClient.sendRequest(request).map { myJson.decodeFromJsonElement<PlayerAuth>(it) }
    }

    /**
     * A Jukebox referrer gives "user/create/promo" or "SSO/register/promo", and a refer-friends
     * referrer gives ".../referral". Null or any other referrer type adds nothing to the base
     * path.
     */
    private fun promoEndpointPath(promoData: BaseInstallReferrer?): String = when (promoData) {
        is JukeboxInstallReferrer -> "/promo"
        is ReferFriendsInstallReferrer -> "/referral"
        else -> ""
    }

    override suspend fun register(
        loginCred: AMI,
        username: String,
        country: String,
        promoData: BaseInstallReferrer?,
    ): Completed<CreateUserResponse> {
        // Passing registrationIsSuccess means a reply of INVALID_PROMO_CODE, for example, is still
        // handled as success and decoded into a CreateUserResponse.
        val request = Request(
            urlPath = "user/create" + promoEndpointPath(promoData),
            isSuccess = ::registrationIsSuccess,
        )
        // The chain runs in the scope of Request's companion, which provides putAll. The
        // referrer's JSON fields are merged last, and putAll receives null when promoData is null.
        // allowExplicitUsernames is always sent as false.
        request.params = with(Request) {
            // The AMI id is sent as the email field.
            request.params.put("email", loginCred.id)
                .put("username", username)
                .put("password", loginCred.password)
                .put("allowExplicitUsernames", false)
                .put("country", country).putAll(promoData?.toJsonObject()) }
        // Every registration carries the device UUID from the data store.
        request.putDeviceUuidParams(coreDataStore.deviceUUID)
        return apiClient.sendRequest(request).map { myJson.decodeFromJsonElement<CreateUserResponse>(it) }
    }

    override suspend fun registerSSO(
        loginCred: SSO,
        password: String,
        country: String,
        promoData: BaseInstallReferrer?,
    ): Completed<CreateUserResponse> {
        // SSO registration accepts every result that registrationIsSuccess accepts. It also
        // accepts DUPLICATE_EMAIL, so an email already on file still yields a decoded
        // CreateUserResponse.
        val request = Request(
            urlPath = "SSO/register" + promoEndpointPath(promoData),
            isSuccess = { json ->
                registrationIsSuccess(json) || json.getWebResult() == WebResult.DUPLICATE_EMAIL
            },
        )
        request.params = with(Request) {
            request.params.put("ssoToken", loginCred.token)
                .put("email", loginCred.id)
                .put("password", password)
                .put("allowExplicitUsernames", false)
                .put("country", country).putAll(promoData?.toJsonObject()) }
        request.putDeviceUuidParams(coreDataStore.deviceUUID)
        return apiClient.sendRequest(request).map { myJson.decodeFromJsonElement<CreateUserResponse>(it) }
    }

    override suspend fun verifySSO(loginCred: SSO): Completed<SSOData> {
        val request = Request(urlPath = "SSO/verify")
        request.putSSOProviderParams(loginCred)
        // The returned credential is a copy of loginCred whose id is replaced by the server's
        // emailAddress. The server's ssoToken and playerId are stored alongside it.
        return apiClient.sendRequest(request).map { requestResult ->
            SSOData(
                ssoCred = loginCred.copy(
                    id = requestResult.optString("emailAddress"),
                ),
                serverToken = requestResult.optString("ssoToken"),
                playerId = requestResult.optInt("playerId"),
            )
        }
    }

    override suspend fun linkSSO(loginCred: SSO, playerAuth: PlayerAuth): Completed<Unit> {
        val request = Request(urlPath = "SSO/link")
        // putAuthParams reports whether the player's auth params were added. Provider params are
        // added only in that case, and sendRequest is called either way with the flag set.
        request.isValidRequest = request.putAuthParams(playerAuth.asUser)
        if (request.isValidRequest) request.putSSOProviderParams(loginCred)
        // The reply body is discarded, so callers only learn success or failure.
        return apiClient.sendRequest(request).map {}
    }

    override suspend fun getValidationRules(): Completed<AccountValidationRulesJson> {
        val request = Request(urlPath = "user/getAccountValidationRules", method = Request.Method.GET.value)
        // Only this request in the class sets shouldCache.
        request.shouldCache = true
        return apiClient.sendRequest(request).map { rulesResponse ->
            myJson.decodeFromJsonElement<AccountValidationRulesJson>(rulesResponse)
        }
    }

    override suspend fun getReferralAmountCents(): Completed<Int> {
        val request = Request(urlPath = "user/refer/amount", method = Request.Method.GET.value)
        // The "amount" field is read as an Int number of cents.
        return apiClient.sendRequest(request).map { referralAmountCents ->
            referralAmountCents.optInt("amount")
        }
    }
}
