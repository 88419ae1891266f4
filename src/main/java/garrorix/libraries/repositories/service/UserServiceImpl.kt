/*
 * Account operations against a remote API: each method builds a Request, attaches auth params
 * taken from the stored user (getUser builds them from its own arguments), sends it through
 * ApiClient and maps the Completed result into a typed model decoded with myJson. Most methods add
 * their own parameters only when putAuthParams reports the request as valid. Write methods whose
 * data has a cached read call setInvalidateCacheKeys with the matching Url path, so the next read
 * of that path is not served stale. logOut also clears the whole client cache after sending.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerAuth
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.ReferralStatusJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.json.UserReferStatus
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.ILocaleHandler
import garrorix.libraries.repositories.util.isSuccessMinusInvalid
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.optInt
import com.bradanix.core_kmm.shared.service.optJsonArray
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceInfoParams
import garrorix.libraries.repositories.util.putDeviceParams

import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed

import javax.inject.Inject

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

import org.json.JSONArray
import org.json.JSONObject

/**
 * The stored user and checked-in location come from store, the device UUID from coreDataStore and
 * the locale from localeHandler; apiClient stays public because other code reads isProduction and
 * the cache through it.
 */
class UserServiceImpl @Inject constructor(
        val apiClient: ApiClient,
        private val store: DataStoreRetriever,
        private val localeHandler: ILocaleHandler,
        private val coreDataStore: BaseDataStore,
) : UserService {

    /**
     * Builds auth params from the given token and id rather than from store.user, so it can load a
     * user before one is stored.
     */
    override suspend fun getUser(id: Int, auth: String): Completed<UserJson> {
        val request = Request(Url.GET_USER.path)
        // Device info is attached only when the auth params were accepted.
        request.isValidRequest = request.putAuthParams(UserJson(auth, id))
        if (request.isValidRequest) {
            request.putDeviceInfoParams(
                deviceUUID = coreDataStore.deviceUUID,
                locale = localeHandler.getLocale()
            )
        }
        val result = apiClient.sendRequest(request)
        return result.map {
            // The decoded user's authentication is replaced with the token passed in, so the
            // returned object always carries the token used for this call.
            myJson.decodeFromJsonElement(UserJson.serializer(), it).copy(authentication = auth)
        }
    }

    override suspend fun updateUser(email: String, username: String): Completed<Unit> {
        val request = Request("user/update")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.params = request.params.put("email", email)
                    .put("username", username)
            // The cached GET_USER response is dropped so the next getUser sees the new email and
            // username.
            request.setInvalidateCacheKeys(Url.GET_USER.path)
        }
        val result = apiClient.sendRequest(request)
        return result.map { Unit }
    }

    override suspend fun checkPassword(email: String, password: String): Completed<PlayerAuth> {
        val request = Request("user/login")
        // No auth params are added here; the e-mail is sent under the key "id" together with the
        // plain password.
        request.params = request.params.put("id", email).put("password", password)
        val result = apiClient.sendRequest(request)
        return result.map { myJson.decodeFromJsonElement(PlayerAuth.serializer(), it) }
    }

    override suspend fun updateUserPassword(current: String, newPassword: String): Completed<String> {
        val request = Request("password/update")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.params = request.params
                    .put("oldPassword", current)
                    .put("newPassword", newPassword)
        }
        val result = apiClient.sendRequest(request)
        // The result is only the "authentication" string from the response body; the rest of the
        // body is discarded.
        return result.map { it.optString("authentication") }
    }

    override suspend fun resetPassword(userId: String): Completed<Unit> {
        val request = Request("password/v2/reset")
        // An '@' marks an e-mail address; anything else is sent as a username.
        request.params = request.params.put(if (userId.contains("@")) "email" else "username", userId)
        val result = apiClient.sendRequest(request)
        return result.map { Unit }
    }

    override suspend fun resendEmailValidation(): Completed<Unit> {
        val request = Request("user/resendValidation")
        request.isValidRequest = request.putAuthParams(store.user)
        val result = apiClient.sendRequest(request)
        // An empty lambda maps any successful body to Unit.
        return result.map { }
    }

    override suspend fun getNotificationPreferences(): Completed<NotificationPreferencesJson> {
        val request = Request(Url.GET_NOTIFICATION_PREFS.path, Request.Method.GET.value)
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // For this GET request the auth params are also appended to the URL.
            request.addParamsToUrl(request.params)
        }
        val result = apiClient.sendRequest(request)
        return result.map { myJson.decodeFromJsonElement(NotificationPreferencesJson.serializer(), it) }
    }

    override suspend fun updateNotificationPreferences(prefs: NotificationPreferencesJson): Completed<Unit> {
        val request = Request("user/setNotificationPreferences")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // The body is built by hand with org.json: each notification becomes {optIn,
            // notificationType, receiver:{receiverType, receiverId}}, with receiver.id sent as
            // receiverId; an empty list sends an empty array.
            request.params = request.params
                .put("songPurchaseConfirmation", prefs.songPurchaseConfirmation)
                .put("notifications", JSONArray().apply { prefs.notifications.forEach {n ->
                    put(JSONObject()
                        .put("optIn", n.optIn)
                        .put("notificationType", n.notificationType)
                        .put("receiver", JSONObject()
                            .put("receiverType", n.receiver.receiverType)
                            .put("receiverId", n.receiver.id)
                        )
                    )
                }})
            // The cached GET_NOTIFICATION_PREFS response is dropped so the next
            // getNotificationPreferences reads the new values.
            request.setInvalidateCacheKeys(Url.GET_NOTIFICATION_PREFS.path)
        }
        val result = apiClient.sendRequest(request)
        return result.map { }
    }

    override suspend fun getPlayerPreferences(): Completed<PlayerPreferencesJson> {
        val request = Request(Url.GET_PLAYER_PREFS.path, Request.Method.GET.value)
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.addParamsToUrl(request.params)
        }
        val result = apiClient.sendRequest(request)
        return result.map { myJson.decodeFromJsonElement(PlayerPreferencesJson.serializer(), it) }
    }

    override suspend fun updatePlayerPreferences(prefs: PlayerPreferencesJson): Completed<PlayerPreferencesJson> {
        val request = Request("user/setPlayerPreferences")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // The prefs are encoded with kotlinx, the "playerPreferences" element is taken out and
            // its text is re-parsed as an org.json JSONArray; the !! throws if that key is absent,
            // and JSONArray throws a JSONException if the element is not an array.
            request.params = request.params
                .put("playerPreferences", JSONArray(
                    myJson.encodeToJsonElement(PlayerPreferencesJson.serializer(), prefs)
                    .jsonObject["playerPreferences"]!!.toString()))
            request.setInvalidateCacheKeys(Url.GET_PLAYER_PREFS.path)
        }
        val result = apiClient.sendRequest(request)
        // The server's response is decoded as the updated preferences, not the object that was
        // sent.
        return result.map { myJson.decodeFromJsonElement(PlayerPreferencesJson.serializer(), it) }
    }

    override suspend fun checkPolicyStatus(): Completed<JsonObject> {
        // Success is judged by isSuccessMinusInvalid instead of the default check, and the raw
        // JsonObject is returned without decoding.
        val request = Request("policy", isSuccess = { it.isSuccessMinusInvalid() })
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.params = request.params.put("locale", localeHandler.getLocale().toLanguageTag())
        }
        return apiClient.sendRequest(request)
    }

    override suspend fun getTransactions(
        page: Int,
        resultsPerPage: Int,
        transactionType: Int?
    ): Completed<List<TransactionJson>> {
        val request = Request("transaction/v3/get")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // sourceDevice comes from the checked-in location's device, which may be null when no
            // location is checked in.
            request.putDeviceParams(device = store.checkedInLocation?.device, key = "sourceDevice")
            request.params = request.params
                    .put("page", page)
                    .put("resultsPerPage", resultsPerPage)
                    .apply {
                        // The key is omitted entirely when no type is given. For example page=2,
                        // resultsPerPage=20 and transactionType=null send only page=2 and
                        // resultsPerPage=20 besides the auth and device params.
                        if (transactionType != null)
                            put("transactionType", transactionType)
                    }
        }
        val result = apiClient.sendRequest(request)
        return result.map {
            // Only the "transactions" array of the response is decoded into the list.
            myJson.decodeFromJsonElement(ListSerializer(TransactionJson.serializer()),
                    it.optJsonArray("transactions"))
        }
    }

    override suspend fun referFriendIsValid(): Completed<ReferralStatusJson> {
        val request = Request("user/refer/valid")
        request.isValidRequest = request.putAuthParams(store.user)
        // Unlike checkPolicyStatus, the locale is added whether or not the auth params were
        // accepted.
        request.params = request.params.put("locale", localeHandler.getLocale().toLanguageTag())
        val result = apiClient.sendRequest(request)
        return result.map {
            myJson.decodeFromJsonElement(ReferralStatusJson.serializer(), it)
        }
    }

    override suspend fun getSSOLinks(): Completed<List<AccountSource>> {
        val request = Request("SSO/list")
        request.isValidRequest = request.putAuthParams(store.user)
        val result = apiClient.sendRequest(request)
        return result.map {
            val sources: ArrayList<AccountSource> = ArrayList()
            // A missing or non-array "links" value leaves the list empty.
            it["links"]?.jsonArray?.let {
                for (n in 0 until it.size) {
                    val item = it[n]
                    // Each link's provider string is compared with the provider names for the
                    // current environment from apiClient.isProduction. Links that match neither
                    // Facebook nor Google are skipped, and a provider listed twice is added twice.
                    when (item.jsonObject.optString("provider")) {
                        AccountSource.Facebook.getProvider(apiClient.isProduction)
                                -> sources.add(AccountSource.Facebook)
                        AccountSource.Google.getProvider(apiClient.isProduction)
                                -> sources.add(AccountSource.Google)
                    }
                }
            }
            sources
        }
    }

    override suspend fun logOut(): Completed<Unit> {
        val request = Request("user/logout")
        request.isValidRequest = request.putAuthParams(store.user)
        // The response is mapped to Unit before the cache is touched.
        val result = apiClient.sendRequest(request).map {  }
        // The cache is cleared whatever the outcome, so a failed logout still drops all cached
        // responses.
        apiClient.clearCache()
        return result
    }

    override suspend fun deleteUser(): Completed<Unit> {
        // Deleting the account is a request to the user/anonymity/register endpoint with only the
        // auth params.
        val request = Request("user/anonymity/register")
        request.isValidRequest = request.putAuthParams(store.user)
        val result = apiClient.sendRequest(request)
        return result.map { }
    }

    override suspend fun getUserReferStatus(): Completed<UserReferStatus> {
        val request = Request("user/refer/status")
        request.isValidRequest = request.putAuthParams(store.user)
        val result = apiClient.sendRequest(request)
        return result.map { myJson.decodeFromJsonElement(UserReferStatus.serializer(), it) }
    }

    override suspend fun getReferralQRCodeBase64(barcodeText: String): Completed<String> {
        val request = Request("barcode/QRcode")
        request.isValidRequest = request.putAuthParams(store.user)
        request.params = request.params.put("barcodeText", barcodeText)
        val result = apiClient.sendRequest(request)
        // Yields an empty string when the response has no "image" field.
        return result.map { it.optString("image", "") }
    }

    override suspend fun getReferralAmountCents(): Completed<Int> {
        // A GET request with no auth params, so it does not depend on a stored user.
        val request = Request("user/refer/amount", Request.Method.GET.value)
        val result = apiClient.sendRequest(request)
        return result.map { it.optInt("amount") }
    }

    override suspend fun getReferralCode(): Completed<String> {
        val request = Request("user/refer/get")
        request.isValidRequest = request.putAuthParams(store.user)
        val result = apiClient.sendRequest(request)
        return result.map { it.optString("code") }
    }

    /**
     * These paths are used both as request URLs and as cache keys, so one constant keeps each
     * fetch and its invalidation in step.
     */
    enum class Url(val path: String) {
        GET_USER ("user/v2/get"),
        GET_NOTIFICATION_PREFS ("user/getNotificationPreferences"),
        GET_PLAYER_PREFS ("user/getPlayerPreferences");
    }
}
