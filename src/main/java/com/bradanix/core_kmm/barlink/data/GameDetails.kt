package com.bradanix.core_kmm.barlink.data

/**
 * All the info to display the questions for a given game.
 *
 * [scrambledAnswerKey] pairs, for each entry of [answerKey], the position the answer is shown at
 * (as an [AnswerOption]) with the answer's internal id.
 * The order is shuffled with an RNG seeded by [locationId], so each location sees its own order.
 */
data class GameDetails(
    val name: String,
    val locationId: Int,
    val eventIndex: Int,
    val questionNum: Int,
    val questionList: List<Question>,
    val answerKey: List<AnswerOption>,
    val elapsedTime: Double
) {
    val scrambledAnswerKey: List<Pair<AnswerOption, Int>> = answerKey.map { answer ->
        // the correct answer gets 0, the other positions get 1..3 in order
        val indices: MutableList<Int> = mutableListOf()
        var next = 1
        // Four positions are assumed; for answer id 2 this builds [1, 2, 0, 3].
        for (position in 0 until 4) {
            if (position == answer.id) {
                indices.add(0)
            } else {
                indices.add(next)
                next++
            }
        }
        // A fresh RNG per answer, so every answer at one location gets the same swap sequence.
        val rng = AnswerRNG(locationId)
        val size = indices.size
        for (i in 0 until size) {
            val j = rng.next(until = indices.size)
            val value = indices[i]
            indices[i] = indices[j]
            indices[j] = value
        }
        // If answer.id is outside 0..3, no 0 was added and first throws.
        val shownAt = indices.withIndex().first { it.value == 0 }.index
        Pair(AnswerOption.entries.firstOrNull { it.id == shownAt } ?: AnswerOption.A, answer.id)
    }
}
