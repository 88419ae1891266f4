/*
 * Publishes the given trivia schedules by replacing the handler's _schedules value.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.TriviaSchedules

internal suspend fun TriviaHandler.applySchedules(schedules: TriviaSchedules) {
    _schedules.value = schedules

}
