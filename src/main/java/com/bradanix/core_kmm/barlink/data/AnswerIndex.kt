/*
 * Maps four answer positions to zero-based integers, and integers back to positions.
 */
package com.bradanix.core_kmm.barlink.data

enum class AnswerIndex(val index: Int) {
    A(0),
    B(1),
    C(2),
    D(3);

    companion object {
        /**
         * Any index other than 0, 1 or 2, including negative values, yields D.
         */
        fun getAnswerFromIndex(index: Int): AnswerIndex =
            when(index) {
                0 -> A
                1 -> B
                2 -> C
                else -> D
            }
    }
}
