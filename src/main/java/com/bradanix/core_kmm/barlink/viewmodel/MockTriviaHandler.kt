/*
 * Runs a scripted trivia game on timers, advancing screens by itself without any player input
 * beyond answer clicks. Each screen change in onScreenChanged launches a delayed step on scope,
 * cycling through the join wait, a question, the between-question wait, game finished and the
 * next-game wait, then returns to questions after a reset. On the question screen the current
 * question is published through startAnswers. The UI reports a pick with onClickAnswer and then
 * calls triggerTimerEnd, which grades it, appends to answerHistory and moves on. currQuestionIndex
 * is the shared cursor: triggerTimerEnd advances it, the between-question wait compares it with
 * totalQuestions, and resetGame rewinds it.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AnswerHistory
import com.bradanix.core_kmm.barlink.data.AnswerIndex
import com.bradanix.core_kmm.barlink.data.AnswerIndex.A
import com.bradanix.core_kmm.barlink.data.AnswerIndex.B
import com.bradanix.core_kmm.barlink.data.AnswerIndex.C
import com.bradanix.core_kmm.barlink.data.AnswerIndex.D
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.AnswerState.CORRECT
import com.bradanix.core_kmm.barlink.data.AnswerState.ENABLED
import com.bradanix.core_kmm.barlink.data.AnswerState.INCORRECT
import com.bradanix.core_kmm.barlink.data.AnswerState.SELECTED
import com.bradanix.core_kmm.barlink.data.AnswerSubmission
import com.bradanix.core_kmm.barlink.data.GameDetails
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.barlink.data.StartAnswers
import com.bradanix.core_kmm.barlink.util.toMillis
import com.bradanix.core_kmm.shared.viewModel.NavigationScreenHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object MockTriviaHandler : NavigationScreenHandler<TriviaScreen>(TriviaScreen.WaitToJoinScreen),
    TriviaHandler {

    /**
     * Matches the sizes of questionList and answerKey; the game ends once the index passes
     * totalQuestions - 1.
     */
    const val totalQuestions = 12
    const val timeToAnswer = 10
    private var currQuestionIndex = 0
    /**
     * answerKey is read by position, so entry i is the answer to questionList entry i.
     */
    var gameDetails = GameDetails(
        gameName = "MOCK GAME",
        bits = 3441,
        initialQuestionsCount = 0,
        questionList = listOf(
            Question("How many licks to get to the bottom of the tootsie roll pop?","Aone, Atwo, Athree"),
            Question("Where do the penguins sleep if the ice melts?","With the fishes"),
            Question("How many presidents has America had","46"),
            Question("What is the name of the lead singer in Foo Fighters?","Dave Grohl"),
            Question("Who was the only other Bulls MVP other than MJ?","Derrick Rose"),
            Question("How many books has Stephen King written?","65"),
            Question("What does AMI stand for?","Automated Musical Instrument"),
            Question("What's the distance between the GR and Oakbrook offices?","194 Miles"),
            Question("How many developers are there at AMI?","6"),
            Question("Which city is currently the third largest in the US?","Chicago"),
            Question("How many people will Alex intimidate at WhirlyBall?","Everyone but Sam"),
            Question("How many bugs has Sam written into production?","All of them"),
        ),
        answerKey = listOf(A, B, C, D, B, C, A, B, C, D, B, C)
    )

    /**
     * Seeded from question 0 when the object is created; triggerStartAnswer replaces it on every
     * question screen.
     */
    val startAnswers = MutableStateFlow(
        StartAnswers(
            gameDetails.questionList[currQuestionIndex],
            listOf(gameDetails.answerKey[currQuestionIndex])
        )
    )

    /**
     * Null means nothing has been submitted for the current question.
     */
    private val _answerSubmission = MutableStateFlow<AnswerSubmission?>(null)
    val answerSubmission: StateFlow<AnswerSubmission?> = _answerSubmission.asStateFlow()

    var answerHistory = listOf<AnswerHistory>()

    private val _selectedAnswerState = MutableStateFlow(ENABLED)

    /**
     * One-based number for display, so index 0 shows as 1.
     */
    val questionNum: Int
        get() = currQuestionIndex + 1

    fun triggerStartAnswer() {
        // Clearing first makes triggerTimerEnd treat a question with no click as unanswered.
        _answerSubmission.value = null
        startAnswers.value = StartAnswers(
            gameDetails.questionList[currQuestionIndex],
            listOf(gameDetails.answerKey[currQuestionIndex])
        )
    }

    fun onClickAnswer(index: Int, answerTime: Long) {
        val selectedAnswer = AnswerIndex.getAnswerFromIndex(index)
        // Faster answers earn a higher score
        val score: Int = ((1000 - ((answerTime) / 10))).toInt()
        // Each click replaces the earlier submission, so the last pick before the timer ends
        // counts; correctness is fixed here against the question currently in startAnswers.
        _answerSubmission.value = AnswerSubmission(
            score = score,
            selectedIndex = selectedAnswer,
            state = SELECTED,
            offset = 0,
            isCorrect = startAnswers.value?.correctAnswerIndex == selectedAnswer
        )
    }


    fun triggerTimerEnd() {
        // With a submission, state becomes CORRECT or INCORRECT from isCorrect, or stays ENABLED
        // when no index was picked; without one, a zero-score unanswered submission with offset
        // -1000 is stored.
        _answerSubmission.value = answerSubmission.value?.copy(
            state = if (answerSubmission.value?.selectedIndex == null) ENABLED else if (answerSubmission.value?.isCorrect == true) CORRECT else INCORRECT
        ) ?: AnswerSubmission(
            score = 0,
            selectedIndex = null,
            state = ENABLED,
            offset = -1000,
            isCorrect = false
        )
        // Reads _answerSubmission after the update above, so the entry gets the graded score, or 0
        // and false when unanswered.
        answerHistory = answerHistory.plus(
            AnswerHistory(
                question = startAnswers.value?.question ?: gameDetails.questionList[currQuestionIndex],
                score = _answerSubmission.value?.score ?: 0,
                isCorrect = _answerSubmission.value?.isCorrect == true
            )
        )
        scope.launch {
            delay(2.toMillis())
            navigate(TriviaScreen.WaitNextQuestionScreen)
            // The index advances right after navigating, well before the between-question wait
            // finishes its own longer delay, so that check sees the new value.
            currQuestionIndex++
        }
    }

    /**
     * Leaves startAnswers and _answerSubmission alone; the next question screen resets them
     * through triggerStartAnswer.
     */
    fun resetGame(){
        answerHistory = emptyList()
        currQuestionIndex = 0
    }

    override fun onScreenChanged(state: TriviaScreen) {
        super.onScreenChanged(state)
        when (state) {
            TriviaScreen.WaitToJoinScreen -> {
                scope.launch {
                    delay(5.toMillis())
                    navigate(TriviaScreen.QuestionScreen)
                }
            }

            TriviaScreen.QuestionScreen -> {
                triggerStartAnswer()
            }

            TriviaScreen.WaitNextQuestionScreen -> {
                scope.launch {
                    delay(10.toMillis())
                    // After the last question the index is 12, and 12 > 11 ends the game;
                    // otherwise the next question is shown.
                    if (currQuestionIndex > totalQuestions - 1) navigate(TriviaScreen.GameFinishedScreen) else navigate(
                        TriviaScreen.QuestionScreen
                    )
                }
            }

            TriviaScreen.GameFinishedScreen -> {
                scope.launch {
                    delay(10.toMillis())
                    navigate(TriviaScreen.WaitNextGameScreen)
                }
            }
            TriviaScreen.WaitNextGameScreen ->{
                scope.launch {
                    delay(20.toMillis())
                    // Reset runs before navigating, so the question screen reads index 0 rather
                    // than 12, which is past the end of questionList.
                    resetGame()
                    navigate(TriviaScreen.QuestionScreen)
                }
            }
            else -> {}
        }
    }
}
