/*
 * Pairs a question number with an ordered list of answer positions.
 */
package com.bradanix.core_kmm.barlink.data

data class NextQuestion(val questionNum: Int, val disappearingSequence: List<AnswerIndex>)
