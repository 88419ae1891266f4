/*
 * Keeps the player's location state: recent, favorite, search, coordinate and prediction lists
 * live in state flows, and the checked-in location lives in Store.temp. Every change to the
 * checked-in location goes through updateLocation, which holds a mutex while it reads and rewrites
 * that location. Auth changes clear these lists or reload them, and funds changes copy balances
 * onto the current location. Loading a location's details, after check-in or on a forced change,
 * replaces the stored location. When the location id changes it also sends a check-in event and
 * rebuilds predictions. Favorite flags on the recent and search lists come from _favorite, so
 * favorites must be loaded before those lists are mapped.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LatLngAddress
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.PromoCode
import com.bradanix.core_kmm.barlink.data.PromoType
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.service.LocationService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.IDeviceManager
import com.bradanix.core_kmm.shared.util.replaceFirst

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LocationRepoImpl(
	private val locationService: LocationService,
	private val deviceLocationManager: IDeviceManager,
	private val eventMgr: EventManager,
) : LocationRepo, BaseRepo() {

	companion object {
		/**
		 * Caps the prediction list, and is also the recent-list size below which a nearby search
		 * is run to top predictions up.
		 */
		const val MAX_PREDICTIONS = 3
	}

	private val _recent = MutableStateFlow<List<LocationInfo>>(emptyList())
	private val _favorite = MutableStateFlow<List<LocationInfo>>(emptyList())
	private val _search = MutableStateFlow<List<LocationInfo>>(emptyList())
	/**
	 * Seeded from Store.latlng, so the last stored coordinates are available before the device is
	 * asked again.
	 */
	private val _latlng = MutableStateFlow(value = Store.latlng)
	private val _prediction = MutableStateFlow<List<BaseLocation>>(emptyList())
	override val recent get() = _recent.asStateFlow()
	override val favorite get() = _favorite.asStateFlow()
	override val search get() = _search.asStateFlow()
	override val latlng get() = _latlng.asStateFlow()
	override val prediction = _prediction.asStateFlow()

	/**
	 * Serialises the read-modify-write of Store.temp's location, so that concurrent funds,
	 * check-in and promo updates do not overwrite one another.
	 */
	private val locationMutex = Mutex(false)

	override fun onAuthChanged(playerAuth: PlayerAuth?) {
		super.onAuthChanged(playerAuth)
		// On sign-out the location is cleared in a coroutine and the player lists are emptied,
		// while search results are kept with their favorite flags reset.
		if (playerAuth == null) {
			scope.launch {
				updateLocation { null }
			}
			_recent.value = emptyList()
			_favorite.value = emptyList()
			_search.value = this._search.value.map { location ->
				location.copy(isFavorite = false)
			}
		}
		else {
			scope.launch {
				// Favorites load first so that loadRecent's processFavoriteStatus compares against
				// the new favorite list.
				loadFavorites()
				loadRecent()
			}
		}
	}

	override fun onPlayerFundsChanged(playerFunds: PlayerFunds) {
		super.onPlayerFundsChanged(playerFunds)
		scope.launch {
			// Bonus and promo balances are summed into bonusBalance, and a null location stays
			// null, so funds that arrive before a check-in are not stored.
			updateLocation { location ->
				location?.copy(
					bonusBalance = playerFunds.playerBonusBalance + playerFunds.playerPromoBalance,
					cashPromoBalance = playerFunds.playerCashPromoBalance,
					sessionProgress = playerFunds.playerSessionProgress,
				)
			}
		}
	}

	override suspend fun loadCurrentLatLng(askPermission: Boolean) {
		if (askPermission) {
			// The permission request is awaited before the device is asked for coordinates, and
			// the result, which may be null, is saved to Store and emitted.
			deviceLocationManager.getPermission()
		}
		val latlng = deviceLocationManager.getGeo()
		Store.latlng = latlng
		_latlng.value = latlng
	}

	override suspend fun checkIn(locationId: Int, source: LocationSource): Completed<Unit> {
		return locationService.checkIn(locationId).reduce {
			loadCurrentLocation(locationId, source)
		}
	}

	override suspend fun checkOut(): Completed<Unit> {
		val currentLocation = FeatureManager.location
		// The local location is cleared first, whatever the service later returns, and with
		// nothing checked in the service is never called.
		updateLocation { null }
		if (currentLocation == null) return BaseFailure(BaseError.InvalidRequest)
		return locationService.checkOut()
	}

	override fun forceCheckedInChange(locationId: Int?) {
		scope.launch {
			// A null id means the player is no longer checked in, and any other id reloads that
			// location with an UNKNOWN source.
			if (locationId == null) updateLocation { null } else loadCurrentLocation(locationId, LocationSource.UNKNOWN)
		}
	}

	override suspend fun getLocationDetails(locationId: Int): Completed<Location> {
		return locationService.getLocationDetails(locationId)
	}

	private suspend fun loadCurrentLocation(locationId: Int, checkInSource: LocationSource): Completed<Unit> {
		return getLocationDetails(locationId).also { completed ->
			completed.doSuccess { location ->
				// Set when the stored location differs from the loaded one
				var eventFired = false
				updateLocation { currentLocation ->
					eventFired = currentLocation?.id != location.id
					location
				}
				if (eventFired) {
					// When no device coordinates are known, the event uses the location's own
					// geocode.
					eventMgr.sendEvent(
						AppEvent.CheckinEvent(
							location,
							_latlng.value ?: location.geocode,
							checkInSource
						)
					)
					// Rebuild predictions from recent locations, topped up with nearby search results
					scope.launch {
						loadRecent()
						val autoComplete = mutableListOf<LocationInfo>()
						autoComplete.addAll(this@LocationRepoImpl._recent.value)
						val latlng = _latlng.value
						// For example, with 2 recent entries, an empty search list and known
						// coordinates, an unnamed search limited to 15.0 runs, and recent plus
						// search are merged, made unique by id and cut to 3. With 3 or more recent
						// entries, existing search results are still appended but then cut off.
						if (this@LocationRepoImpl._recent.value.size < MAX_PREDICTIONS && this@LocationRepoImpl._search.value.isEmpty() && latlng != null) {
							loadSearch("", latlng, false, true)
						}
						autoComplete.addAll(this@LocationRepoImpl._search.value)
						_prediction.value = autoComplete.distinctBy { it.id }.take(MAX_PREDICTIONS)
					}
				}
			}
		}.map {}
	}

	override suspend fun loadLocationDetails() {
		val location = FeatureManager.location
		// There is nothing to refresh when no location is checked in.
		if (location == null) return
		loadCurrentLocation(location.id, LocationSource.UNKNOWN)
	}

	override suspend fun loadJukeboxDetails() {
		val jukeboxDevice = FeatureManager.musicDevice
		if (jukeboxDevice == null) return
		// The fetched device is used only if it has the requested id and is a Music device.
		getDeviceDetails(jukeboxDevice.deviceId, Device.Type.MUSIC).doSuccess { device ->
			(device.takeIf { it.deviceId == jukeboxDevice.deviceId } as? Device.Music).let { jukebox ->
				if (jukebox == null) return@doSuccess
				updateLocation { location ->
					val studioDevice = FeatureManager.musicDevice
					if (studioDevice == null) return@updateLocation location
					var updatedJukebox = jukebox
					// Without dynamic pricing, pricing and freeplay come from the FeatureManager's
					// current music device instead of the fetched values.
					if (!jukebox.dynamicPricingOn) {
						updatedJukebox = jukebox.copy(
							pricing = studioDevice.pricing,
							isFreeplay = studioDevice.isFreeplay
						)
					}
					location?.copy(
						devices = location.devices.replaceFirst(
							updatedJukebox
						) { it.deviceId == updatedJukebox.deviceId }
					)
				}
			}
		}
	}

	/**
	 * The third argument is true only for MUSIC devices.
	 */
	override suspend fun getDeviceDetails(deviceId: String, deviceType: Device.Type) = locationService.getDeviceDetails(deviceId, deviceType, deviceType == Device.Type.MUSIC)

	private fun processFavoriteStatus(location: LocationInfo): LocationInfo {
		// A location counts as a favorite when any favorite has the same id.
		val isFavorite = _favorite.value.any { it.id == location.id }
		return location.copy(isFavorite = isFavorite)
	}

	override suspend fun loadRecent(): Completed<Unit> {
		return locationService.getRecent().doSuccess {
			_recent.value = it.map(::processFavoriteStatus)
		}.map {}
	}

	override suspend fun loadFavorites(): Completed<Unit> {
		return locationService.getFavorites().doSuccess {
			_favorite.value = it
		}.map {}
	}

	override suspend fun loadSearch(name: String, latlng: LatLng?, onlyOnlineLocations: Boolean, filterByDistance: Boolean): Completed<Unit> {
		val currentLatLng = latlng ?: run {
			loadCurrentLatLng(false)
			_latlng.value
		}
		// A search with no name and no coordinates cannot run, so results are cleared and
		// InvalidRequest is returned.
		if (name.isEmpty() && currentLatLng == null) {
			_search.value = emptyList()
			return BaseFailure(BaseError.InvalidRequest)
		}
		val maxDistance = when {
			// 40 when all locations are searched, 200 when only online locations are wanted.
			!onlyOnlineLocations -> 40
			else -> 200
		}
		return locationService.search(name, currentLatLng, 1, maxDistance).doSuccess { locations ->
			var location = locations.map { location -> processFavoriteStatus(location) }
			if (onlyOnlineLocations) {
				location = location.filter { it.canInteract }
			}
			if (filterByDistance) {
				// This 15.0 cutoff applies after the service's own maximum distance.
				location = location.filter { it.distance <= 15.0 }
			}
			_search.value = location
		}.map {}
	}

	override suspend fun updateFavoriteStatus(location: LocationInfo, isFavorite: Boolean): Completed<Unit> {
		if (isFavorite) {
			// The event is sent before the server call and whatever its result, and only when a
			// location is added as a favorite.
			eventMgr.sendEvent(AppEvent.AddFavoriteLocationEvent(location, Store.latlng))
		}
		return locationService.updateFavoriteStatus(location.id, isFavorite).doSuccess {
			// Favorites are reloaded before recent and search are re-flagged, because
			// processFavoriteStatus reads _favorite.
			loadFavorites()
			_recent.value = _recent.value.map(::processFavoriteStatus)
			_search.value = _search.value.map(::processFavoriteStatus)
		}
	}

	override suspend fun loadLatLng(address: String): Completed<LatLngAddress> {
		return locationService.getGeo(address)
	}

	override suspend fun redeemPromoCode(code: String): Completed<PromoCode> {
		val location = FeatureManager.location
		if (location == null) return BaseFailure(BaseError.InvalidRequest)

		var bonusCreditsAdded = 0
		val result = locationService.redeemPromoCode(location.id, code).also { completed ->
			completed.doSuccess { promoCode ->
				when (promoCode.promoType) {
					PromoType.BONUS_CREDIT -> updateLocation { location ->
						val creditsNew = promoCode.balance - (location?.bonusBalance ?: 0)
						val jukeboxBasePrice = FeatureManager.musicDevice?.basePrice ?: 50
						bonusCreditsAdded = creditsNew / jukeboxBasePrice
						location?.copy(bonusBalance = promoCode.balance)
					}
					PromoType.CASH -> updateLocation { location ->
						location?.copy(cashPromoBalance = promoCode.balance)
					}
				}
			}
		}
		// For bonus credit the caller receives the number of base-price units added, not the new
		// balance.
		return result.map { promoCode ->
			if (promoCode.promoType == PromoType.BONUS_CREDIT) {
				promoCode.copy(balance = bonusCreditsAdded)
			}
			else {
				promoCode
			}
		}
	}

	override fun getNotificationPermission() {
		deviceLocationManager.getNotificationPermission()
	}

	override suspend fun getAds(adType: Ad.AdTypes, limit: Int): List<Ad> {
		// A failed request becomes an empty list.
		return locationService.getAds(adType, limit).dataOrNull ?: emptyList()
	}

	init {
		// Init blocks and property initializers run in declaration order, so every flow and the
		// mutex above already exist when initialize runs.
		super.initialize()
	}

	/**
	 * The updater receives the current location under the lock, and its return value, null
	 * included, is written back to Store.temp.
	 */
	private suspend fun updateLocation(updater: (Location?) -> Location?) {
		locationMutex.withLock {
			Store.temp.updateLocation(updater(Store.temp.location.value))
		}
	}
}
