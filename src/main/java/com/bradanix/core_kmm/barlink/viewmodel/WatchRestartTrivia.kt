package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient

import kotlinx.coroutines.flow.collectLatest

/**
 * Watch for restart trivia events from the player client.
 * If received, handle restart trivia logic.
 */
internal suspend fun watchRestartTrivia(
    playerClient: TriviaClient.Player
) {
    // The emitted value is ignored; every event runs the restart handler.
    playerClient.restartTrivia.collectLatest {
        TriviaHandler.resetTrivia()
    }
}
