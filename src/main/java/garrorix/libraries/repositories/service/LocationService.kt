/*
 * Declares the suspending calls for venue data, each returning Completed: details, favorite and
 * recent lists, device and play-queue lookups, ads, metadata, check-in and check-out, geocoding,
 * favorite updates, promo codes and paged search.
 */
package garrorix.libraries.repositories.service

import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.PromoCode
import garrorix.libraries.repositories.data.media.PlayQueue
import com.bradanix.core_ui.repository.Completed

interface LocationService {

    suspend fun getLocationDetails(locationId: Int): Completed<LocationJson>

    suspend fun getFavorites(): Completed<List<LocationJson>>

    suspend fun getRecent(): Completed<List<LocationJson>>

    suspend fun getDeviceDetails(
        deviceId: String,
        withSong: Boolean
    ): Completed<DeviceJson>

    suspend fun getAds(adType: Ad.AdTypes, limit: Int): Completed<List<Ad>>

    suspend fun getMetadata(locationId: Int, deviceId: String): Completed<Pair<Int, List<ListMetadataJson>>>

    suspend fun checkIn(locationId: Int): Completed<Unit>

    suspend fun checkOut(): Completed<Unit>

    suspend fun getGeo(address: String): Completed<GeocodeJson>

    /**
     * The wanted favorite state is passed explicitly, so calling twice with the same value does
     * not flip it back.
     */
    suspend fun updateFavoriteStatus(
        locationId: Int,
        isFavorite: Boolean
    ): Completed<Unit>

    suspend fun getPlayQueue(deviceId: String): Completed<PlayQueue>

    suspend fun redeemPromoCode(locationId: Int, code: String): Completed<PromoCode>

    /**
     * geocode is nullable, so a search can run on the name alone; page and resultsPerPage choose
     * which slice of results comes back.
     */
    suspend fun search(
        name: String,
        geocode: GeocodeJson?,
        page: Int,
        resultsPerPage: Int
    ): Completed<List<LocationJson>>
}
