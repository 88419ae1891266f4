/*
 * Keeps location state as StateFlows of Resource values (recent, favorite, search, geocode,
 * checked-in location, metadata, play queue) and refreshes each one through loadRefresh calls to
 * LocationService. Favorites also build a map of favorite ids, which marks the recent and search
 * lists as they load, so onLogIn loads favorites before recent. Check-in and geocode state is read
 * back from DataStoreHandler at construction and cleared by checkOut. A purchase stream applies
 * receipts and resets the ad stacks. getAd locks one mutex per ad type, hands out one ad per call
 * from a fetched stack and refetches when the stack is empty.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreHandler
import garrorix.libraries.repositories.data.LocationSource
import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.PromoCode
import garrorix.libraries.repositories.data.media.PlayQueue
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.service.LocationService

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Loading
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.repository.toResource
import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.loadRefresh

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex

/**
 * Both coroutines in init are launched on the BaseRepo scope as soon as the singleton is built.
 */
@Singleton
class LocationRepoImpl @Inject constructor(
    private val locationService: LocationService,
    private val purchasePub: PurchasePub,
    internal val eventSender: EventSender,
    val store: DataStoreHandler,
    coroutineContext: CoroutineContext
) : BaseRepo(store, coroutineContext), LocationRepo, CheckInPub {

    private val _recent: MutableStateFlow<Resource<List<LocationJson>>> = MutableStateFlow(Initial)
    override val recent: StateFlow<Resource<List<LocationJson>>>
        get() = _recent.asStateFlow()

    /**
     * Each favorite's id maps to true, and ids not in the map count as not favorite. The map is
     * replaced on every successful favorites load and emptied on logout.
     */
    internal var _favoriteSet: Map<Int, Boolean> = emptyMap()
    private val _favorite: MutableStateFlow<Resource<List<LocationJson>>> =
        MutableStateFlow(Initial)
    override val favorite: StateFlow<Resource<List<LocationJson>>>
        get() = _favorite.asStateFlow()

    private val _search: MutableStateFlow<Resource<List<LocationJson>>> = MutableStateFlow(Initial)
    override val search: StateFlow<Resource<List<LocationJson>>>
        get() = _search.asStateFlow()

    /**
     * Starts from the stored geocode when one exists, so prediction can run its nearby search
     * right after a restart.
     */
    private val _geo: MutableStateFlow<Resource<GeocodeJson>> = MutableStateFlow(
        store.geocode?.run { this.toResource() } ?: Initial
    )
    override val geo: StateFlow<Resource<GeocodeJson>>
        get() = _geo.asStateFlow()

    /**
     * Starts from the stored checked-in location, or from an empty LocationJson. Callers test
     * isNotEmpty on this value to decide whether a location is checked in.
     */
    internal val _currentLocation: MutableStateFlow<LocationJson> =
        MutableStateFlow(store.checkedInLocation ?: LocationJson())
    override val currentLocation: StateFlow<LocationJson>
        get() = _currentLocation.asStateFlow()

    private val _metadata: MutableStateFlow<Resource<Pair<Int, List<ListMetadataJson>>>> =
        MutableStateFlow(Initial)
    override val metadata: StateFlow<Resource<Pair<Int, List<ListMetadataJson>>>>
        get() = _metadata.asStateFlow()

    private val _playQueue: MutableStateFlow<PlayQueue> = MutableStateFlow(PlayQueue())
    override val playQueue: StateFlow<PlayQueue> = _playQueue.asStateFlow()

    /**
     * Every AdTypes value gets its own state flow, built from the full enum.
     */
    private val _adStack: Map<Ad.AdTypes, MutableStateFlow<Resource<AdStack>>> =
        Ad.AdTypes.values().map { it to MutableStateFlow<Resource<AdStack>>(Initial) }.toMap()

    /**
     * One mutex per ad type, so two getAd calls for the same type cannot pop or fetch at the same
     * time, while different types run in parallel.
     */
    private val _adMutex: Map<Ad.AdTypes, Mutex> =
        Ad.AdTypes.values().map { it to Mutex() }.toMap()

    override val checkIn: Flow<Int> = store.checkIn

    companion object {
        const val MAX_PREDICTIONS = 3

        /**
         * Number of ads asked for on each fetch: 1 for Network, 2 for Local.
         */
        internal fun Ad.AdTypes.stackSize(): Int =
            when (this) {
                Ad.AdTypes.Network -> 1
                Ad.AdTypes.Local -> 2
            }
    }

    // Recent locations first; topped up with nearby search results once a geocode is known
    override val prediction = combine(_recent, _search) { predictions, search ->
        when {
            // Until recent has loaded, the result is Loading whatever search holds.
            predictions is Initial || predictions is Loading -> Loading
            // With five recents, for example, the first three are returned and search is never
            // consulted.
            predictions is Success && predictions.data.size >= MAX_PREDICTIONS ->
                predictions.data.take(MAX_PREDICTIONS).toResource()
            // With fewer than three recents, a known geocode and no search yet, this runs a nearby
            // search with an empty name, page 1 and 3 results, then emits Loading. The updates
            // that search makes to _search feed back into this combine.
            search is Initial && _geo.value is Success -> {
                loadSearch("", _geo.value.getDataOrNull()!!, page = 1, MAX_PREDICTIONS)
                Loading
            }
            search is Loading -> Loading
            else -> {
                (predictions.getDataOrNull() ?: listOf(_currentLocation.value)).let {
                    // Search results are added only when both search and geo are Success. For
                    // example, recents [A,B] and search [B,C,D] give [A,B,B,C,D], then [A,B,C,D]
                    // after distinctBy on id, then [A,B,C].
                    it + if (search is Success && _geo.value is Success) search.data else emptyList()
                }.distinctBy { p -> p.id }.take(MAX_PREDICTIONS).toResource()
            }
        }
    }.onStart {
        // Loads recent on the first collection only if it has never been loaded.
        if (_recent.value is Initial) loadRecent()
    }

    init {
        scope.launch {
            init()
        }
        scope.launch {
            // After a purchase the receipt's balances are applied to the venue, and the ad stacks are reset so
            // the next getAd fetches fresh ads.
            purchasePub.purchased.collectLatest {
                // collectLatest cancels the work for an earlier purchase if a newer purchase
                // arrives before it finishes.
                LocationRepoImplReceiptUpdater(this@LocationRepoImpl)(it)
                reInitializeAdStacks()
            }
        }
    }

    /**
     * Clears both the stored and the in-memory check-in state. Metadata and play queue belong to
     * the checked-in location, so they are reset too.
     */
    private fun resetCheckedInData() {
        store.checkedInLocation = null
        _currentLocation.value = LocationJson()
        _metadata.value = Initial
        _playQueue.value = PlayQueue()
    }

    //region State
    override suspend fun init() {}

    override suspend fun onLogIn() {
        // Marks recent as Loading first, so prediction shows Loading instead of the Initial state.
        _recent.value = Loading
        loadFavorites()
        loadRecent()
        _currentLocation.value.also {
            if (it.isNotEmpty()) {
                // Metadata is reloaded only when a checked-in location was restored.
                loadMetadata(it.id, it.device.id)
            }
        }
    }

    /**
     * Only account lists are cleared here; check-in state and geocode stay as they are.
     */
    override suspend fun onLogOut() {
        _recent.value = Initial
        _favorite.value = Initial
        _favoriteSet = emptyMap()
    }
    //endregion

    //region Geo
    override fun updateGeo(geo: GeocodeJson) {
        scope.launch {
            // The geocode is persisted inside the refresh block before it is published; the caller
            // returns without waiting.
            _geo.loadRefresh(scope.coroutineContext) {
                store.geocode = geo
                geo.toResource()
            }
        }
    }

    /**
     * On success LocationRepoImplCheckIn runs with the id and source, and a failure is returned
     * unchanged.
     */
    override suspend fun checkIn(locationId: Int, source: LocationSource): Completed<Unit> =
        locationService.checkIn(locationId).doSuccess(LocationRepoImplCheckIn(this, locationId, source)::invoke)

    override suspend fun checkOut(): Completed<Unit> {
        val locationId = store.checkedInLocation
        // Local check-in state is cleared before the server call and whatever that call returns.
        // When nothing was checked in, no request is sent and the result is INVALID_REQUEST.
        resetCheckedInData()
        return if (locationId?.isNotEmpty().isTrue()) {
            locationService.checkOut()
        } else {
            BaseFailure(WebResult.INVALID_REQUEST)
        }
    }

    override suspend fun getLocationDetails(locationId: Int): Completed<LocationJson> =
        locationService.getLocationDetails(locationId)

    internal suspend fun loadCurrentLocation(locationId: Int, checkInSource: LocationSource) {
        // The mapped result is discarded; the work is done by
        // LocationRepoImplCurrentLocationHandler.
        getLocationDetails(locationId).map(LocationRepoImplCurrentLocationHandler(this, checkInSource))
    }

    override suspend fun loadLocationDetails() {
        // Reloads the current location with an UNKNOWN source.
        loadCurrentLocation(_currentLocation.value.id, LocationSource.UNKNOWN)
    }

    override suspend fun loadDeviceDetails() {
        // Uses the device id of the current location.
        locationService.getDeviceDetails(_currentLocation.value.device.id, true).doSuccess(LocationRepoImplDeviceDetailsUpdater(this))
    }

    /**
     * Returns a copy whose isFavorite comes from _favoriteSet; an id not in the map gives false.
     */
    internal fun processFavoriteStatus(location: LocationJson): LocationJson =
        location.copy(
            isFavorite = _favoriteSet[location.id].isTrue()
        )

    override suspend fun loadRecent() {
        _recent.loadRefresh(scope.coroutineContext) {
            locationService.getRecent().map { locations ->
                locations.map { processFavoriteStatus(it) }
            }
        }
    }

    override suspend fun loadFavorites() {
        _favorite.loadRefresh(scope.coroutineContext) {
            // The favorite list is stored as returned, and only the id map is built from it.
            locationService.getFavorites().doSuccess { favorites ->
                _favoriteSet = favorites.associate { it.id to true }
            }
        }
    }

    override suspend fun loadMetadata(locationId: Int, deviceId: String) {
        _metadata.loadRefresh(scope.coroutineContext) {
            locationService.getMetadata(locationId, deviceId).map(MetadataFilter(this@LocationRepoImpl)::invoke)
        }
    }

    override suspend fun loadSearch(
        name: String,
        geocode: GeocodeJson?,
        page: Int,
        resultsPerPage: Int
    ) {
        _search.loadRefresh(scope.coroutineContext) {
            // Search results are marked against the favorite map in the same way as recent.
            locationService.search(name, geocode, page, resultsPerPage).map { locations ->
                locations.map { processFavoriteStatus(it) }
            }
        }
    }

    override suspend fun updateFavoriteStatus(
        location: LocationJson,
        isFavorite: Boolean
    ): Completed<LocationJson> {
        // The event is sent only when adding, and before the server call, so it goes out even if
        // the update fails.
        if (isFavorite)
            eventSender.sendAddFavoriteLocationEvent(
                location,
                geo.value.getDataOrNull()
            )
        return withContext(scope.coroutineContext) {
            // On success the returned copy carries the new flag, and favorites are reloaded so the
            // map and favorite flow match. Recent and search lists already published are not
            // marked again here.
            locationService.updateFavoriteStatus(location.id, isFavorite).map {
                location.copy(isFavorite = isFavorite)
            }.doSuccess {
                loadFavorites()
            }
        }
    }

    override suspend fun loadGeo(address: String) {
        _geo.loadRefresh(scope.coroutineContext) {
            locationService.getGeo(address)
        }
    }

    override suspend fun loadPlayQueue(sendEvent: Boolean) {
        withContext(scope.coroutineContext) {
            val queue = locationService.getPlayQueue(_currentLocation.value.device.id)
            // A failed fetch replaces the queue with an empty PlayQueue, and the event then
            // reports 0.
            _playQueue.value = queue.getDataOrNull() ?: PlayQueue()
            if (sendEvent) {
                eventSender.sendViewQueueEvent(queue.getDataOrNull()?.playQueue?.size ?: 0)
            }
            queue
        }
    }

    override suspend fun redeemPromoCode(code: String): Completed<PromoCode> {
        val location = currentLocation.value
        // Needs a checked-in location; otherwise INVALID_REQUEST is returned without a request.
        return if (location.isNotEmpty())
            locationService.redeemPromoCode(location.id, code).map(PromoRedeemer(location, this)::invoke)
        else BaseFailure(WebResult.INVALID_REQUEST)
    }
    //endregion

    //region Ads
    override fun reInitializeAdStacks() {
        // Setting every type to Initial makes the next getAd of each type fetch fresh ads.
        _adStack.forEach { (_, state) ->
            state.value = Initial
        }
    }

    // Serves one ad per call from a per-type stack, refetching when the stack runs empty
    override suspend fun getAd(type: Ad.AdTypes): Completed<Ad> {
        val mutex = _adMutex[type] ?: error("invalid adType: $type")
        // The lock is held for the whole call, including any fetch and the wait below, and is
        // released in finally.
        mutex.lock()
        try {
            val state = _adStack[type]
                ?: return BaseFailure(WebResult.INVALID_REQUEST)
            when {
                // A Completed state, success or failure, whose stack is empty or absent needs a
                // refetch. If the server flagged reachedLimit, the state is reset to Initial and
                // this call fails, so the next call fetches again. A Loading state falls through
                // and waits.
                state.value.run { this is Completed && (this.getDataOrNull()?.stack?.isEmpty() ?: true) } -> {
                    if (state.value.getDataOrNull()?.reachedLimit == true) {
                        state.value = Initial
                        return BaseFailure(WebResult.FAILED)
                    }
                    else fetchAds(type)
                }
                state.value is Initial -> fetchAds(type)
            }
            // Suspends until LocationRepoImplGetAdFilter lets the first value of this state
            // through.
            val stack = LocationRepoImplGetAdFilter(state).first()
            // Pops from the deque in place, changing the held AdStack without emitting a new
            // value. For example, a Local fetch of 2 serves two calls, and the third finds the
            // stack empty and refetches.
            val ad = stack.getDataOrNull()?.stack?.removeFirstOrNull()

            // An ad popped from a Success stack is returned as Success. A failure is passed
            // through, and a Success with an empty stack becomes FAILED.
            return if (stack is Success && ad != null) Success(ad) else stack as? BaseFailure<*>
                ?: BaseFailure(WebResult.FAILED)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Asks for stackSize ads of the type and turns the response into an AdStack with
     * LocationRepoImplAdStackMapper.
     */
    private suspend fun fetchAds(adType: Ad.AdTypes) {
        val state = _adStack[adType] ?: error("invalid adType: $adType")
        state.loadRefresh(scope.coroutineContext) {
            locationService.getAds(adType, adType.stackSize()).map(LocationRepoImplAdStackMapper(adType))
        }
    }
    //endregion

    data class AdStack(val stack: ArrayDeque<Ad>, val reachedLimit: Boolean)
}
