/*
 * Resyncs the trivia engine to each show-question event's elapsed time as the schedule client
 * emits them.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectShowQuestions(scheduleClient: TriviaClient.Schedule) {
    scheduleClient.showQuestion.collectLatest { showQuestionEvent ->
        TriviaHandler.engine.sync(showQuestionEvent.elapsedTime, false)
    }
}
