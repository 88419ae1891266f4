/*
 * Pairs a question with its correct answer, a delay in seconds and a wait time.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.iris.trivia.WaitTime

data class QuestionDetails(
    val question: Question,
    val correctAnswer: AnswerOption,
    val delaySecs: Double,
    val waitTime: WaitTime
)
