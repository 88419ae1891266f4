package com.bradanix.core_kmm.barlink.data

/**
 * A question shown on the venue's screen: its id, its 0-based number in the game and the answers.
 */
data class ShowQuestion(
    val question: Int,
    val questionNumber: Int,
    val answerList: List<AnswerOption>,
    val elapsedTime: Double,
)
