/*
 * Reacts to each Iris connection state: it logs the state with the current join state when debug
 * logging is on, and resets trivia on disconnect.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.iris.ConnectionState
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.diamondedge.logging.KmLogging

import kotlinx.coroutines.CoroutineScope

/**
 * Log connection state changes and reset trivia if disconnected.
 */
internal fun logConnectionState(
    scope: CoroutineScope,
    state: ConnectionState
) {
    // Logging errors are caught and reported, so they never stop the disconnect check below.
    runCatching {
        if (KmLogging.isLoggingDebug) {
            logger.debug(logger.tagName) { "${scope.TAG} connStatus updated status: $state,  joinState=${TriviaHandler.joinState.value} "
            }
        }
    }.logException("dSafe")
    if (state == ConnectionState.Disconnected) {
        TriviaHandler.resetTrivia()
    }
}
