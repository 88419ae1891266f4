package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.LatLngAddress
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.PromoCode
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository for all Location related info
 */

interface LocationRepo {

  /**
   * state flow of latlng obj
   */
  val latlng: StateFlow<LatLng?>

  /**
   * holds a list of locations in a user's specified radius *
   */
  val prediction: StateFlow<List<BaseLocation>>

  /**
   * holds a list of favorite locations
   */
  val favorite: StateFlow<List<LocationInfo>>

  /**
   * holds a list of most recent locations
   */
  val recent: StateFlow<List<LocationInfo>>

  /**
   * holds a list of searched locations
   */
  val search: StateFlow<List<LocationInfo>>

  /**
   * load location latlng based on passed in address *
   */
  suspend fun loadLatLng(address: String): Completed<LatLngAddress>

  /**
   * function to load latlng based off of devices current coordinates
   *
   * @param askPermission boolean to be passed in if location permission needs to be pulled
   */
  suspend fun loadCurrentLatLng(askPermission: Boolean = true)

  /**
   * function to load list of locations within the user's radius
   */
  suspend fun loadLocationDetails()

  /**
   * function to load list of locations matching the passed in name near the passed in latlng
   */
  suspend fun loadSearch(name: String, latlng: LatLng?, onlyOnlineLocations: Boolean, filterByDistance: Boolean = false): Completed<Unit>

  /**
   * function to load list of most recent locations
   */
  suspend fun loadRecent(): Completed<Unit>

  /**
   * function to load list of favorite locations
   */
  suspend fun loadFavorites(): Completed<Unit>

  /**
   * function to load jukebox details of a locations
   */
  suspend fun loadJukeboxDetails()

  /**
   * Updates the favorite status of a given location.
   *
   * @param location The [LocationInfo] object representing the state of the location.
   * @param isFavorite A Boolean indicating whether the location should be marked as a favorite (`true`) or not (`false`).
   */
  suspend fun updateFavoriteStatus(location: LocationInfo, isFavorite: Boolean) : Completed<Unit>

  /**
   * function to check in at a locations
   *
   * @param locationId of the location the player checks in to
   * @param source [LocationSource] designates which type of check in this is
   *
   * @return
   *  * - [Completed.Success] Nothing once check in is successful
   *  * - [Completed.Failure] [TryAgain] if insert to table didn't work
   *  * - [Completed.Failure] [AppError] App error if problem finding player
   *
   */
  suspend fun checkIn(
    locationId: Int,
    source: LocationSource,
  ): Completed<Unit>

  /**
   * function to call if a player has checked in - made a separate function
   * so that its abstacted into one call for checkout types
   *
   * @return [Completed.Failure] if does not have a check in
   */
  suspend fun checkOut(): Completed<Unit>

  /**
   * The app checked in (or out, null) on its own: the shared location follows without calling the server.
   */
  fun forceCheckedInChange(locationId: Int?)

  /**
   * function to redeem promo code
   *
   * @return  Completed.Failure [AppError] if error inserting promo code
   * @return  Completed.Success [PromoCode] PromoCode obj
   */
  suspend fun redeemPromoCode(code: String): Completed<PromoCode>

  /**
   * function to get barlink device details
   *
   * @param deviceId deviceId or deviceName of TV to get details of
   * @param deviceType [Device.Type] type of device
   *
   * @return Device object
   */
  suspend fun getDeviceDetails(deviceId: String, deviceType: Device.Type): Completed<Device>

  /**
   * function to prompt to get notification permissions
   */
  fun getNotificationPermission()

  /**
   * Retrieve details and information about a specific location using its unique identifier.
   *
   * @param locationId The unique identifier of the location for which details are requested.
   * @return A [Completed] object containing the detailed information of the specified location
   * if the operation is successful, or an error message if it fails.
   */
  suspend fun getLocationDetails(locationId: Int): Completed<Location>

  /**
   * Get a list of active ads using the passed in [Ad.AdTypes] and limit
   *
   * @param adType [Ad.AdTypes] used to filter out which ad type list you want
   * @param limit ad count limit
   */
  suspend fun getAds(adType: Ad.AdTypes, limit: Int) : List<Ad>

}
