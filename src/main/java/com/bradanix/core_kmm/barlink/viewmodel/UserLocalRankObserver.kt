/*
 * Passes every local rank the player-location client emits to updateLocalRank, suspending until
 * that flow ends or the caller is cancelled.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient

import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeUserLocalRank(playerLocationClient: TriviaClient.PlayerLocation) {
    playerLocationClient.userLocalRank.collectLatest(::updateLocalRank)
}
