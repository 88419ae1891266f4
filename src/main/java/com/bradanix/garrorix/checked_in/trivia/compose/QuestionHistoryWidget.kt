/*
 * Shows a trivia player's local rank above a lazily built list of answered questions. The rank
 * comes from a StateFlow read through current. history is a plain list that the caller passes in.
 * Each answer becomes a card with its number and question, the answer text at 70% white, and the
 * score coloured by correctness.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.core_kmm.barlink.data.AnswerHistory
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

import kotlinx.coroutines.flow.StateFlow

/**
 * The questions of the current game with the player's answer score, under the player's local
 * rank. Correct answers are green, wrong ones red.
 */
@Composable
fun QuestionHistoryWidget(history: List<AnswerHistory>, localRank: StateFlow<Int>) {
    // Read outside the LazyColumn builder, so the header item uses this composition's rank.
    val rank = localRank.current
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The rank header is the list's first item, so it scrolls away with the questions.
        item {
            Text(
                "${R.string.local_rank.stringRes}: $rank",
                color = Color.White,
                fontSize = 18.xsp,
                fontWeight = FontWeight.Bold
            )
        }
        // With no history, the message sits under the rank header, and items(history) below then
        // adds no rows.
        if (history.isEmpty()) item {
            Text(R.string.emptyAnswerHistoryMessage.stringRes, modifier = Modifier.padding(vertical = 16.dp), style = M16_8())
        }
        items(history) { answer ->
            TriviaBox(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // weight(1f) gives this column all the width left after the score, so long
                    // questions wrap and the score stays in view.
                    Column(modifier = Modifier.weight(1f)) {
                        // For example, questionNum 3 with text "Capital of France?" shows as "3.
                        // Capital of France?".
                        Text("${answer.question.questionNum}. ${answer.question.text}", style = M16_8())
                        Text(answer.question.answer, style = M16_8(Color.White.copy(alpha = 0.7f)))
                    }
                    // The score is shown through its toString, so 10 is shown as "10"; isCorrect
                    // alone picks green or red.
                    Text(
                        answer.score.toString(),
                        color = if (answer.isCorrect) Color(0xFF4CAF50) else Color(0xFFF44336),
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
