/*
 * Turns the shared location flow and the user repository's flow into two abstract callbacks, each
 * flagged with whether the id differs from the one last seen. initialize runs the superclass
 * setup, then starts both collectors in scope. The remembered ids are updated before each callback
 * runs.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.repository.UserRepo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AppListenerScreenHandler<Screen : Any>(defaultScreen: Screen) :
    MyNavigationScreenHandler<Screen>(defaultScreen),
    KoinComponent {

    private val locationRepo: LocationRepo by inject()
    private val userRepo: UserRepo by inject()
    protected var currLocationId: Int? = null
    private var currPlayerId: Int? = null

    val currLocation = Store.temp.location

    override fun initialize() {
        super.initialize()
        // Location changes (check-in / check-out)
        scope.launch {
            currLocation.collectLatest { location ->
                // Check if the location ID has actually changed
                val isCheckIn = location?.id != currLocationId
                currLocationId = location?.id
                onLocationUpdated(location, isCheckIn)
            }
        }
        // User changes (login / logout)
        scope.launch {
            userRepo.user.collectLatest { user ->
                // Check if the Player ID has actually changed
                val isLogin = user?.playerId != currPlayerId
                currPlayerId = user?.playerId
                onUserUpdated(user, isLogin)
            }
        }
    }

    protected abstract fun onLocationUpdated(location: Location?, isCheckIn: Boolean)
    protected abstract fun onUserUpdated(user: User?, isLogin: Boolean)
}
