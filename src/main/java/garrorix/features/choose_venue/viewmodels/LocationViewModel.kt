/*
 * Holds location state as four LiveData streams: favourite, recent and searched venues, plus the
 * current geocode. Requests go out through RequestDispatcher, and their replies come back as
 * bundles to onReceivedBundle. That method routes each reply by request code to a handler, which
 * unpacks the LocationsJson or GeocodeJson and publishes it. Construction calls refreshDataAll, so
 * the lists and a one-shot device fix load right away, and any login, check-out or log-out reply
 * reloads them all. Device fixes arrive through SmartLocation in onLocationUpdated, which also
 * saves the geocode, and onCleared stops that tracking.
 */
package garrorix.features.choose_venue.viewmodels

import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.RequestCode.CHECK_OUT
import garrorix.libraries.base.data.RequestCode.GET_FAVORITE_LOCATIONS
import garrorix.libraries.base.data.RequestCode.GET_GEO
import garrorix.libraries.base.data.RequestCode.GET_RECENT_LOCATIONS
import garrorix.libraries.base.data.RequestCode.LOCATION_SEARCH
import garrorix.libraries.base.data.RequestCode.LOG_OUT
import garrorix.libraries.base.data.RequestCode.SET_FAVORITE_LOCATION
import garrorix.libraries.base.data.json.GeocodeJson
import garrorix.libraries.base.data.json.LocationJson
import garrorix.libraries.base.data.json.LocationsJson
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.base.util.isNotNull
import garrorix.libraries.geo.GeoUtil
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getRequestCode
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.BaseViewModel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation

class LocationViewModel : BaseViewModel(),
        OnLocationUpdatedListener,
        LocationListener {

//region variables

    private val _favorites = MutableLiveData<List<LocationJson>?>(listOf())
    /**
     * Starts as an empty list; it becomes null if a reply carries no locations.
     */
    private val _recents = MutableLiveData<List<LocationJson>?>(listOf())
    private val _searchResults = MutableLiveData<List<LocationJson>?>(listOf())
    /**
     * Starts from the geocode saved by onLocationUpdated, or an empty GeocodeJson when none is
     * stored.
     */
    private val _geo = MutableLiveData<GeocodeJson?>(SharedPrefManager.geocode ?: GeocodeJson())

    /**
     * Last venue name passed to searchLocations.
     */
    private var searchVenueName: String = ""

    // Re-emits the favorite and search lists when they are not empty
    private val locationsUpdated = Observer<Map<Int, LocationJson>> {
        // LiveData notifies observers on every assignment, so setting the same list again still
        // re-emits it.
        val hasItems = { list: List<LocationJson>? -> !list.isNullOrEmpty() }
        if (hasItems(_favorites.value)) setFavorite(_favorites.value)
        if (hasItems(_searchResults.value)) setSearchResults(_searchResults.value)
    }

//endregion

//region livedata setters & getters

    val favorites: LiveData<List<LocationJson>?>
        get() = _favorites

    /**
     * These setters use setValue, which LiveData requires to run on the main thread.
     */
    private fun setFavorite(locs: List<LocationJson>?) {
        _favorites.value = locs
    }

    val recents: LiveData<List<LocationJson>?>
        get() = _recents

    private fun setRecents(locs: List<LocationJson>?) {
        _recents.value = locs
    }

    val searchResults: LiveData<List<LocationJson>?>
        get() = _searchResults

    private fun setSearchResults(locs: List<LocationJson>?) {
        _searchResults.value = locs
    }

    val geo: LiveData<GeocodeJson?>
        get() = _geo

    private fun setGeo(geo: GeocodeJson?) {
        _geo.value = geo
    }

//endregion

//region overrides
    init {
        // Constructing the model immediately fires the list requests and the device-location
        // lookup.
        refreshDataAll()
    }

    override fun onReceivedBundle(bundle: Bundle) {
        val requestCode = bundle.getRequestCode()
        // Unmatched request codes are ignored. SET_FAVORITE_LOCATION publishes nothing itself: it
        // re-requests favourites, whose reply returns here as GET_FAVORITE_LOCATIONS and updates
        // the favourite list. Login, CHECK_OUT and LOG_OUT trigger a full reload because
        // authentication decides whether the lists are fetched or emptied.
        if (requestCode == LOCATION_SEARCH) onGetSearchLocationsComplete(
                bundle
        )
        else if (requestCode == SET_FAVORITE_LOCATION) RequestDispatcher.getFavoriteLocations(context)
        else if (requestCode == GET_GEO) onGetGeoComplete(bundle)
        else if (requestCode == GET_RECENT_LOCATIONS) onGetRecentLocationsComplete(bundle)
        else if (requestCode == GET_FAVORITE_LOCATIONS) onGetFavoriteLocationsComplete(bundle)
        else if (RequestCode.loginRequestCodes.contains(requestCode) || requestCode == CHECK_OUT || requestCode == LOG_OUT) refreshDataAll()
    }

    /**
     * SmartLocation callback. Persisting the fix makes the next instance start from it, and
     * geofences are reset against the new position.
     */
    override fun onLocationUpdated(location: Location) {
        val geo = GeocodeJson(location.latitude, location.longitude, location.provider)
        SharedPrefManager.geocode = geo
        _geo.value = geo
        GeoUtil.resetGeofences()
    }

    override fun onStatusChanged(
            provider: String,
            status: Int,
            extras: Bundle
    ) = Unit

    override fun onProviderDisabled(provider: String) = Unit

    override fun onProviderEnabled(provider: String) = Unit

    /**
     * Unlike onLocationUpdated, this does not save the fix; it unregisters itself so only the
     * first update is used.
     */
    override fun onLocationChanged(location: Location) {
        setGeo(GeocodeJson(location.latitude, location.longitude, location.provider))
        locationManager.removeUpdates(this)
    }

    override fun onCleared() {
        // Stops the SmartLocation request that loadCurrentGeo may have started.
        super.onCleared()
        SmartLocation
                .with(context)
                .location()
                .stop()
    }

//endregion

//region private & public functions

    fun refreshDataAll() {
        refreshPlayerLocations()
        loadCurrentGeo()
    }

    fun refreshPlayerLocations() {
        loadRecents()
        loadFavorites()
    }

    fun checkOut() = RequestDispatcher.checkOut(context)

    fun loadRecents() {
        // Unauthenticated users get an empty list at once and no request is sent; the same applies
        // to favourites.
        if (SharedPrefManager.isAuthenticated) RequestDispatcher.getRecentLocations(context)
        else setRecents(emptyList())
    }

    fun loadFavorites() {
        if (SharedPrefManager.isAuthenticated) RequestDispatcher.getFavoriteLocations(context)
        else setFavorite(emptyList())
    }

    fun getGeo(address: String) = RequestDispatcher.getGeo(context, address)
    fun loadCurrentGeo() {
        fun getLocationManager() =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Both fine-location permission and enabled location services are needed. Otherwise geo
        // becomes null rather than keeping the saved value, and when a fix is requested it arrives
        // later in onLocationUpdated.
        if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                LocationManagerCompat.isLocationEnabled(
                        getLocationManager()
                )
        ) SmartLocation
                .with(context)
                .location()
                .oneFix()
                .start(this)
        else setGeo(null)
    }

    fun searchLocations(
            venueName: String,
            geo: GeocodeJson?,
            page: Int,
            resultsPerPage: Int
    ) {
        // Results come back through LOCATION_SEARCH and replace searchResults; page and
        // resultsPerPage are passed through unchanged.
        searchVenueName = venueName
        RequestDispatcher.locationSearch(context, venueName, geo, page, resultsPerPage)
    }

    /**
     * A null geo gives null for both fields and so false; it is true only when lat and lng are
     * both non-null.
     */
    fun isValidGeo(geo: GeocodeJson?): Boolean =
            geo?.lat.isNotNull() && geo?.lng.isNotNull()

    fun isFavorite(location: LocationJson): Boolean {
        return if (SharedPrefManager.isAuthenticated)
            // Matches by id against the favourites currently loaded, so it returns false until
            // that reply arrives or when the value is null.
            favorites.value?.find { it.id == location.id } != null
        else
            false
    }

//endregion

//region callbacks

    private fun onGetGeoComplete(bundle: Bundle) {
        // A missing result publishes null as the geo.
        setGeo(bundle.getResult<GeocodeJson>())
    }

    private fun onGetSearchLocationsComplete(bundle: Bundle) {
        setSearchResults(getLocations(bundle))
    }

    private fun onGetRecentLocationsComplete(bundle: Bundle) {
        setRecents(getLocations(bundle))
    }

    private fun onGetFavoriteLocationsComplete(bundle: Bundle) {
        setFavorite(getLocations(bundle))
    }

//endregion

    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Returns null when the reply has no LocationsJson, so observers must handle null as well as
     * an empty list.
     */
    private fun getLocations(bundle: Bundle): ArrayList<LocationJson>? {
        val locationsResponse = bundle.getResult<LocationsJson>()
        return locationsResponse?.locations
    }

    companion object
}
