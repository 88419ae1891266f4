/*
 * Builds the login, registration, single sign-on and password-reset requests, sends them through
 * the API client and turns each response into a Completed result. Most calls chain Request.Builder
 * steps through the private addParam and addSSOProviderParams helpers, call build(), and post only
 * when build() returns non-null; otherwise they return BaseFailure(InvalidRequest). The
 * registration calls also install registrationIsSuccess as the check on the server's result code,
 * so some partial failures still decode as a created user.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.user.AccountValidationRules
import com.bradanix.core_kmm.barlink.data.user.CreateUserResponse
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.SSOLinkData
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.emptyJson
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import org.koin.core.component.KoinComponent

internal class LoginServiceImpl(
    private val apiClient: MyApiClient,
    private val localeHandler: BaseLocaleHandler
) : LoginService, KoinComponent {

    /**
     * The password is passed with hideValue, which masks it only in the failure log message; the
     * real value is still put into the request.
     */
    override suspend fun login(loginCred: LoginCred.AMI): Completed<PlayerAuth> = Request.Builder()
        .addParam("id" to loginCred.loginId)
        .addParam("password" to loginCred.password, hideValue = true)
        .build()
        ?.let {
            apiClient.post("user/login", it)
                .mapOrFail { json -> myJson.decodeFromJsonElement<PlayerAuth>(json) }
        } ?: BaseFailure(BaseError.InvalidRequest)

    override suspend fun loginSSO(loginCred: LoginCred.SSO): Completed<PlayerAuth> = Request.Builder()
        .addSSOProviderParams(loginCred)
        .build()
        ?.let {
            apiClient.post("SSO/v2/login", it)
                .mapOrFail { json -> myJson.decodeFromJsonElement<PlayerAuth>(json) }
        } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * A null username is dropped by addParam rather than sent as JSON null. promoData is encoded
     * to JSON and its fields merged into the top-level params; when promoData is null, the encoded
     * JsonNull makes jsonObject throw, so runCatching falls back to emptyJson and nothing is
     * added. The promo type also becomes the last path segment, e.g. null gives "user/create/".
     */
    override suspend fun register(
        loginCred: LoginCred.AMI,
        username: String?,
        promoData: NavAction.Promo?,
        skipValidation: Boolean
    ): Completed<CreateUserResponse> = Request.Builder()
        .addParam("email" to loginCred.loginId)
        .addParam("username" to username)
        .addParam("password" to loginCred.password, hideValue = true)
        .addParam("allowExplicitUsernames" to false)
        .addParam("country" to localeHandler.country)
        .addParam("dontValidate" to skipValidation)
        .addAll(runCatching { myJson.encodeToJsonElement(promoData).jsonObject }.getOrNull() ?: emptyJson)
        .addDeviceUuidParams(Store.base.deviceUUID)
        .updateIsResponseSuccess { registrationIsSuccess(it) }
        .build()
        ?.let { apiClient.post("user/create/${promoData?.promoType.orEmpty()}", it).mapOrFail { json -> myJson.decodeFromJsonElement<CreateUserResponse>(json) } }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Uses the same params and promo handling as register, but its success check also accepts
     * DUPLICATE_EMAIL, so an SSO sign-up for an email that already exists is still treated as a
     * successful response.
     */
    override suspend fun registerSSO(loginCred: LoginCred.SSO, password: String?, promoData: NavAction.Promo?): Completed<CreateUserResponse> = Request.Builder()
        .addParam("ssoToken" to loginCred.token, hideValue = true)
        .addParam("email" to loginCred.loginId)
        .addParam("password" to password, hideValue = true)
        .addParam("allowExplicitUsernames" to false)
        .addParam("country" to localeHandler.country)
        .addAll(runCatching { myJson.encodeToJsonElement(promoData).jsonObject }.getOrNull() ?: emptyJson)
        .addDeviceUuidParams(Store.base.deviceUUID)
        .updateIsResponseSuccess { registrationIsSuccess(it) || it == ServerResultCode.DUPLICATE_EMAIL.id }
        .build()
        ?.let { apiClient.post("SSO/register/${promoData?.promoType.orEmpty()}", it).mapOrFail { json -> myJson.decodeFromJsonElement<CreateUserResponse>(json) } }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Builds the link data from three response fields, each with a default when absent or of the
     * wrong type: a missing emailAddress or ssoToken becomes an empty string, and a missing or
     * non-integer playerId becomes 0. The returned credentials keep the caller's provider and
     * token but take the server's email as loginId.
     */
    override suspend fun verifySSO(loginCred: LoginCred.SSO): Completed<SSOLinkData> = Request.Builder()
        .addSSOProviderParams(loginCred)
        .build()
        ?.let {
            apiClient.post("SSO/v2/verify", it)
                .mapOrFail { jsonObj ->
                    SSOLinkData(
                        ssoCred = loginCred.copy(loginId = jsonObj["emailAddress"]?.jsonPrimitive?.contentOrNull.orEmpty()),
                        serverToken = jsonObj["ssoToken"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                        playerId = jsonObj["playerId"]?.jsonPrimitive?.intOrNull ?: 0
                    )
                }
        } ?: BaseFailure(BaseError.InvalidRequest)

    override suspend fun linkSSO(loginCred: LoginCred.SSO, playerAuth: PlayerAuth): Completed<Unit> = Request.Builder()
        .addAuth(Store.playerAuth)
        .addSSOProviderParams(loginCred)
        .build()
        ?.let {
            apiClient.post("SSO/link", it)
                .mapOrFail { json -> myJson.decodeFromJsonElement<Unit>(json) } // Unit is just success/failure
        } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * A GET with no params, so it has no build step and no InvalidRequest path.
     */
    override suspend fun getValidationRules(): Completed<AccountValidationRules> = apiClient.get("user/getAccountValidationRules")
        .mapOrFail { json -> myJson.decodeFromJsonElement<AccountValidationRules>(json) }

    override suspend fun getReferralAmountCents(): Completed<Int> = apiClient.get("user/refer/amount")
        .map { it["amount"]?.jsonPrimitive?.intOrNull!! }

    /**
     * A null email is skipped by addParam. Any successful response body is discarded and mapped to
     * Unit.
     */
    override suspend fun resetPassword(email: String?): Completed<Unit> = Request.Builder()
        .addParam("email" to email)
        .build()
        ?.let { apiClient.post("password/v2/reset", it).map {} } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Decides whether a registration result code counts as a created account. A code that matches
     * no ServerResultCode entry falls back to UNKNOWN, which is not in the accepted list, so it
     * returns false.
     */
    private fun registrationIsSuccess(result: Int?): Boolean {
        return when (ServerResultCode.entries.find { it.id == result } ?: ServerResultCode.UNKNOWN) {
            // Besides SUCCESS, these codes are referral, device or promo problems that still
            // return true. For example, INVALID_PROMO_CODE means the account was created even
            // though the promo was not applied.
            ServerResultCode.SUCCESS,
            ServerResultCode.FRIEND_REFERRAL_CODE_DOES_NOT_EXIST,
            ServerResultCode.EXPIRED_FRIEND_REFERRAL_CODE,
            ServerResultCode.INVALID_FRIEND_REFERRAL_CODE,
            ServerResultCode.FRIEND_REFERRAL_CODE_DEVICE_UUID_ALREADY_EXISTS, // user failed on referral code but registration was still successful
            ServerResultCode.MISSING_DEVICE_UUID,
            ServerResultCode.INVALID_PROMO_CODE,
            ServerResultCode.INVALID_PROMO_REUSE,
            ServerResultCode.INVALID_PROMO_ID,
            ServerResultCode.PROMO_REDEMPTION_FAILED,
            ServerResultCode.VIRTUAL_COIN_MISMATCHED_CURRENCY -> true

            else -> false
        }
    }

    /**
     * Adds the provider name and the masked provider token that are shared by SSO login, verify
     * and link.
     */
    private fun Request.Builder.addSSOProviderParams(loginCred: LoginCred.SSO): Request.Builder = addParam("provider" to loginCred.source.provider)
        .addParam("providerToken" to loginCred.token, hideValue = true)

    // Encodes a non-null value and puts it into the request params; encoding failures are logged and skipped
    private inline fun <reified T : Any> Request.Builder.addParam(param: Pair<String, T?>, hideValue: Boolean = false): Request.Builder {
        // The pair is destructured so the key can be used both in the failure log and as the
        // params key.
        val (key, value) = param
        if (value != null) {
            // When encoding fails, the error is logged with the value masked as "***" if hideValue
            // is set, and the param is left out. When encoding succeeds, the value is written to
            // params[key], replacing any earlier value under the same key.
            runCatching { myJson.encodeToJsonElement(value) }
                .logException("add param to request key: $key, value: ${if (hideValue) "***" else value}")
                .getOrNull()
                ?.let { params[key] = it }
        }
        // Returns the same builder in every case, so a skipped param never breaks the chain.
        return this
    }
}
