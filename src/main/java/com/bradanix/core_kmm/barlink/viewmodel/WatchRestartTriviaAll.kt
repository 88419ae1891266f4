package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient

import kotlinx.coroutines.flow.collectLatest

/**
 * Watch for restart trivia all events from the player all client.
 * If received, handle restart trivia all logic.
 */
internal suspend fun watchRestartTriviaAll(
    playerAllClient: TriviaClient.PlayerAll
) {
    // This stream comes from the PlayerAll client and triggers its own all-players handler.
    playerAllClient.restartTrivia.collectLatest {
        TriviaHandler.resetTrivia()
    }
}
