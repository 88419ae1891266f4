package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.NO_VALUE

/**
 * submissionAnswer reports correct answers in a different order from the option ids (B→3, C→1,
 * D→2). Wrong answers send the id, and no selection sends Int.NO_VALUE.
 */
data class Answer(
    val questionNum: Int,
    val score: Int,
    val selectedAnswer: AnswerOption?,
    val state: AnswerState,
    val time: Int,
    val isCorrect: Boolean,
) {
    internal val correctScore: Int get() = if (isCorrect) score else 0

    /**
     * An incorrect answer always reports -1000, not its elapsed time.
     */
    internal val submissionTime: Int get() = if (isCorrect) time else -1000
    internal val submissionAnswer: Int get() {
        return selectedAnswer?.let { answer ->
            if (isCorrect) {
                when(answer) {
                    AnswerOption.A -> 0
                    AnswerOption.B -> 3
                    AnswerOption.C -> 1
                    AnswerOption.D -> 2
                }
            } else {
                answer.id
            }
        } ?: Int.NO_VALUE
    }
}
