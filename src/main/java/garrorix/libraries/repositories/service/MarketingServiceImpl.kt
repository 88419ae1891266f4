/*
 * Sends the app's marketing and notification calls to the server through ApiClient. Each method
 * builds a Request for a fixed or given endpoint and fills its params from the stored user, the
 * device UUID and, for dynamic messages, the locale, theme, checked-in location and geocode. The
 * body is discarded for Unit results, and getDynamicMessage pairs it with a bootstrapped URL. The
 * private extension runs before the common params are added, so it moves URL query pairs into the
 * params first.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.ILocaleHandler
import garrorix.libraries.repositories.util.isSuccessMinusInvalid
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceParams
import garrorix.libraries.repositories.util.putDeviceUuidParams
import garrorix.libraries.repositories.util.putGeoParamsIndividually
import garrorix.libraries.repositories.util.putLocationParams

import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.isDefault

import javax.inject.Inject

import kotlinx.serialization.json.JsonObject

import org.json.JSONObject

class MarketingServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val store: DataStoreRetriever,
    private val localeHandler: ILocaleHandler,
    private val coreDataStore: BaseDataStore
) : MarketingService {

    override suspend fun updateFirebaseAnalyticsId(id: String, authToken: String): Completed<Unit> {
        val request = Request("analytics/updateFirebaseInfo")
        val playerId = store.user.id
        // putOpt drops the key when the value is null, so a default player id is left out of the
        // request rather than being sent.
        request.params = request.params.put("firebaseAppInstanceId", id)
            .put("authToken", authToken)
            .putOpt("playerId", if (playerId.isDefault()) null else playerId)
        request.putDeviceUuidParams(coreDataStore.deviceUUID)
        return apiClient.sendRequest(request).map { }
    }

    override suspend fun registerForNotifications(token: String): Completed<Unit> {
        val request = Request("user/registerForNotifications")
        // Token, service and app params are only added when auth params could be put, but the
        // request is still handed to apiClient with its validity flag either way.
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.params = request.params.put("token", token)
                .put("pushService", NOTIFICATION_SERVICE)
                .put("app", NOTIFICATION_APP)
            request.putDeviceUuidParams(coreDataStore.deviceUUID, "deviceIdentifier")
        }
        return apiClient.sendRequest(request).map { }
    }

    override suspend fun updateNotificationStatus(id: Int, status: String): Completed<Unit> {
        val request = Request("user/updateDeviceNotificationStatus")
        // The && short-circuits, so for an id of 0 or less the auth params are never put and the
        // request is marked invalid.
        request.isValidRequest = id > 0 && request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.params =
                request.params.put("notificationId", id).put("notificationStatus", status)
            request.putDeviceUuidParams(coreDataStore.deviceUUID, "deviceIdentifier")
        }
        return apiClient.sendRequest(request).map { }
    }

    override suspend fun getDynamicMessage(
        url: String,
        data: Map<String, Any?>
    ): Completed<Pair<String, JsonObject>> {
        val request = Request(url, isSuccess = { it.isSuccessMinusInvalid() })
        // The caller's map is the base, and the four fixed keys replace any entries of the same
        // name; without player preferences the theme is Theme.Default.
        request.params = JSONObject(data)
            .put("locale", localeHandler.getLocale().toLanguageTag())
            .put("platform", "Android")
            .put("version", Constant.FULL_VERSION_NAME)
            .put("theme", (store.playerPreferences?.playerTheme ?: Theme.Default).toString())
        // This runs after the fixed keys, so a query pair such as "locale=x" in the URL replaces
        // the locale put above.
        request.convertQueryParamsToParams()
        // The result of putAuthParams is ignored here, so the request goes out without auth params
        // when none could be put.
        request.putAuthParams(store.user)
        request.putDeviceUuidParams(coreDataStore.deviceUUID)
        request.putLocationParams(store.checkedInLocation, "activeLocation")
        request.putDeviceParams(store.checkedInLocation?.device, "activeDevice")
        request.putGeoParamsIndividually(store.geocode)

        // The pair uses the url as passed in, including any query string, not the urlPath trimmed
        // by the conversion.
        return apiClient.sendRequest(request).map {
            apiClient.bootStrapUrl(url) to it
        }
    }

    // Moves "key=value" pairs from the URL query string into the request params
    private fun Request.convertQueryParamsToParams() {
        // This is the same JSONObject as params, so each put inside the loop changes the request
        // params directly.
        val paramsJson = params
        try {
            val indexOfParams = urlPath.indexOf('?')
            // A URL ending in "?", such as "feed?", fails the second check and keeps its "?" with
            // no params added.
            if (indexOfParams != -1 && indexOfParams + 1 < urlPath.length) {
                val stringQueries = urlPath.substring(indexOfParams + 1)
                // Each "&"-separated part is split at its first "=". For example, "a=1&b=2" gives
                // the pairs [a, 1] and [b, 2].
                val split = stringQueries.split("&")
                // The path is cut at "?", so "feed?a=1" is sent to "feed" with a=1 in the params.
                urlPath = urlPath.substring(0, indexOfParams)
                for (part in split) {
                    // A part without "=" has no value and is dropped.
                    val pair = part.split("=", limit = 2)
                    // Later duplicates replace earlier ones, so "a=1&a=2" leaves a=2, and the
                    // values are put exactly as written.
                    if (pair.size == 2) paramsJson.put(pair[0], pair[1])
                }
            }
            params = paramsJson
        } catch (e: Throwable) {
            // a malformed query string leaves the request as it is
        }
    }

    /**
     * These values are sent as "pushService" and "app" when registering a notification token.
     */
    companion object {
        const val NOTIFICATION_SERVICE = "GCM"
        const val NOTIFICATION_APP = "BarLink"
    }
}
