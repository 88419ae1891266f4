package com.bradanix.core_kmm.shared.viewModel

import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.ScopeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class BaseHandler: ScopeHolder(), KoinComponent {

    open fun onShow() { }
    open fun onBackgrounded() { }

    private val _isLoading = MutableStateFlow<LoadingStatus>(LoadingStatus.None)
    val isLoading: StateFlow<LoadingStatus> = _isLoading.asStateFlow()

    private var activeLoadingCalls = 0

    fun updateIsLoading(status: LoadingStatus) {
        if(_isLoading.value.isLoading && status  == LoadingStatus.Spinner) return // never replace an active loading state with a spinner
        _isLoading.value = status
    }

    protected fun launchWithLoading(
            status: LoadingStatus = LoadingStatus.Spinner,
            call: suspend CoroutineScope.() -> Unit
    ) {
        // Set before launching so observers see the status immediately.
        synchronized(this) {
            activeLoadingCalls++
            updateIsLoading(status)
        }
        scope.launch {
            try {
                call()
            } finally {
                // Runs on failure or cancellation too, so a thrown or cancelled call never leaves
                // the status stuck as loading.
                // Calls end on the scope's threads, so the count is kept under a lock.
                synchronized(this@BaseHandler) {
                    activeLoadingCalls--
                    if (activeLoadingCalls <= 0) {
                        activeLoadingCalls = 0
                        updateIsLoading(LoadingStatus.None)
                    }
                }
            }
        }
    }

    fun resetState() {
        updateIsLoading(LoadingStatus.None)
    }

    protected suspend fun awaitLoadingComplete() {
        // StateFlow replays its current value, so this returns at once when nothing is loading.
        isLoading.first { !it.isLoading }
    }
}
