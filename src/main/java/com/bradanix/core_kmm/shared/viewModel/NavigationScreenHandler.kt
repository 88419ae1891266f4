/*
 * Base view-model logic for screen navigation. Screens pass through a state flow, and a collector
 * started by initialize records each new screen on a private back stack. Back presses pop that
 * stack, or emit finished when only one screen remains. A shared loading status is set by
 * launchWithLoading and awaited by awaitLoadingComplete, and an Android-only double press guards
 * exit.
 */
package com.bradanix.core_kmm.shared.viewModel

import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.ui.ToastData
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.Platform
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.platform
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.tryEmit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

import org.koin.core.component.KoinComponent

abstract class NavigationScreenHandler<T : Any>(private val defaultScreen: T) : ScopeHolder(), KoinComponent {
    /**
     * Back stack with the newest screen last; only the collector in initialize grows it, so
     * nothing is pushed until initialize has run.
     */
    private var _screenStack: List<T> = emptyList()
    val isBaseScreen get() = _screenStack.size == 1

    private val _screen = MutableStateFlow(value = defaultScreen)
    val screen = _screen.asStateFlow()

    private val _finished = MyMutableSharedFlow<Unit>()
    val finished = _finished.asSharedFlow()

    protected val _navBar = MutableStateFlow(value = NavBar(""))
    val navBar = _navBar.asStateFlow()

    private val _isLoading = MutableStateFlow<LoadingStatus>(value = LoadingStatus.None)
    val isLoading = _isLoading.asStateFlow()


    protected open fun initialize() {
        scope.launch {
            // A StateFlow skips values equal to the current one, so navigating to the screen
            // already shown neither notifies nor pushes; collectLatest cancels a running handler
            // when a newer screen arrives.
            _screen.collectLatest { state ->
                onScreenChanged(state = state)
                val currScreen =_screenStack.lastOrNull()
                // After a back press the popped-to screen is already on top, so this check stops
                // it from being pushed twice.
                if (currScreen != state) _screenStack += state
            }
        }
    }

    protected open fun onScreenChanged(state: T) {
        runCatching {
            logger.debug {
                "${this.TAG}: onScreenChanged $state"
            }
        }.logException("dSafe")
        updateNavbar(state)
    }

    fun navigate(screen: T) {
        _screen.value = screen
    }

    open fun onShow() = updateNavbar()

    open fun resetScreenState(destination: T? = defaultScreen) {
        updateIsLoading(LoadingStatus.None)
        // A null destination falls back to the bottom of the stack; if the stack is also empty,
        // there is nothing to reset to.
        val nextScreen = destination ?: _screenStack.firstOrNull() ?: return
        if (_screenStack.size == 1 && nextScreen == _screen.value) {
            return
        }
        // The flow will not re-emit an equal value, so staying on the current screen sets the
        // stack here; otherwise the collector pushes the new screen, e.g. stack [A, B] reset to A
        // becomes empty, then [A].
        _screenStack = if (nextScreen == _screen.value) listOf(nextScreen) else emptyList()
        navigate(screen = nextScreen)
    }

    open fun onExit() {
        exit()
    }

    fun updateIsLoading(status: LoadingStatus) {
        // A Spinner request is dropped while the current status already reports loading, so it
        // cannot replace that status.
        if (_isLoading.value.isLoading && status == LoadingStatus.Spinner) return
        _isLoading.value = status
    }

    private var firstPress = false
    private var timeoutJob: Job? = null
    private val doublePressTimeLimit = 2000L
    /**
     * On Android the first press shows a toast and opens a two-second window; a second press
     * inside that window exits, otherwise the timeout clears the flag.
     */
    fun doubleClickToExit(showToast: (ToastData) -> Unit) {
        if (platform != Platform.Android) return
        if (firstPress) {
            timeoutJob?.cancel()
            timeoutJob = null
            firstPress = false

            exit()
            return
        }

        firstPress = true
        showToast(ToastData(title = SharedRes.strings.press_to_exit.local()))
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            delay(doublePressTimeLimit)
            if (isActive) {
                firstPress = false
                timeoutJob = null
            }
        }
    }

    open fun onBackClick() {
        runCatching {
            logger.debug {
                "${this.TAG}: onBackClick" +
                        " currScreen: ${screen.value}, " +
                        "stack: ${_screenStack.joinToString()}"
            }
        }.logException("dSafe")
        // With [A, B, C] a back press leaves [A, B] and shows B; with one screen left the handler
        // exits instead.
        if (_screenStack.size > 1) {
            _screenStack = _screenStack.dropLast(1)
            _screenStack.lastOrNull()?.let { _screen.tryEmit(it) }
        } else {
            onExit()
        }
    }

    private fun exit() {
        runCatching {
            logger.debug {
                "${this.TAG}: onExit, currScreen: ${screen.value}"
            }
        }.logException("dSafe")
        // Both a back press on the base screen and the second press of doubleClickToExit end here.
        _finished.tryEmit()
    }

    protected fun launchWithLoading(
        status: LoadingStatus = LoadingStatus.Spinner,
        call: suspend CoroutineScope.() -> Unit
    ) {
        updateIsLoading(status)
        scope.launch {
            try {
                call()
            } finally {
                updateIsLoading(LoadingStatus.None)
            }
        }
    }

    protected suspend fun awaitLoadingComplete() {
        // Returns at once if nothing is loading.
        isLoading.first { it == LoadingStatus.None }
    }

    open fun onBackgrounded() = Unit

    protected open fun updateNavbar(screen: T = _screen.value) = Unit
}
