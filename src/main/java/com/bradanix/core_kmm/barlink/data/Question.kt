package com.bradanix.core_kmm.barlink.data

/**
 * A trivia question; questionNum is 1-based.
 */
data class Question(
    val questionNum: Int,
    val text: String,
    val answer: String,
)
