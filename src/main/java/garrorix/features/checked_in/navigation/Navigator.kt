/*
 * Routes navigation requests to fragments and tabs of a CheckedInActivity, first making sure the
 * user is checked in at the location the request targets. When they are not, handleLocationNav
 * queues the request, triggers a check-out and opens either the target location page or the venue
 * chooser. A local broadcast receiver later replays a queued request once the state broadcast
 * reports "checkedIn". The weakly held activity and navQueue are the state shared between these
 * direct calls and the broadcast replay. Actions not handled here go to BaseNavigator.
 */
package garrorix.features.checked_in.navigation

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.fragments.AlbumFragment
import garrorix.features.checked_in.fragments.ArtistFragment
import garrorix.features.checked_in.fragments.CustomPlaylistFragment
import garrorix.features.checked_in.fragments.itemlists.PlaylistListFragment
import garrorix.features.checked_in.fragments.locationlists.LocationMainFragment
import garrorix.libraries.base.data.ActivityRequestCode
import garrorix.libraries.base.data.Constant
import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.data.json.AlbumJson
import garrorix.libraries.base.data.json.ArtistJson
import garrorix.libraries.base.data.json.LocationJson
import garrorix.libraries.base.data.json.PlaylistJson
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.base.util.popWithDuplicates
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.interfaces.INavigator
import garrorix.libraries.ui_components.util.BaseNavigator

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference

object Navigator : INavigator {

    /**
     * The activity that navigation runs against, held weakly; a destroyed one counts as unset. It
     * is replaced only when unset or when a new activity reports it is ready.
     */
    private var mContextRef = WeakReference<CheckedInActivity>(null)
    /**
     * Yields null both when the reference was cleared and when the activity is destroyed, so every
     * `mContext?.` use skips navigation in either case.
     */
    private val mContext :CheckedInActivity? get() = mContextRef.get()?.takeUnless { it.isDestroyed }

    /**
     * Contexts that are not a CheckedInActivity are ignored through the safe cast, and the call
     * returns null.
     */
    fun navigateToFragment(context: Activity, frag: AblFragment, tag: String?, tabType: TabType) = (context as? CheckedInActivity)?.navigateTo(frag, tag, tabType)

    /**
     * Holds requests deferred by handleLocationNav until a check-in broadcast arrives;
     * GoToLocation requests are never added here.
     */
    private val navQueue = arrayListOf<NavData>()

    private val receiver = object : BroadcastReceiver() {
        init {
            // Registration runs once, when the Navigator object is first initialized, and uses the
            // application context, so it does not depend on any activity.
            LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(this, IntentFilter("com.bradanix.garrorix.data.service.action.UPDATE_STATE"))
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // Replays a deferred request only after check-in and only if a stored activity is
            // still alive.
            if (intent?.extras?.get("state") == "checkedIn") mContext?.let { activity -> navQueue.popWithDuplicates()?.let { navigate(activity, it) } }
        }
    }

    /**
     * Implements INavigator; any non-CheckedInActivity context is dropped without navigating.
     */
    override fun navigate(context: Activity, navData: NavData) {
        if (context is CheckedInActivity) {
            // Smart cast makes this call the CheckedInActivity overload below rather than
            // recursing into this method.
            navigate(context, navData)
        }
    }

    fun navigate(context: CheckedInActivity, navData: NavData) {
        // The first call, or one after the stored activity is destroyed, stores the given
        // activity. Later calls keep the stored one unless the new one is ready.
        if (mContext == null || context.readyForNav)
            mContextRef = WeakReference(context)
        // Navigation runs against the stored activity, which may differ from the context passed
        // in.
        mContext?.apply {
            when (navData.action) {
                NavData.Action.GoToLocation -> {
                    handleLocationNav(this, navData)
                }
                NavData.Action.GoToAlbum -> {
                    if (handleLocationNav(this,navData))
                        // The selection code falls back to ALBUM_NOTIFICATION when the request
                        // carries none.
                        navigateToFragment(this, AlbumFragment.newInstance(AlbumJson().apply { albumId = navData.getInt("albumId") }, SelectionCode.getFromId( navData.getInt("selectionCode", SelectionCode.ALBUM_NOTIFICATION.id))),LocationMainFragment::class.simpleName,TabType.LOCATION_TAB)
                }
                NavData.Action.GoToArtist -> {
                    if (handleLocationNav(this,navData))
                        // The artist is parsed from the JSON held under "artist"; the fragment tag
                        // is the request's "tab" entry, or the location tab's name when absent.
                        navigateToFragment(this, ArtistFragment.newInstance(GsonCustom.get().fromJson<ArtistJson>(navData.data.getValue("artist"), object : TypeToken<ArtistJson>() {}.type), SelectionCode.getFromId( navData.getInt("selectionCode", SelectionCode.SEARCH_ARTIST.id))),navData.data["tab"] as String? ?: TabType.LOCATION_TAB.name,TabType.LOCATION_TAB)
                }
                NavData.Action.GoToMyMusic -> { navigateToTab(this, navData, TabType.PLAYLIST_TAB) }
                NavData.Action.GoToFunds -> { navigateToTab(this, navData, TabType.FUNDS_TAB) }
                NavData.Action.GoToPlaylist -> {
                    if (handleLocationNav(this,navData))
                        navigateToFragment(this, CustomPlaylistFragment.newInstance(PlaylistJson().apply { playlistId = navData.getInt("playlistId") }, false),navData.action.name,TabType.PLAYLIST_TAB)
                }

                NavData.Action.GoToChoosePlaylist -> {
                    if (handleLocationNav(this,navData))
                        // The tab type comes from the passed context, not from the stored
                        // activity.
                        navigateToFragment(this, PlaylistListFragment.newInstance(navData),navData.action.name, context.currentTabType)
                }
                else -> BaseNavigator.navigate(this, navData)
            }
        }
    }

    /**
     *
     * @param context target context
     * @param navData NavData object
     * @property navigates to the location page only if the targetLocationId != checkedInLocationId
     */
    private fun handleLocationNav(context: CheckedInActivity, navData: NavData) :Boolean{
        // -2147483647 marks a missing target location
         val targetLocation = if(navData.data.containsKey("location")) GsonCustom.get().fromJson<LocationJson>(navData.data.getValue("location"), object : TypeToken<LocationJson>() {}.type) else LocationJson().apply { id = navData.getInt("locationId",Constant.NULL_NUMBER) }
        val checkedInLocationId = SharedPrefManager.checkedInLocation?.id
        // Returns true, letting the caller continue, only when checked in and the target is absent
        // or matches. Checked in at 5 with target 5 gives true; target 7 falls through, queues the
        // request, checks out, opens location 7 and returns false.
        if (checkedInLocationId != null){
            if (targetLocation.id == Constant.NULL_NUMBER){
                return true
            } else if (checkedInLocationId ==  targetLocation.id){
                return  true
            }
        }
        // Only the add depends on this condition; the check-out below always runs once this point
        // is reached.
        if (navData.action != NavData.Action.GoToLocation)
        navQueue.add(navData)
        RequestDispatcher.checkOut(Applic.getContext())
        if (targetLocation.id != Constant.NULL_NUMBER){
            // The location tab is reset first, so the location page is shown on a fresh location
            // tab.
            context.resetTab(TabType.LOCATION_TAB)
            navigateToFragment(context,LocationMainFragment.newInstance(targetLocation),null,TabType.LOCATION_TAB)
        } else {
            // With no target location the user chooses a venue instead.
            BaseNavigator.navigateToActivity(context, BaseNavigator.openChooseVenueIntent(context), ActivityRequestCode.NO_REQUEST)
        }

        // False tells callers to skip their own navigation; the receiver replays the queued
        // request after check-in.
        return false
    }

    private fun navigateToTab(context: CheckedInActivity, navData: NavData, tabType: TabType){
        // Tab switching passes through the same location check as fragment navigation.
        if (handleLocationNav(context, navData))
            context.selectTab(tabType)
    }

}
