/*
 * Defines a navigation view model contract, generic over its screen type: current state such as
 * screen, nav bar and loading flag sits in StateFlows, while alerts and finishing are sent as
 * SharedFlow events.
 */
package com.bradanix.core_kmm.shared.viewModel

import com.bradanix.core_kmm.shared.ui.CoreAlert
import com.bradanix.core_kmm.shared.ui.NavBar
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface INavigationScreenHandler<Screen> {
    val finished: SharedFlow<Unit>
    val navBar: StateFlow<NavBar>
    val screen: StateFlow<Screen>
    val defaultScreen: Screen
    val lastPoppedScreen: StateFlow<Screen>
    val isLoading: StateFlow<Boolean>
    val alert: SharedFlow<CoreAlert>

    fun onExit()
    fun resetState()
    /**
     * With no argument, this resets to the implementer's defaultScreen, read anew at each call.
     */
    fun resetScreenState(destination: Screen = defaultScreen)
    fun onBackClick()
    fun updateIsLoading(isLoading: Boolean)
    fun sendAlert(alert: CoreAlert)
}
