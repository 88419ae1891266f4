/*
 * Wraps the app's location, device, favorites, promo-code, geocoding and ad calls as suspend
 * functions returning Completed results. Each method follows the same path: a Request.Builder
 * gathers auth and parameters, mostly from the shared Store and FeatureManager state, and build()
 * yields the request or null. A null request short-circuits to
 * BaseFailure(BaseError.InvalidRequest), so no network call is made. Otherwise apiClient sends the
 * request, and the JSON reply is either discarded into Unit or decoded with myJson into the
 * declared model.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LatLngAddress
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.PromoCode
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.platform
import com.bradanix.core_kmm.shared.util.getScreenSize
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Holds no state of its own beyond the injected client, so every call reads the current values of
 * Store and FeatureManager at the moment it runs.
 */
class LocationServiceImpl(private val apiClient: MyApiClient) : LocationService {

    /**
     * Sends the location id together with the stored coordinates and device UUID; map { } drops
     * the response body, so the caller learns only success or failure.
     */
    override suspend fun checkIn(locationId: Int): Completed<Unit> =
        Request.Builder().addAuth(Store.playerAuth, false)
            .addLocationIdParams(locationId).addLatLngParams(Store.latlng)
            .addDeviceUuidParams(Store.base.deviceUUID).build()
            ?.let { r -> apiClient.post(url = "location/checkin", request = r).map { } }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Carries the same coordinate and device UUID parameters as checkIn but no location id, and
     * also returns only success or failure.
     */
    override suspend fun checkOut(): Completed<Unit> =
        Request.Builder().addAuth(Store.playerAuth, false).addLatLngParams(Store.latlng)
            .addDeviceUuidParams(Store.base.deviceUUID).build()
            ?.let { r -> apiClient.post(url = "location/checkout", request = r).map { } }
            ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * The id travels in the URL path rather than as a parameter, and the entire response object is
     * decoded as a Location.
     */
    override suspend fun getLocationDetails(locationId: Int): Completed<Location> =
        Request.Builder().addAuth(Store.playerAuth, false).build()?.let { r ->
            apiClient.post(url = "location/id/$locationId", request = r)
                .mapOrFail { json -> myJson.decodeFromJsonElement(json) }
        } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Unlike the neighbouring calls this uses GET; withSong is sent as includeSong, and the device
     * type is sent as its id rather than the enum itself.
     */
    override suspend fun getDeviceDetails(
        deviceId: String,
        deviceType: Device.Type,
        withSong: Boolean
    ): Completed<Device> = Request.Builder().addAuth(Store.playerAuth, false)
        .addParam("includeSong", withSong).addParam("deviceType", deviceType.id).build()?.let { r ->
            apiClient.get(url = "device/get/$deviceId", request = r)
                .mapOrFail { json -> myJson.decodeFromJsonElement(json) }
        } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Calls addAuth without the second argument that most other methods pass, and decodes only the
     * "locations" array of the reply.
     */
    override suspend fun getRecent(): Completed<List<LocationInfo>> =
        Request.Builder().addAuth(Store.playerAuth).addLatLngParams(Store.latlng)
            .addDeviceTypeSearchParams().build()?.let { r ->
            apiClient.post(url = "location/v3/recent", request = r)
                .mapOrFail { json -> myJson.decodeFromJsonElement(json.optJsonArray("locations")) }
        } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Every decoded entry is copied with isFavorite = true, so the flag on the returned list comes
     * from this endpoint rather than from the value in each item.
     */
    override suspend fun getFavorites(): Completed<List<LocationInfo>> =
        Request.Builder().addAuth(Store.playerAuth).addLatLngParams(Store.latlng)
            .addDeviceTypeSearchParams().build()?.let { r ->
            apiClient.post(url = "favorites/locations/v3/get", request = r)
                .mapOrFail { json ->
                    myJson.decodeFromJsonElement<List<LocationInfo>>(json.optJsonArray("locations"))
                        .map { it.copy(isFavorite = true) }
                }
        } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Uses the caller's latlng instead of Store.latlng, so a search can be centred on any point;
     * page and resultsPerPage are passed on unchanged through addPageParams.
     */
    override suspend fun search(
        name: String?,
        latlng: LatLng?,
        page: Int,
        resultsPerPage: Int,
    ): Completed<List<LocationInfo>> =
        Request.Builder().addAuth(Store.playerAuth, false).addLatLngParams(latlng)
            .addParam("name", name).addPageParams(page, resultsPerPage).addDeviceTypeSearchParams()
            .build()?.let { r ->
                apiClient.post(url = "location/v3/search", request = r).mapOrFail { json ->
                    myJson.decodeFromJsonElement(json.optJsonArray("locations"))
                }
            } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * The new state is sent as the "favorite" parameter, and the response body is discarded.
     */
    override suspend fun updateFavoriteStatus(locationId: Int, isFavorite: Boolean): Completed<Unit> =
        Request.Builder().addAuth(Store.playerAuth).addLocationIdParams(locationId)
            .addParam("favorite", isFavorite).build()?.let { r ->
            apiClient.post(url = "favorites/locations/set", request = r).map { }
        } ?: BaseFailure(BaseError.InvalidRequest)

    // every response status is treated as success
    override suspend fun getGeo(address: String?): Completed<LatLngAddress> =
        Request.Builder().addParam(key = "address", value = address)
            .addParam(key = "key", value = ConfigManager.getApiKey(ApiKey.GOOGLE)).updateIsResponseSuccess { true }
            .build()?.let { r ->
                apiClient.get(url = "https://maps.googleapis.com/maps/api/geocode/json", request = r)
                    .mapOrFail { json ->
                        myJson.decodeFromJsonElement<GoogleGeo>(json.optJsonArray("results").first())
                            .run { LatLngAddress(geometry.location.lat, geometry.location.lng, formatted_address) }
                    }
            } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * The nullable code is passed straight to addParam, and the whole reply is decoded as a
     * PromoCode.
     */
    override suspend fun redeemPromoCode(locationId: Int, code: String?): Completed<PromoCode> =
        Request.Builder().addAuth(Store.playerAuth).addLocationIdParams(locationId)
            .addParam("promoCode", code).build()?.let { r ->
            apiClient.post(url = "promo/v2/redeemCode", request = r).mapOrFail { json ->
                myJson.decodeFromJsonElement(json)
            }
        } ?: BaseFailure(BaseError.InvalidRequest)


    /**
     * The device falls back from FeatureManager.musicDevice to the first device of the current
     * location. Width is the screen width minus 32, for example 390 becomes 358. adLocation is
     * always RECEIPT, whatever adType is requested.
     */
    override suspend fun getAds(adType: Ad.AdTypes, limit: Int): Completed<List<Ad>> =
        Request.Builder().addAuth(Store.playerAuth, false)
            .addLocationIdParams(FeatureManager.location?.id)
            .addDeviceParams(
                FeatureManager.musicDevice ?: FeatureManager.location?.devices?.firstOrNull(),
                keyName = "device"
            ).addParam("os", platform.name).addParam("mobileApp", "BarLink")
            .addParam("adLocation", Ad.AdLocation.RECEIPT.id)
            .addParam("timeZone", TimeZone.currentSystemDefault())
            .addParam("deviceVersion", BaseAppConfig.appVersion).addParam("limit", limit)
            .addParam("width", getScreenSize().width - 32).addParam("adType", adType.label)
            .build()?.let { r ->
                apiClient.post(url = "ad/v3/get", request = r).mapOrFail { json ->
                    myJson.decodeFromJsonElement(json.optJsonArray("mobileAdsData"))
                }
            } ?: BaseFailure(BaseError.InvalidRequest)

    /**
     * Sends every Device.Type entry as an array along with gameChannelOnly = true, giving
     * getRecent, getFavorites and search the same device filter.
     */
    private fun Request.Builder.addDeviceTypeSearchParams() = this.addParam(
        "deviceTypes", Device.Type.entries.toTypedArray()
    ).addParam("gameChannelOnly", true)
}
