/*
 * Implements LocationService by building a fresh Request for each backend or geocoding call,
 * filling it from the injected stores (current user, stored geocode, checked-in location, device
 * UUID) and the locale handler, and sending it through ApiClient. Each response's JSON element is
 * decoded with myJson into the return type, or reduced to Unit with map { }. Where a call has
 * preconditions, isValidRequest is set from a check or from the Boolean results of the put helpers
 * before the request is sent. GET calls append their params to the URL with addParamsToUrl after
 * the params are set. The class keeps no state of its own between calls.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.Constant
import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.LocationsJson
import garrorix.libraries.repositories.data.json.PromoCode
import garrorix.libraries.repositories.data.media.PlayQueue
import garrorix.libraries.repositories.data.media.PlayQueueJson
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.ILocaleHandler
import garrorix.libraries.repositories.util.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceParams
import garrorix.libraries.repositories.util.putDeviceUuidParams
import garrorix.libraries.repositories.util.putGeoParams
import garrorix.libraries.repositories.util.putLocationIdParams
import garrorix.libraries.repositories.util.putLocationParams

import android.content.res.Resources

import com.bradanix.core_kmm.barlink.util.KeyManager
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed

import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Every dependency is constructor-injected; user, geocode and checked-in location are read from
 * the store at call time, so each request reflects the store's current values.
 */
class LocationServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val store: DataStoreRetriever,
    private val localeHandler: ILocaleHandler,
    private val coreDataStore: BaseDataStore,
) : LocationService {
    /**
     * Validity rests only on putLocationIdParams; the results of the auth, geo and UUID helpers
     * are ignored here.
     */
    override suspend fun checkIn(locationId: Int): Completed<Unit> =
        Request(urlPath = "location/checkin").let { request ->
            request.isValidRequest = request.putLocationIdParams(locationId)
            request.putAuthParams(store.user)
            request.putGeoParams(store.geocode)
            request.putDeviceUuidParams(coreDataStore.deviceUUID)
            // map { } throws away the response body and keeps only the Completed success or
            // failure as Unit.
            apiClient.sendRequest(request).map { }
        }

    /**
     * Takes no location id and never assigns isValidRequest, so the request keeps the validity
     * that Request starts with.
     */
    override suspend fun checkOut(): Completed<Unit> =
        Request(urlPath = "location/checkout").let { request ->
            request.putAuthParams(store.user)
            request.putGeoParams(store.geocode)
            request.putDeviceUuidParams(coreDataStore.deviceUUID)
            apiClient.sendRequest(request).map { }
        }

    /**
     * The id goes into the URL path rather than the params, and the whole response element is
     * decoded as LocationJson, a type inferred from the return type.
     */
    override suspend fun getLocationDetails(locationId: Int): Completed<LocationJson> =
        Request(urlPath = "location/id/$locationId").let { request ->
            request.putAuthParams(store.user)
            apiClient.sendRequest(request).map {
                myJson.decodeFromJsonElement(
                    it,
                )
            }
        }

    /**
     * A GET with no auth params; withSong becomes the includeSong param, which addParamsToUrl then
     * appends to the URL.
     */
    override suspend fun getDeviceDetails(
        deviceId: String,
        withSong: Boolean,
    ): Completed<DeviceJson> =
        Request(
            urlPath = "device/get/$deviceId",
            method = Request.Method.GET.value,
        ).let { request ->
            request.params = request.params.put("includeSong", withSong)
            request.addParamsToUrl(request.params)
            apiClient.sendRequest(request).map {
                myJson.decodeFromJsonElement(
                    it,
                )
            }
        }

    override suspend fun getMetadata(
        locationId: Int,
        deviceId: String,
    ): Completed<Pair<Int, List<ListMetadataJson>>> =

        Request(urlPath = "menu/locationLists/v2/getMetadata").let { request ->
            request.isValidRequest = request.putLocationIdParams(locationId)

            // deviceTypeId is always the JUKEBOX type id as an Int, and language is the bare
            // language code of the handler's locale.
            request.params =
                request.params
                    .put("deviceId", deviceId)
                    .put("language", localeHandler.getLocale().language)
                    .put("deviceTypeId", DeviceJson.DeviceType.JUKEBOX.id.toInt())
            request.putAuthParams(store.user)
            request.putDeviceUuidParams(coreDataStore.deviceUUID)
            apiClient.sendRequest(request).map {
                // The decoded lists array is paired with the locationId the caller passed in, so
                // the result records which location the metadata belongs to.
                locationId to
                    myJson.decodeFromJsonElement(
                        it.optJsonArray("lists"),
                    )
            }
        }

    override suspend fun getRecent(): Completed<List<LocationJson>> =
        Request(urlPath = "location/v3/recent").let { request ->
            request.isValidRequest = request.putAuthParams(store.user)
            // Geo params are added only when putAuthParams succeeded, so a request without a user
            // carries no location data either.
            if (request.isValidRequest) request.putGeoParams(store.geocode)

            apiClient.sendRequest(request).map {
                myJson.decodeFromJsonElement<LocationsJson>(
                    it,
                ).locations
            }
        }

    override suspend fun getFavorites(): Completed<List<LocationJson>> =
        Request(urlPath = "favorites/locations/v3/get").let { request ->
            request.isValidRequest = request.putAuthParams(store.user)
            if (request.isValidRequest) request.putGeoParams(store.geocode)

            apiClient.sendRequest(request).map {
                // Every location from the favorites endpoint is copied with isFavorite = true, so
                // callers can rely on the flag whatever the server sent.
                myJson.decodeFromJsonElement<LocationsJson>(
                    it,
                ).locations
                    .map { location ->
                        location.copy(isFavorite = true)
                    }
            }
        }

    override suspend fun search(
        name: String,
        geocode: GeocodeJson?,
        page: Int,
        resultsPerPage: Int,
    ): Completed<List<LocationJson>> =
        Request(urlPath = "location/v3/search").let { request ->
            request.isValidRequest = name.isNotEmpty()
            // putGeoParams sits to the left of ||, so it always runs and adds geo params even when
            // the name alone already makes the request valid. For example, with name "pub" and
            // geocode null, validity is true from the name. With name "" the request is valid only
            // if putGeoParams reports success.
            request.isValidRequest = request.putGeoParams(geocode) || request.isValidRequest
            // Paging, name and auth params are added only for a valid search; an invalid one is
            // still sent but without them.
            if (request.isValidRequest) {
                request.params =
                    request.params
                        .put("resultsPerPage", resultsPerPage)
                        .put("page", page)
                        .put("name", name)
                request.putAuthParams(store.user)
            }
            apiClient.sendRequest(request).map {
                myJson.decodeFromJsonElement<LocationsJson>(
                    it,
                ).locations
            }
        }

    override suspend fun updateFavoriteStatus(
        locationId: Int,
        isFavorite: Boolean,
    ): Completed<Unit> =
        Request(urlPath = "favorites/locations/set").let { request ->
            request.isValidRequest =
                request.putLocationIdParams(locationId) &&
                request.putAuthParams(store.user)
            // Because && short-circuits, putAuthParams is not called when putLocationIdParams
            // returns false. The favorite flag is added only when both helpers succeed.
            if (request.isValidRequest) {
                request.params =
                    request.params.put("favorite", isFavorite)
            }
            apiClient.sendRequest(request).map { }
        }

    /**
     * This is the only call with a full external URL, the Google Geocoding API, and isSuccess = {
     * true } makes every response count as success. The API key is read from
     * KeyManager.serviceKeys on each call.
     */
    override suspend fun getGeo(address: String): Completed<GeocodeJson> =
        Request(
            urlPath = "https://maps.googleapis.com/maps/api/geocode/json",
            method = Request.Method.GET.value,
            isSuccess = { true },
        ).let { request ->
            request.params =
                request.params
                    .put("address", address)
                    .put("key", KeyManager.serviceKeys.value[KeyManager.Keys.GOOGLE])

            request.addParamsToUrl(request.params)
            // Only the first result is used. Its geometry.location object is decoded as
            // GeocodeJson and its formatted_address is copied in. With no results, a default
            // GeocodeJson() is returned instead of a failure.
            apiClient.sendRequest(request).map {
                it.optJsonArray("results")
                    .firstOrNull()
                    ?.jsonObject
                    ?.let { json ->
                        json.optJsonObject("geometry").optJsonObject(
                            "location",
                        ).let { geometry ->
                            myJson
                                .decodeFromJsonElement<GeocodeJson>(
                                    geometry,
                                ).copy(
                                    formattedAddress = json.optString("formatted_address"),
                                )
                        }
                    } ?: GeocodeJson()
            }
        }

    override suspend fun redeemPromoCode(
        locationId: Int,
        code: String,
    ): Completed<PromoCode> =
        Request(urlPath = "promo/redeemCode").let { request ->
            request.isValidRequest =
                request.putLocationIdParams(locationId) &&
                request.putAuthParams(store.user)

            // Unlike updateFavoriteStatus, promoCode is put whether or not the location-id and
            // auth checks passed.
            request.params = request.params.put("promoCode", code)
            apiClient.sendRequest(request).map {
                myJson.decodeFromJsonElement(
                    it,
                )
            }
        }

    /**
     * The path carries the JUKEBOX type id and the device id, so this always asks for a jukebox
     * play queue.
     */
    override suspend fun getPlayQueue(deviceId: String): Completed<PlayQueue> =
        Request(
            urlPath = "device/getPlayQueue/${DeviceJson.DeviceType.JUKEBOX.id}/$deviceId",
            method = Request.Method.GET.value,
        ).let { request ->
            request.params =
                request.params
                    .put("includeSong", true)

            request.putAuthParams(store.user)
            // Auth params are put before addParamsToUrl, so they are appended along with
            // includeSong.
            request.addParamsToUrl(request.params)
            // Flattens the wrapper: now-playing keeps only its song, and each queue entry is
            // mapped to its song; a null playQueue stays null rather than becoming an empty list.
            apiClient.sendRequest(request).map {
                myJson
                    .decodeFromJsonElement<PlayQueueJson>(
                        it,
                    ).let { json ->
                        PlayQueue(
                            nowPlaying = json.nowPlaying.song,
                            playQueue = json.playQueue?.map { songInfo -> songInfo.song },
                        )
                    }
            }
        }

    override suspend fun getAds(
        adType: Ad.AdTypes,
        limit: Int,
    ): Completed<List<Ad>> =
        Request(urlPath = "ad/v3/get").let { request ->
            request.isValidRequest = request.putLocationParams(store.checkedInLocation)

            // timeZone is the short name for the zone's current standard or daylight time,
            // formatted with Locale.ROOT, so it does not vary with the user's language. width is
            // the raw system display width in pixels.
            request.params =
                request.params
                    .put("os", "Android")
                    .put("mobileApp", "BarLink")
                    .put("adLocation", Ad.AdLocation.RECEIPT.id.toInt())
                    .put(
                        "timeZone",
                        TimeZone.getDefault().let { zone ->
                            zone.getDisplayName(zone.inDaylightTime(Date()), TimeZone.SHORT, Locale.ROOT)
                        },
                    )
                    .put("deviceVersion", Constant.FULL_VERSION_NAME)
                    .put("limit", limit)
                    .put(
                        "width",
                        Resources
                            .getSystem()
                            .displayMetrics.widthPixels,
                    ).put("adType", adType.label)
            request.putAuthParams(store.user)
            // Device params come from the checked-in location's device and are null when there is
            // no checked-in location.
            request.putDeviceParams(store.checkedInLocation?.device)
            apiClient.sendRequest(request).map {
                // Only the mobileAdsData array is decoded, into a List<Ad>; the rest of the
                // response is ignored.
                myJson.decodeFromJsonElement(
                    it.optJsonArray("mobileAdsData"),
                )
            }
        }
}
