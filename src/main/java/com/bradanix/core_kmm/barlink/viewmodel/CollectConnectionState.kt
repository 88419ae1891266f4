package com.bradanix.core_kmm.barlink.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Collect connection state changes from the Iris manager.
 * Log each change.
 */
internal suspend fun collectConnectionState(scope: CoroutineScope) {
    // Each emitted state is handled in order; a Disconnected state also resets trivia.
    TriviaHandler.irisMgr.state.collect { state ->
        logConnectionState(scope, state)
    }
}
