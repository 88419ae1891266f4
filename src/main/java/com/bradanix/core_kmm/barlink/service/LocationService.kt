/*
 * Sets out the venue backend calls: checking in and out, looking up locations and jukebox devices,
 * location lists, search, favourites, geocoding, promo codes and ads. Each is a suspend function
 * whose Completed result holds either the data or a failure.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.LatLngAddress
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.PromoCode
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.util.Completed

interface LocationService {
    suspend fun checkIn(locationId: Int): Completed<Unit>
    /**
     * Takes no id, so it acts on whatever location the session is checked in at.
     */
    suspend fun checkOut(): Completed<Unit>
    suspend fun getLocationDetails(locationId: Int): Completed<Location>
    /**
     * withSong picks whether the device details come with song data.
     */
    suspend fun getDeviceDetails(deviceId: String, deviceType: Device.Type, withSong: Boolean): Completed<Device>
    suspend fun getRecent(): Completed<List<LocationInfo>>
    suspend fun getFavorites(): Completed<List<LocationInfo>>
    /**
     * name and latlng are both nullable, so a search can go by text, by position, or by both; page
     * and resultsPerPage set the paging.
     */
    suspend fun search(name: String?, latlng: LatLng?, page: Int, resultsPerPage: Int): Completed<List<LocationInfo>>
    suspend fun updateFavoriteStatus(locationId: Int, isFavorite: Boolean): Completed<Unit>
    /**
     * The LatLngAddress result can be turned into a LatLng with toLatLng for map use.
     */
    suspend fun getGeo(address: String?): Completed<LatLngAddress>
    suspend fun redeemPromoCode(locationId: Int, code: String?): Completed<PromoCode>
    suspend fun getAds(adType: Ad.AdTypes, limit: Int): Completed<List<Ad>>
}
