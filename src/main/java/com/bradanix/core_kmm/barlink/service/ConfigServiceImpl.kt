/*
 * Builds and sends the configuration, version, feature-flag, analytics, push-notification and
 * feedback requests to the backend. Each method follows the same steps. It fills a Request.Builder
 * through withParam and the builder helpers, and returns BaseFailure(InvalidRequest) without any
 * network call if build() yields null. Otherwise it posts or gets through MyApiClient and maps the
 * JSON result. Shared state comes only from reads of Store and FeatureManager at call time.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.config.Feature
import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.NotificationStatus
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.optJsonObject
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Platform
import com.bradanix.core_kmm.shared.util.platform
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

import org.koin.core.component.KoinComponent

// Serializes the value into the request params; a failed encoding is logged and the param is skipped.
private inline fun <reified T : Any> Request.Builder.withParam(
    key: String,
    value: T?,
    secret: Boolean = false,
) {
    // A null value leaves the key out entirely rather than sending JSON null, and nothing is
    // logged for it.
    if (value == null) return
    // The reified T lets the serializer be chosen from the static type at each call site. If
    // encoding throws, getOrNull yields null, the key is not set, and the request is still built
    // and sent without it.
    runCatching { myJson.encodeToJsonElement<T>(value) }
        .logException("add param to request key: $key, value: ${if (secret) "***" else value}")
        .getOrNull()
        ?.let { params[key] = it }
}

/**
 * Stateless apart from the injected apiClient, so concurrent calls share nothing beyond the global
 * Store reads.
 */
internal class ConfigServiceImpl(
    private val apiClient: MyApiClient,
) : KoinComponent, ConfigService {
    // Fetches the keys of the requested services.
    override suspend fun getServiceKeys(
        authToken: String?,
        services: List<ApiKey>,
    ): Completed<Map<ApiKey, String>> {
        // Construct the service request.
        val requestBody =
            Request.Builder().apply {
                // Marked secret, so the log message on a failed encoding shows "***" instead of
                // the token.
                withParam("authentication", authToken, secret = true)
                // The enum name is lowercased, so Platform.iOS is sent as "ios".
                withParam("platform", platform.name.lowercase())
                // Only the ids are sent, encoded as a JSON array of strings.
                withParam("services", services.map { it.id })
            }.build()
                ?: return BaseFailure(BaseError.InvalidRequest)

        // Send the request and retrieve the result.
        return apiClient.post(
            url = "config/v2/getServiceKeys",
            request = requestBody,
        ).mapOrFail { jsonResponse ->
            buildMap {
                // The result contains only the requested services whose key came back as a
                // non-null primitive. For example, if A and B are requested and the response holds
                // only A, the map is {A → value}. A JSON null for a service also leaves it out.
                services.forEach { service ->
                    jsonResponse[service.id]?.jsonPrimitive?.contentOrNull
                        ?.let { put(service, it) }
                }
            }
        }
    }

    /////////////////
    // Version //
    /////////////////

    override suspend fun checkVersion(version: String): Completed<VersionAction> {
        // Construct the check version request.
        val requestBody =
            Request.Builder().apply {
                // for some reason this is os not platform.
                withParam("os", platform.name.lowercase())
            }.addDeviceUuidParams(Store.base.deviceUUID).build()
                ?: return BaseFailure(BaseError.InvalidRequest)

        // Send the request and retrieve the result.
        return apiClient.get(
            url = "version/check/$version",
            request = requestBody,
        ).mapOrFail { jsonResponse ->
            myJson.decodeFromJsonElement<VersionAction>(jsonResponse["action"]!!)
        }
    }

    /////////////////////
    // Feature Flags //
    /////////////////////
    override suspend fun getFeature(features: List<String>?): Completed<Feature> {
        // Construct the feature flag request.
        val requestBody = Request.Builder().apply {
            // A null list omits the key, while an empty list is still sent as an empty array.
            withParam("featureFlags", features)
        }.addAuth(Store.user?.toPlayerAuth(), false, true)
            .addLocationIdParams(FeatureManager.location?.id, false).build()
            ?: return BaseFailure(BaseError.InvalidRequest)

        // Send request.
        return apiClient.post(
            url = "config/getFeatureFlags",
            request = requestBody,
        ).mapOrFail { jsonResponse ->
            myJson.decodeFromJsonElement<Feature>(jsonResponse.optJsonObject("featureFlags"))
        }
    }

    /////////////////
    // Analytics //
    /////////////////

    override suspend fun updateFirebaseAnalyticsId(
        id: String?,
        authToken: String?,
    ): Completed<Unit> {
        // Construct the firebase analytics request.
        val requestBody = Request.Builder().apply {
            // All three values are optional, and any that are null are simply absent from the
            // body.
            withParam("firebaseAppInstanceId", id)
            // The log output masks this value.
            withParam("authToken", authToken, secret = true)
            // This is read from Store at call time, so it is omitted when no user is held.
            withParam("playerId", Store.user?.playerId)
        }.addDeviceUuidParams(Store.base.deviceUUID).build()
            ?: return BaseFailure(BaseError.InvalidRequest)

        // Send request.
        return apiClient.post(
            url = "analytics/updateFirebaseInfo",
            request = requestBody,
        ).map { }
    }

    ////////////////////////
    // Push Notifications.//
    ////////////////////////

    override suspend fun registerForNotifications(token: String?): Completed<Unit> {
        // Construct the request.
        val requestBody = Request.Builder()
            .addAuth(Store.user?.toPlayerAuth())
            .apply {
                // The player id doubles as the notification receiver and is absent when no user is
                // stored.
                withParam("receiverId", Store.user?.playerId)
                withParam("token", token)
                // iOS maps to "APNs" and every other platform value maps to "GCM".
                withParam("pushService", if (platform == Platform.iOS) "APNs" else "GCM")
                // This is a fixed app identifier sent with every registration.
                withParam("app", "BarLink")
            }.addDeviceUuidParams(Store.base.deviceUUID, "deviceIdentifier")
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Send request.
        return apiClient.post(
            url = "user/registerForNotifications",
            request = requestBody,
        ).map { }
    }

    /**
     * Sends the device UUID with the notification id and status. The response body is discarded
     * and only success or failure is kept.
     */
    override suspend fun updateNotificationStatus(
        id: Int,
        status: NotificationStatus,
    ): Completed<Unit> {
        // Construct the request.
        val requestBody = Request.Builder().apply {
            // The Int is encoded as a JSON number.
            withParam("notificationId", id)
            // The enum is sent by its name string, so renaming a NotificationStatus constant
            // changes the wire value.
            withParam("notificationStatus", status.name)
        }.addDeviceUuidParams(Store.base.deviceUUID).build()
            ?: return BaseFailure(BaseError.InvalidRequest)

        // Send request.
        return apiClient.post(
            url = "user/updateDeviceNotificationStatus",
            request = requestBody,
        ).map { }
    }

    //////////////
    // Feedback //
    //////////////

    override suspend fun storePlayerFeedback(
        feedback: String?,
    ): Completed<Unit> {
        // Construct the request.
        val requestBody = Request.Builder()
            .addAuth(Store.playerAuth)
            .apply {
                // A null feedback still sends the request, carrying only the auth params.
                withParam("feedback", feedback)
            }.build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Send request.
        return apiClient.post(
            url = "user/storeFeedback",
            request = requestBody,
        ).map { }
    }
}
