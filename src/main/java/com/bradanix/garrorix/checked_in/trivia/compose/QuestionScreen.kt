/*
 * Shows one trivia question with its answer options, and bursts confetti from both sides when the
 * handler's current answer is correct. QuestionScreen reads the answer state from the handler and
 * passes it, with the caller's submission, to QuestionAnswerWidget. It also keeps a local flag
 * that the widget's callbacks flip: selecting an answer sets it, and the time-end callback clears
 * it. The confetti view is composed only while that flag is false and the state is CORRECT, and
 * parade supplies its two mirrored emitters.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.bradanix.core_kmm.barlink.data.Answer
import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.barlink.data.QuestionDetails
import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.ui.current

import java.util.concurrent.TimeUnit

import nl.dionsegijn.konfetti.compose.KonfettiView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter

@Composable
fun QuestionScreen(
    question: Question,
    questionNumber: Int,
    submission: Answer?,
    handler: TriviaHandler,
    isShowAnswers: Boolean,
    questionDetails: QuestionDetails?,
    onAnswerSelected: (Int) -> Unit
) {
    // A null current answer leaves state null, so neither the confetti nor the timeUp flag below
    // can turn on.
    val state = handler.answer.current?.state
    val isCorrectOrIncorrect =
        state == AnswerState.CORRECT || state == AnswerState.INCORRECT

    // Remembered across recompositions; it is passed to the widget as animatedVisibility and also
    // gates the confetti view.
    var showConfetti by remember { mutableStateOf(false) }
    val score = remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,

        ) {
            // Selecting an answer sets showConfetti, which removes this view until onTimeEnd
            // clears the flag again; zIndex 10 draws it over the question widget in the same Box.
            if (!showConfetti && state == AnswerState.CORRECT) {
                KonfettiView(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .zIndex(10f),
                    parties = parade()
                )
            }

            // Option labels are the enum names of every AnswerOption in declaration order. With no
            // submission, the widget gets Int.NO_VALUE as the selected index and ENABLED as its
            // state. The selection callback stores the handler's current score before forwarding
            // the id.
            QuestionAnswerWidget(
                question = question.text,
                answers = AnswerOption.entries.map { it.name },
                selectedAnswerIndex = submission?.selectedAnswer?.id ?: Int.NO_VALUE,
                selectedAnswerState = submission?.state ?: AnswerState.ENABLED,
                isShowAnswers = isShowAnswers,
                timeUp = isCorrectOrIncorrect,
                questionNumber = questionNumber,
                animatedVisibility = showConfetti,
                answerState = state,
                handler = handler,
                questionDetails = questionDetails,
                onTimeEnd = {
                    showConfetti = false
                },
                onAnswerSelected = { id ->
                    score.intValue = handler.answer.value?.score ?: 0
                    onAnswerSelected(id)
                    showConfetti = true
                },
            )
        }
    }


}

/**
 * Each party emits 10 particles per second for one second, starting 30% of the way down the view.
 */
fun parade(): List<Party> {
    val party = Party(
        speed = 10f,
        maxSpeed = 30f,
        damping = 0.9f,
        angle = -45,
        spread = 30,
        colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
        emitter = Emitter(duration = 1, TimeUnit.SECONDS).perSecond(10),
        position = Position.Relative(0.0, 0.3)
    )

    // The copy keeps every other setting; its angle is -45 - 90 = -135, launched from the right
    // edge toward the left.
    return listOf(
        party,
        party.copy(
            angle = party.angle - 90, // flip angle from right to left
            position = Position.Relative(1.0, 0.3)
        )
    )
}
