/*
 * Routes navigation requests inside the checked-in area, making sure the user is checked in at the
 * right location before a screen or tab opens. navigate() sorts each NavData by action, and
 * location-dependent actions pass through handleLocationNav. That method either lets them proceed
 * or queues them and starts a check-in or venue choice. The init collector watches
 * locationRepo.checkIn and, on each location change, records the new current id and re-emits a
 * queued request on the navigate flow. Fragment destinations go out on navigateFrag as NavFrag
 * values, and unmatched actions fall through to baseNavigator.
 */
package garrorix.features.checked_in.util

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.fragments.AlbumFragment
import garrorix.features.checked_in.fragments.ArtistFragment
import garrorix.features.checked_in.fragments.FeaturedPlaylistFragment
import garrorix.features.checked_in.fragments.itemlists.PlaylistListFragment
import garrorix.features.checked_in.fragments.locationlists.LocationMainFragment
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.repo.LocationRepo
import com.bradanix.core_ui.util.getEnum
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.fragments.AblFragment
import android.app.Activity
import com.bradanix.core_ui.util.popWithDuplicates
import com.bradanix.core_ui.util.uiChannel
import dagger.hilt.android.ActivityRetainedLifecycle
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString

class Navigator @Inject constructor(
    private val baseNavigator: INavigator,
    private val locationRepo : LocationRepo,
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle
): INavigator {

    /**
     * Id of the location last reported by locationRepo.checkIn. It stays UNKNOWN_LOCATION_ID until
     * the first check-in, which makes every location-dependent request wait.
     */
    private var currLocationId = UNKNOWN_LOCATION_ID
    /**
     * SupervisorJob keeps a failed check-in coroutine from cancelling the init collector in the
     * same scope, and the whole scope is cancelled when the retained lifecycle is cleared.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineContext)

    /**
     * Because navQueue lives in the companion object, queued requests are shared by every
     * Navigator instance and outlive any single one.
     */
    companion object {
        // Marks "no location" both for the current check-in and for nav data without a location id
        private const val UNKNOWN_LOCATION_ID = Constant.NULL_NUMBER

        // Navigation requests waiting for a check-in to complete
        private val navQueue: MutableList<NavData> = mutableListOf()
    }

    /**
     * Requests that waited for a check-in are re-emitted here once it completes, for a collector
     * to act on; the result of trySend is not checked.
     */
    private val _navigate = uiChannel<NavData>()
    val navigate = _navigate.receiveAsFlow()
    /**
     * Screens for the activity to display, each paired with a tag and the tab it belongs to.
     */
    private val _navigateFrag = uiChannel<NavFrag>()
    val navigateFrag = _navigateFrag.receiveAsFlow()

    init {
        lifecycle.addOnClearedListener {
            scope.cancel()
        }
        // The filter drops repeats of the current id, so a repeated location does not pop the
        // queue. Only a change, e.g. 5 then 7, updates currLocationId and releases a queued
        // request.
        scope.launch {
            var navData: NavData?
            locationRepo.checkIn.filter{ it != currLocationId}
            .collect{
                currLocationId = it
                navData = navQueue.popWithDuplicates()
                navData?.let {
                    _navigate.trySend(it)
                }
            }
        }
    }

    override fun navigate(context: Activity, navData: NavData){
        // Any activity other than CheckedInActivity makes this a no-op, and the request is not
        // handed to baseNavigator.
        val activity = context as? CheckedInActivity
        activity?.let{ navigate(it, navData)}
    }
    fun navigate(context: CheckedInActivity, navData: NavData){
        when(navData.action){
            NavData.Action.GoToLocation -> {
                // GoToLocation has no screen of its own: checking in, or choosing a venue, is its
                // whole effect.
                handleLocationNav(context, navData)
                return
            }
            NavData.Action.GoToAlbum -> {
                // If albumId is missing or not positive, handleMediaIdNav returns false without
                // checking in or queuing, so the request is dropped.
                val (didHandleLocation, id) = handleMediaIdNav(context, navData, "albumId")
                if(!didHandleLocation) return
                _navigateFrag.trySend(NavFrag(
                    fragment = AlbumFragment.newInstance(
                        album = AlbumJson(id),
                        code = navData.data.getEnum(
                            key = "selectionCode",
                            default = SelectionCode.ALBUM_NOTIFICATION
                        )!!),
                    tag = LocationMainFragment::class.simpleName,
                    tabType = TabType.LOCATION_TAB
                ))
            }
            NavData.Action.GoToArtist -> {
                val (didHandleLocation, id) = handleMediaIdNav(context, navData, "artistId")
                if(!didHandleLocation) return
                // The tag comes from the optional "tab" extra, defaulting to LOCATION_TAB's name,
                // while the fragment is always placed on the location tab.
                _navigateFrag.trySend(NavFrag(
                    fragment = ArtistFragment.newInstance(
                        newArtist = ArtistJson(id),
                        code = navData.data.getEnum(
                            key = "selectionCode",
                            default = SelectionCode.SEARCH_ARTIST
                        )!!),
                    tag = navData.data.getEnum(
                        key = "tab",
                        default = TabType.LOCATION_TAB
                    )!!.name,
                    tabType = TabType.LOCATION_TAB
                ))
            }
            NavData.Action.GoToMyMusic -> {
                navigateToTab(context, navData, TabType.PLAYLIST_TAB)
            }
            NavData.Action.GoToFunds,
            NavData.Action.AddFunds -> {
                navigateToTab(context, navData, TabType.FUNDS_TAB)
            }
            NavData.Action.GoToArcade -> {
                navigateToTab(context, navData, TabType.ARCADE_TAB)
            }
            NavData.Action.GoToFeaturedPlaylist -> {
                val (didHandleLocation, id) = handleMediaIdNav(context, navData, "playlistId")
                if(!didHandleLocation) return
                _navigateFrag.trySend(NavFrag(
                    fragment = FeaturedPlaylistFragment.newInstance(
                        featuredPlaylist = FeaturedPlaylistJson(id),
                        code = SelectionCode.FEATURED_PLAYLISTS
                    ),
                    tag = navData.action.name,
                    tabType = TabType.LOCATION_TAB
                ))
            }
            NavData.Action.GoToChoosePlaylist -> {
                // Once the location check passes, the list opens on whichever tab the activity
                // currently shows.
                if(handleLocationNav(context, navData)){
                    _navigateFrag.trySend(NavFrag(
                        fragment = PlaylistListFragment.newInstance(navData),
                        tag = navData.action.name,
                        tabType = context.currentTabType
                    ))
                }
            }
            else -> {
                // Actions not matched above, including GoToChooseVenue, go to the wrapped
                // navigator unchanged.
                baseNavigator.navigate(context, navData)
            }
        }
    }

    private fun handleMediaIdNav(context: CheckedInActivity, navData: NavData, key: String): Pair<Boolean, Int> {
        val id = navData.data.getInt(key)
        // && short-circuits, so an id of 0 or less skips handleLocationNav entirely and yields
        // (false, id).
        return (id > 0 && handleLocationNav(context, navData)) to id
    }

    private fun handleLocationNav(context: CheckedInActivity, navData: NavData): Boolean {
        // A full "location" JSON takes precedence over a bare "locationId"; with neither, the id
        // is UNKNOWN_LOCATION_ID.
        val newLocation = if(navData.data.containsKey("location")){
            myJson.decodeFromString<LocationJson>(navData.data.getString("location")!!)
        }
        else {
            LocationJson(id = navData.data.getInt("locationId", UNKNOWN_LOCATION_ID))
        }
        // Blocks when no check-in exists yet, or when the request names a known location other
        // than the current one. While checked in at 5, a request with no location proceeds at 5,
        // but one naming 7 is queued and checks in to 7.
        if(currLocationId == UNKNOWN_LOCATION_ID ||
            (newLocation.id != UNKNOWN_LOCATION_ID && currLocationId != newLocation.id)
        ){
            // GoToLocation is not queued, since replaying it after the check-in would do nothing
            // further.
            if(navData.action != NavData.Action.GoToLocation)
                navQueue.add(navData)
            if(newLocation.id == UNKNOWN_LOCATION_ID){
                // With no target location the user must pick a venue, and the queued request waits
                // for the check-in that follows.
                baseNavigator.navigate(context, NavData(NavData.Action.GoToChooseVenue))
            }
            else {
                // The location tab is reset before the asynchronous check-in starts.
                context.resetTab(TabType.LOCATION_TAB)
                scope.launch {
                    locationRepo.checkIn(
                        locationId = newLocation.id,
                        source = navData.data.getEnum(key = "source", default = LocationSource.UNKNOWN)!!
                    )
                }
            }
            // False tells callers to stop now; the request resumes later through the queue.
            return false
        }
        return true
    }

    /**
     * The tab is selected only when the location check passes.
     */
    private fun navigateToTab(context: CheckedInActivity, navData: NavData, tabType: TabType) {
        if(handleLocationNav(context, navData))
            context.selectTab(tabType)
    }

    /**
     * Sends the fragment directly, with no location check and no queuing.
     */
    fun navigateToFragment(frag: AblFragment, tag: String?, tabType: TabType){
        _navigateFrag.trySend(NavFrag(frag, tag, tabType))
    }

    class NavFrag(val fragment: AblFragment, val tag: String?, val tabType: TabType)
}
