/*
 * Draws a question header with the question number at the left, a potential-score text in the
 * centre and, for tournament players, a trophy at the right, followed by a trivia timer whenever
 * question details are present. When the timer ends, it sets a local flag that tells the score
 * text to show the answer, then calls the caller's callback.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.QuestionDetails
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun QuestionProgressWidget(
    questionNumber: String,
    prospectivePoints: Int,
    startAnimationVisibility: Boolean,
    correctAnswer: Boolean,
    isPlayerInTournament: Boolean,
    answerState: AnswerState?,
    questionDetails: QuestionDetails?,
    onTimeEnd: () -> Unit,
) {
    // Remembered across recompositions and starts false. Only the timer callback below sets it,
    // and nothing here resets it, so once true it stays true while this composable remains in the
    // composition.
    val isTimeEnd = remember { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 28.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                modifier = Modifier.align(Alignment.CenterStart),
                text = questionNumber,
                fontSize = 16.xsp,
                color = Color.White,
                fontWeight = FontWeight.ExtraBold,
            )

            // The answer reveal waits for the timer flag, even if correctAnswer and answerState
            // are already known.
            PotentialScoreText(
                score = prospectivePoints,
                visibility = startAnimationVisibility,
                correctAnswer = correctAnswer,
                showAnswer = isTimeEnd.value,
                answerState = answerState
            )

            // The trophy sits at the end edge, opposite the question number.
            if (isPlayerInTournament) {
                Image(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    painter = R.drawable.trophy2.drawableRes,
                    contentDescription = "Trophy Image"
                )
            }
        }

        // With null details no timer is shown, so isTimeEnd never becomes true and the score text
        // never gets showAnswer set.
        if (questionDetails != null) {
            TriviaTimerWidget(
                onTimeEnd = remember(onTimeEnd) {
                    {
                        isTimeEnd.value = true
                        onTimeEnd.invoke()
                    }
                },
                questionDetails = questionDetails
            )
        }
    }
}
