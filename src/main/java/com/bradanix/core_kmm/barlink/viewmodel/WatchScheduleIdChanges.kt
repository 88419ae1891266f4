package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient

import kotlinx.coroutines.flow.collectLatest

/**
 * Watch for changes in the schedule ID.
 * If the schedule ID changes, reset trivia state.
 */
internal suspend fun watchScheduleIdChanges(
    playerLocationClient: TriviaClient.PlayerLocation,
    scheduleId: Int
) {
    // scheduleId never updates here, so each emission is compared with the starting ID rather than
    // the previous one.
    playerLocationClient.scheduleIdChange.collectLatest { newScheduleId ->
        onScheduleIdChanged(scheduleId, newScheduleId)
    }
}
