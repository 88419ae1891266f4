/*
 * Wraps the backend's user-account endpoints: profile, login and password, transactions,
 * notification settings, policy, referrals, SSO links, funds and migration alerts. Each method
 * builds a Request through the builder, usually with the shared Store.playerAuth plus optional
 * parameters added through putParam. If build() returns null, the method returns
 * BaseFailure(BaseError.InvalidRequest) and sends nothing. Otherwise it calls apiClient with GET,
 * POST or DELETE and turns the JSON body into the result inside mapOrFail. State is read from
 * Store, FeatureManager and AppConfig, but nothing is written there.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.MigrationAlertType
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.data.user.ReferralStatus
import com.bradanix.core_kmm.barlink.data.user.Referrals
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.util.getDeviceInfo
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException

import io.ktor.http.HttpMethod

import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

import org.koin.core.component.KoinComponent

/**
 * Encodes [value] with the shared Json and puts it into the request params under [key].
 * Null values and values that fail to encode are skipped; [logValue] decides whether the value
 * appears in the failure log message.
 */
private inline fun <reified T> Request.Builder.putParam(
    key: String,
    value: T?,
    logValue: Boolean = true,
): Request.Builder {
    if (value != null) {
        // If encoding fails, the exception is logged and swallowed, so the builder carries on
        // without that key and the caller never learns that the parameter was dropped.
        runCatching { myJson.encodeToJsonElement<T>(value) }
            .logException("add param to request key: $key, value: ${if (logValue) value else "***"}")
            .getOrNull()
            ?.let { params[key] = it }
    }
    // Returns the same builder so calls can be chained, whether or not a parameter was added.
    return this
}

/**
 * Implements UserService over the injected apiClient; localeHandler is used only by the policy and
 * referral-status calls.
 */
class UserServiceImpl(
    private val apiClient: MyApiClient,
    private val localeHandler: BaseLocaleHandler,
) : KoinComponent,
    UserService {
    override suspend fun getUser(
        id: Int,
        auth: String,
    ): Completed<User> {
        // Unlike the other calls, this one authenticates with the id and auth passed in rather
        // than Store.playerAuth, so it can run before a stored login exists.
        val request =
            Request
                .Builder()
                .addAuth(PlayerAuth(id, auth)).also { b ->
                    getDeviceInfo(AppConfig.appName)?.let {
                        // Device info is attached only when getDeviceInfo returns a value for the
                        // configured app name.
                        b.putParam("deviceInfo", it)
                    }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The whole response body is decoded as the User, not a nested field.
        return apiClient.post("user/v2/get", request).mapOrFail { myJson.decodeFromJsonElement<User>(it) }
    }

    override suspend fun getTransactions(
        page: Int,
        resultsPerPage: Int,
        purchaseType: Transaction.Purchase.Type?,
    ): Completed<List<Transaction>> {
        // With a null purchaseType, or one whose id is null, the request carries no type filter,
        // only auth and paging.
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .addPageParams(page, resultsPerPage)
                .also { b -> purchaseType?.id?.let { b.putParam("purchaseTypes", it) } }
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The list is decoded from the "transactions" array inside the body, not from the body
        // itself.
        return apiClient.post("transaction/v3/get", request).mapOrFail { myJson.decodeFromJsonElement<List<Transaction>>(it.optJsonArray("transactions")) }
    }

    override suspend fun resendValidation(): Completed<Unit> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The empty mapOrFail block throws away the response body, so success carries only Unit.
        return apiClient.post("user/resendValidation", request).mapOrFail { }
    }

    override suspend fun updateUser(
        email: String?,
        username: String?,
    ): Completed<Unit> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .also { b ->
                    email?.let { b.putParam("email", it) }
                    // Each field is added on its own, so passing only username sends only
                    // username; passing both as null sends a request with nothing but auth.
                    username?.let { b.putParam("username", it) }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/update", request).mapOrFail { }
    }

    override suspend fun checkPassword(
        email: String?,
        password: String?,
    ): Completed<PlayerAuth> {
        // Login has no auth of its own; the email goes under the key "id", and the password is
        // masked as *** in any encoding-failure log.
        val request =
            Request
                .Builder()
                .also { b ->
                    email?.let { b.putParam("id", it) }
                    password?.let { b.putParam("password", it, logValue = false) }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/login", request).mapOrFail { myJson.decodeFromJsonElement<PlayerAuth>(it) }
    }

    override suspend fun updateUserPassword(
        current: String?,
        newPassword: String?,
    ): Completed<String> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .also { b ->
                    current?.let { b.putParam("oldPassword", it, logValue = false) }
                    newPassword?.let { b.putParam("newPassword", it, logValue = false) }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Reads the "authentication" string from the body; the !! throws if the key is missing, is
        // not a primitive, or is JSON null.
        return apiClient.post("password/update", request).mapOrFail { it["authentication"]?.jsonPrimitive?.contentOrNull!! }
    }

    override suspend fun resetPassword(userId: String): Completed<Unit> {
        val request =
            Request
                .Builder()
                .also { b ->
                    val key = if (userId.contains("@")) "email" else "username"
                    b.putParam(key, userId)
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("password/v2/reset", request).mapOrFail { }
    }

    override suspend fun getNotificationPreferences(): Completed<NotificationPrefData> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Uses GET, unlike the matching update call, which uses POST.
        return apiClient.get("user/getNotificationPreferences", request).mapOrFail { myJson.decodeFromJsonElement<NotificationPrefData>(it) }
    }

    override suspend fun updateNotificationPreferences(prefs: NotificationPrefData): Completed<Unit> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .putParam("songPurchaseConfirmation", prefs.songPurchaseConfirmation)
                .also { b ->
                    b.putParam(
                        "notifications",
                        buildJsonArray {
                            // Each preference is written by hand as
                            // {"optIn","notificationType","receiver":{"receiverType","receiverId"}},
                            // so the receiver's id field is renamed to receiverId on the wire.
                            prefs.notifications.forEach { pref ->
                                add(
                                    buildJsonObject {
                                        put("optIn", pref.optIn)
                                        put("notificationType", pref.notificationType)
                                        put(
                                            "receiver",
                                            buildJsonObject {
                                                put("receiverType", pref.receiver.receiverType)
                                                put("receiverId", pref.receiver.id)
                                            },
                                        )
                                    },
                                )
                            }
                        },
                    )
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/setNotificationPreferences", request).mapOrFail { }
    }

    override suspend fun checkPolicyStatus(): Completed<String> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .addLocale(localeHandler, true)
                .updateIsResponseSuccess { isSuccessMinusInvalid(it) }
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The policy status is the second-to-last path segment of the first asset URL.
        return apiClient.post("policy", request).mapOrFail {
            // Each first() call throws on an empty array. For a URL such as "a/b/c", the split
            // gives three parts with lastIndex 2, so index 1 picks "b". A missing or null assetURL
            // yields "" through orEmpty.
            it
                .optJsonObject("content")
                .optJsonArray("pages")
                .first()
                .jsonObject
                .optJsonArray("assets")
                .first()
                .jsonObject["assetURL"]
                ?.jsonPrimitive
                ?.contentOrNull
                ?.split("/")
                ?.let { it[it.lastIndex - 1] }
                .orEmpty()
        }
    }

    override suspend fun getReferralStatus(): Completed<ReferralStatus> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .addLocale(localeHandler)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/refer/valid", request).mapOrFail { myJson.decodeFromJsonElement<ReferralStatus>(it) }
    }

    override suspend fun getSSOLinks(): Completed<List<AccountSource>> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("SSO/list", request).mapOrFail {
            val types = mutableListOf<AccountSource>()
            // Links are kept in response order, and a duplicated provider is added again.
            it.optJsonArray("links").forEach { l ->
                when (l.jsonObject["provider"]?.jsonPrimitive?.contentOrNull ?: "") {
                    AccountSource.Facebook.provider -> types.add(AccountSource.Facebook)
                    AccountSource.Google.provider -> types.add(AccountSource.Google)
                }
            }
            types
        }
    }

    override suspend fun logOut(): Completed<Unit> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/logout", request).mapOrFail { }
    }

    override suspend fun deleteUser(): Completed<Unit> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Account deletion is done by posting to the anonymity registration endpoint with only the
        // stored auth.
        return apiClient.post("user/anonymity/register", request).mapOrFail { }
    }

    override suspend fun getReferrals(): Completed<Referrals> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/refer/status", request).mapOrFail { myJson.decodeFromJsonElement<Referrals>(it) }
    }

    override suspend fun getReferralQRCodeBase64(barcodeText: String?): Completed<String> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .also { b ->
                    barcodeText?.let { b.putParam("barcodeText", it) }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Returns the "image" string from the body as is; the !! throws when it is absent.
        return apiClient.post("barcode/QRcode", request).mapOrFail { it["image"]?.jsonPrimitive?.contentOrNull!! }
    }

    override suspend fun getReferralAmountCents(): Completed<Int> {
        // Builds no request at all, so no auth or parameters are sent; the "amount" field must be
        // an integer, or the !! throws.
        return apiClient.get("user/refer/amount").mapOrFail { it["amount"]?.jsonPrimitive?.intOrNull!! }
    }

    override suspend fun getReferralCode(): Completed<String> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post("user/refer/get", request).mapOrFail { it["code"]?.jsonPrimitive?.contentOrNull!! }
    }

    override suspend fun getPlayerFunds(): Completed<PlayerFunds> {
        // The payment device's currency wins, and the app's default is used only when there is no
        // device or it reports none.
        val currency = FeatureManager.paymentDevice?.currency ?: AppConfig.defaultCurrency
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .also { b ->
                    FeatureManager.location?.id?.let { b.putParam("locationId", it) }
                    // Location and currency ids are each sent only when non-null, so both may be
                    // missing from the request.
                    currency.id?.let { b.putParam("currency", it) }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The decoded funds are copied with the same currency that picked the request parameter,
        // so the result carries the currency that was asked for.
        return apiClient.get("user/fundsBalance", request).mapOrFail { myJson.decodeFromJsonElement<PlayerFunds>(it).copy(currency) }
    }

    override suspend fun fetchMigrationAlert(): Completed<List<MigrationAlertType>> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // "alertTypes" must be present in the body; the !! throws when it is absent.
        return apiClient.get("user/migrationAlert", request).mapOrFail { myJson.decodeFromJsonElement<List<MigrationAlertType>>(it["alertTypes"]!!) }
    }

    override suspend fun dismissMigrationAlert(type: MigrationAlertType?): Completed<Unit> {
        val request =
            Request
                .Builder()
                .addAuth(Store.playerAuth)
                .also { b ->
                    type?.let { b.putParam("alertType", it) }
                }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Dismissal reuses the alert path with DELETE through send; a null type sends the request
        // with no alertType.
        return apiClient.send(HttpMethod.Delete, "user/migrationAlert", request).mapOrFail { }
    }
}
