package com.bradanix.core_kmm.barlink.data

/**
 * @property question [Question] the question
 * @property disappearingSequence [List] of [AnswerIndex] the disappearing sequence of answers
 */
data class StartAnswers(
	val question: Question,
	val disappearingSequence: List<AnswerIndex>
) {
	
	/**
	 * [AnswerIndex] the correct answer index
	 */
	val correctAnswerIndex: AnswerIndex = disappearingSequence.last()
	
}
