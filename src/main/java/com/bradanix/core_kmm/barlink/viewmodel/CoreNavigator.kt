/*
 * Parses deep-link URLs into a LinkData, keeps the latest one, and publishes a navigation action
 * through a state flow. handleLink parses the URL and then calls next, which picks the action by
 * link type. Game links first look up the device's location asynchronously and emit GoToGame only
 * on success. A null or unknown link is cleared instead.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.LinkData
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.parseUrlParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CoreNavigator : ScopeHolder(), KoinComponent {
    private val locationRepo: LocationRepo by inject()
    var linkData: LinkData? = null
        private set
    private val _navigate = MutableStateFlow<NavigationActions?>(null)
    val navigate = _navigate.asStateFlow()

    fun handleLink(url: String) {
        val map = parseUrlParams(url)
        // A URL that yields no LinkData keeps the previous link, so next() dispatches that one
        // again.
        LinkData.from(map)?.let {
            linkData = it
        }
        next()
    }

    fun next() {
        when (linkData) {
            is LinkData.GameData -> getLocationID()
            is LinkData.ReferralData -> _navigate.value = NavigationActions.GoToReferral
            is LinkData.EndOfSession -> _navigate.value = NavigationActions.GoToEndOfSession
            else -> {
                resetLink()
            }
        }
    }

    private fun getLocationID() {
        // This cast holds only because next() calls this method just in the GameData branch.
        val data = linkData as LinkData.GameData
        getScope().launch {
            // The game data is captured before launching, so later links or resets do not affect it.
            val gameID = data.gameID
            locationRepo.getDeviceDetails(gameID, Device.Type.AC_GAME_DEVICE)
                .doSuccess { game ->
                    // A later link or a reset has replaced this one: its lookup no longer navigates.
                    if (linkData !== data) return@doSuccess
                    // The location id is written onto the shared link object, so readers of
                    // linkData see it once GoToGame is emitted.
                    data.locationID = game.locationId
                    // Because navigate is a StateFlow, setting an action equal to the current
                    // value does not notify collectors again.
                    _navigate.value = NavigationActions.GoToGame
                }
        }
    }

    fun resetLink() {
        linkData = null
    }
}
