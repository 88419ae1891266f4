/*
 * Declares the contract for location data: the current location and play queue, recent, favorite
 * and search lists, geocoding, list metadata, check-in and check-out, ads and promo codes. Most
 * lists follow a split between loading and observing, where a suspend load function returns
 * nothing and its result is read from a matching StateFlow wrapped in Resource, as with loadRecent
 * and recent. One-shot operations such as getLocationDetails or redeemPromoCode instead return
 * their result directly through Completed. Callers therefore call the load function first and
 * collect the flow for the outcome.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.LocationSource
import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.PromoCode
import garrorix.libraries.repositories.data.media.PlayQueue

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface LocationRepo {

    /**
     * Non-nullable, so a LocationJson is always present, unlike playQueue, which may be null.
     */
    val currentLocation: StateFlow<LocationJson>

    val playQueue: StateFlow<PlayQueue?>

    suspend fun loadPlayQueue(sendEvent: Boolean)

    suspend fun loadLocationDetails()
    suspend fun getLocationDetails(locationId: Int): Completed<LocationJson>

    val recent: StateFlow<Resource<List<LocationJson>>>
    suspend fun loadRecent()

    suspend fun loadFavorites()
    val favorite: StateFlow<Resource<List<LocationJson>>>

    suspend fun updateFavoriteStatus(location: LocationJson, isFavorite: Boolean): Completed<LocationJson>

    suspend fun loadGeo(address: String)
    val geo: StateFlow<Resource<GeocodeJson?>>
    /**
     * Non-suspending and takes a GeocodeJson the caller already has, unlike loadGeo, which starts
     * from an address string.
     */
    fun updateGeo(geo: GeocodeJson)
    /**
     * A plain Flow rather than a StateFlow, so it holds no current value for late collectors, and
     * the list inside Resource may be null.
     */
    val prediction: Flow<Resource<List<LocationJson>?>>

    /**
     * The geocode is nullable, so a search can run by name alone; page and resultsPerPage select
     * one slice of the results.
     */
    suspend fun loadSearch(
        name: String,
        geocode: GeocodeJson?,
        page: Int,
        resultsPerPage: Int
    )
    val search: StateFlow<Resource<List<LocationJson>>>

    val metadata: StateFlow<Resource<Pair<Int, List<ListMetadataJson>>>>
    suspend fun loadMetadata(locationId: Int, deviceId: String)

    suspend fun loadDeviceDetails()
    // flow of check in location ids
    val checkIn: Flow<Int>

    /**
     * Separate from the checkIn property: this call reports its own outcome through Completed,
     * while the property streams location ids.
     */
    suspend fun checkIn(
        locationId: Int,
        source: LocationSource
    ): Completed<Unit>

    suspend fun checkOut(): Completed<Unit>

    suspend fun getAd(type: Ad.AdTypes): Completed<Ad?>

    suspend fun redeemPromoCode(code: String): Completed<PromoCode>

    fun reInitializeAdStacks()
}
