/*
 * Tracks a view model's current screen, a back stack of visited screens, an optional alert dialog
 * and a one-shot finished signal. setupBase must run before screen is read or onBackClick is
 * called, because it creates the screen flow and starts collecting it in viewModelScope.
 * onBackClick pops the stack and re-emits the previous screen, or signals finished once the stack
 * is empty.
 */
package com.bradanix.core_ui.compose.viewmodel.helpers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.compose.util.DialogData
import com.bradanix.core_ui.compose.util.Dialogable
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.trySend
import com.bradanix.core_ui.util.uiChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

abstract class BaseViewModel<Screen : Any> : ViewModel() {
    protected lateinit var _screen: MutableStateFlow<Screen>
    lateinit var screen: StateFlow<Screen>
        private set

    private val _screenStack = mutableListOf<Screen>()

    protected val _alert = MutableStateFlow<DialogData?>(null)
    val alert = _alert.asStateFlow()

    private val _finished = uiChannel<Unit>()
    val finished = _finished.receiveAsFlow()

    private val _lastPoppedScreen = MutableStateFlow<Screen?>(null)
    val lastPoppedScreen = _lastPoppedScreen.asStateFlow()

    fun setupBase(defaultScreen: Screen) {
        _screen = MutableStateFlow(defaultScreen)
        screen = _screen.asStateFlow()

        _screen
            .filterNotNull()
            .onEach {
                onScreenChanged(it)
                // This skips the push when the stack top already equals the emitted screen, such
                // as a screen restored by onBackClick, so going back leaves no duplicate entry.
                if (_screenStack.lastOrNull() != it) {
                    _screenStack.add(it)
                }
            }.launchIn(viewModelScope)
    }

    protected open fun onScreenChanged(state: Screen) {}

    open fun onExit() {
        _finished.trySend()
    }

    open fun onBackClick() {
        // The removed screen is recorded here, or null if the stack was empty. With stack [A, B],
        // this leaves [A], records B and emits A; with stack [A], it leaves [] and calls onExit.
        _lastPoppedScreen.value = _screenStack.removeLastOrNull()
        _screenStack.lastOrNull()?.let { _screen.tryEmit(it) }
            ?: onExit()
    }

    /**
     * The action runs only when the receiver is a U. The alert is also set when sendAlert holds
     * and the failure's result is Dialogable.
     */
    protected fun <T, U : BaseFailure<*>> Completed<T>.processFailure(
        sendAlert: Boolean = true,
        action: (U) -> Unit = {},
    ): Completed<T> = onFailureWith<U> { failure ->
        action(failure)
        val failureResult = failure.result
        if (sendAlert && failureResult is Dialogable) {
            _alert.value = failureResult.toDialog()
        }
    }

    fun onDismissAlert() {
        _alert.value = null
    }
}
