package com.bradanix.core_kmm.barlink.data

import kotlin.random.Random

/**
 * Seeded random numbers, so the same seed always gives the same sequence.
 */
class AnswerRNG(seed: Int) {
    private val random = Random(seed)

    fun next(until: Int): Int = random.nextInt(until)
}
