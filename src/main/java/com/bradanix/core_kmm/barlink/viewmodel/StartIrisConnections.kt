/*
 * Starts connect-and-register concurrently in the given scope for each of three trivia clients.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun startIrisConnections(
    scope: CoroutineScope,
    scheduleClient: TriviaClient.Schedule,
    playerAllClient: TriviaClient.PlayerAll,
    playerLocationClient: TriviaClient.PlayerLocation
) {
    val clients = listOf(
        scheduleClient,
        playerAllClient,
        playerLocationClient,
    )
    // Each client gets its own coroutine, so one slow connection does not hold up the others.
    clients.map {
        scope.async {
            connectIrisClient(it)
        }
    }
}
