/*
 * Shows one trivia question as a card, with a total-points badge laid over its top edge. The
 * handler's questionDetails and answer flows are collected and merged with a locally remembered
 * option index, so a tapped option appears as SELECTED until the handler reports a result. Tapping
 * an option stores its index and then forwards it to handler.onClickAnswer. The badge fades in
 * once details have arrived for this question.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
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

@Composable
fun QuestionRow(handler: TriviaHandler, question: Question) {
    val showQuestionDetails = handler.questionDetails.collectAsState().value
    val handlerAnswer = handler.answer.collectAsState().value
    // Keyed on questionNum, so cached details and the local selection reset when this row is given
    // a different question.
    val questionDetails = remember(question.questionNum) { mutableStateOf<QuestionDetails?>(null) }
    // Keep the last received details for this question
    if (showQuestionDetails != null) {
        questionDetails.value = showQuestionDetails
    }

    // Stays true after the first details arrive, even if the flow later emits null, because the
    // cache is only ever overwritten with non-null values.
    val showTotalPoints = questionDetails.value != null

    // Holds an index into AnswerOption.entries, or NO_VALUE when nothing has been picked.
    val selectedItemVal = remember(question.questionNum) { mutableIntStateOf(Int.NO_VALUE) }

    val answerState = handlerAnswer?.state
    // SELECTED does not count as answered; only a graded state ends the local override below.
    val isAnswered = answerState == AnswerState.CORRECT || answerState == AnswerState.INCORRECT

    // Reruns on each new handler answer, but only one for this question number updates the local
    // index, so another question's answer cannot overwrite it.
    LaunchedEffect(handlerAnswer) {
        if (handlerAnswer != null && handlerAnswer.questionNum == question.questionNum) {
            when (handlerAnswer.state) {
                AnswerState.SELECTED, AnswerState.CORRECT, AnswerState.INCORRECT -> {
                    val selectedAnswerIndex = handlerAnswer.selectedAnswer?.id?.toInt() ?: Int.NO_VALUE
                    selectedItemVal.intValue = selectedAnswerIndex
                }
                else -> {}
            }
        }
    }

    // Show the locally picked option as selected until a result arrives
    val updatedAnswer = if (!isAnswered && answerState != AnswerState.SELECTED && selectedItemVal.intValue != Int.NO_VALUE) {
        // The index is read as an ordinal; an out-of-range index gives null, and the handler's
        // answer is used unchanged.
        val newAnswer = AnswerOption.entries.getOrNull(selectedItemVal.intValue)
        if (newAnswer != null) {
            // Example: local index 2 with no handler answer gives Answer(questionNum, 0,
            // entries[2], SELECTED, 0, false).
            Answer(question.questionNum, handlerAnswer?.score ?: 0, newAnswer, AnswerState.SELECTED, handlerAnswer?.time ?: 0, false)
        } else {
            handlerAnswer
        }
    } else {
        handlerAnswer
    }

    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 16.dp), contentAlignment = Alignment.TopStart) {
        TriviaBox(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp)
                .fillMaxSize()
                .height(550.dp)) {
            // The index is stored before the handler call, so the card can show the pick without
            // waiting for the flow.
            QuestionScreen(question, question.questionNum, updatedAnswer, handler, showTotalPoints, questionDetails.value) {
                selectedItemVal.intValue = it
                handler.onClickAnswer(it)
            }
        }
        // The fade lasts 500 ms, starts after a 500 ms delay, and uses linear easing.
        AnimatedVisibility(visible = showTotalPoints, modifier = Modifier.fillMaxWidth(), enter = fadeIn(
            animationSpec = tween(500, 500, easing = LinearEasing))) {
            TotalPointsWidget(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(0.dp, (-10).dp)
                    .zIndex(1f)
                    .graphicsLayer {
                        // Turns off clipping to the layer's bounds, so the badge shifted upward by
                        // the negative offset is not cut off.
                        this.clip = false
                    },
                handler.totalScore.current.toInt().toString(),
                handler.answer.current?.isCorrect ?: false,
                )
        }
    }
}
