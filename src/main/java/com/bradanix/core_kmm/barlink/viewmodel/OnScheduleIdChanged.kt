/*
 * Resets trivia only when the schedule ID differs; equal IDs do nothing.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal fun onScheduleIdChanged(
    scheduleId: Int,
    newScheduleId: Int
) {
    if (scheduleId != newScheduleId) {
        TriviaHandler.resetTrivia()
    }
}
