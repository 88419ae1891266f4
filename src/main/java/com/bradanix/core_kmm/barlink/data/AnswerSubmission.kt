package com.bradanix.core_kmm.barlink.data

data class AnswerSubmission(
    val score: Int,
    val selectedIndex: AnswerIndex?,
    val state: AnswerState,
    val time: Int,
    val isCorrect: Boolean
) {
    // Position of the correctly selected answer; -1 when the answer is wrong or missing
    val answerIndex: Int
        get() = when {
            // A correct answer with no selectedIndex also yields -1.
            isCorrect -> selectedIndex?.let {
                // This order differs from AnswerIndex.index: B gives 3, C 1, D 2.
                when(it) {
                    AnswerIndex.A -> 0
                    AnswerIndex.B -> 3
                    AnswerIndex.C -> 1
                    else -> 2
                }
            } ?: -1
            else -> -1
        }
}
