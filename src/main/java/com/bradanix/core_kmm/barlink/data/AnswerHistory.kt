package com.bradanix.core_kmm.barlink.data

/**
 * A question of the current game with the player's score for it.
 */
data class AnswerHistory(
    val question: Question,
    val score: Int,
    val isCorrect: Boolean,
)
