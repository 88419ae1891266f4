/*
 * Drives Compose navigation from screen values. ScreenNavigator holds the current screen in a
 * StateFlow and republishes every request on a shared flow. NavigableComposable collects that flow
 * and moves a NavHostController to the route given by the screen's classID. The NavHost starts at
 * the default screen's route.
 */
package com.bradanix.core_ui.compose.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bradanix.core_ui.util.classID
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ScreenNavigator<K : Any>(val screensBase: ScreensBase<K>) {
    private val _stateFlow = MutableStateFlow(screensBase.defaultScreen)
    val stateFlow = _stateFlow.asStateFlow()
    /**
     * replay = 1 passes the latest request, which is the default screen at first, to a collector
     * that subscribes later. DROP_OLDEST makes tryEmit replace that request instead of failing.
     */
    private val _navEvents = MutableSharedFlow<K>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .apply { tryEmit(screensBase.defaultScreen) }
    internal val navEvents = _navEvents.asSharedFlow()

    fun navigateTo(navTarget: K?) {
        // stateFlow keeps the current screen; navEvents carries every request, so re-selecting
        // a screen navigates again; null is ignored.
        navTarget?.let {
            _stateFlow.tryEmit(it)
            _navEvents.tryEmit(it)
        }
    }
}

// Navigates the controller to each screen the navigator emits.
@Composable
fun <K : Any> NavigableComposable(
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
    navigator: ScreenNavigator<K>,
    builder: NavGraphBuilder.() -> Unit
) {
    LaunchedEffect(key1 = "navigation") {
        navigator.navEvents.onEach {
            controller.navigate(it.classID) {
                // popUpTo the same route with inclusive removes any existing copy of that route
                // from the back stack, so navigating to a screen again adds no duplicate.
                popUpTo(it.classID) {
                    inclusive = true
                }
            }
        }.launchIn(this)
    }
    NavHost(
        navController = controller,
        startDestination = navigator.screensBase.defaultScreen.classID,
        modifier = modifier,
        builder = builder
    )
}
