/*
 * Two Compose widgets for trivia scoring. TotalPointsWidget shows a total in a gradient pill;
 * after a correct answer it waits three seconds, swaps in the new total and bounces the pill.
 * PotentialScoreText shows the points at stake for a question. Once the answer is revealed it
 * shows a verdict, and on a wrong answer it counts the points down to zero. When hidden, it waits
 * three seconds, then slides the row up for a correct answer or down for a wrong one while fading
 * it out.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.delay

@Composable
fun TotalPointsWidget(
    modifier: Modifier,
    totalScore: String,
    correctAnswer: Boolean
) {
    // Scale is applied through graphicsLayer, so the bounce only changes drawing and never resizes
    // the surrounding layout.
    val jiggleScale = remember { Animatable(1f) }
    // Holds the text actually shown. It starts at the first totalScore and only catches up inside
    // the effect on a correct answer, so a total that changes after a wrong answer stays hidden
    // until a later correct one.
    var previousScore by remember { mutableStateOf(totalScore) }

    // Restarts on every totalScore change, cancelling any bounce in progress. The block uses the
    // correctAnswer value from the composition in which totalScore changed.
    LaunchedEffect(totalScore) {
        // Resetting first keeps a cancelled bounce from leaving the pill enlarged or shrunk.
        jiggleScale.snapTo(1f)
        delay(3000)
        if (correctAnswer) {
            previousScore = totalScore
            // The first spring grows the pill to 1.5x. The second spring has damping 0.2, so it
            // overshoots below 1 and wobbles before settling, which gives the jiggle.
            jiggleScale.animateTo(1.5f, spring(dampingRatio = 0.5f, stiffness = 400f))
            jiggleScale.animateTo(1f, spring(dampingRatio = 0.2f, stiffness = 400f))
        } else {
            return@LaunchedEffect
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = previousScore,
                modifier = Modifier
                    .graphicsLayer {
                        scaleX = jiggleScale.value
                        scaleY = jiggleScale.value
                    }
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(38.dp))
                    .background(
                        Brush.linearGradient(listOf(Color(0xFFE9207B), Color(0xFF89174B)))
                    )
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                color = Color.White,
                fontSize = 12.xsp,
                fontWeight = FontWeight(600),
            )
        }
    }
}

@Composable
fun PotentialScoreText(
    score: Int,
    visibility: Boolean,
    correctAnswer: Boolean,
    showAnswer: Boolean,
    answerState: AnswerState?
) {
    // Painter for the unrevealed background, drawn in drawBehind only while showAnswer is false.
    val drawableId = R.drawable.bg_selected_answer.drawableRes
    // Springs to 5 degrees when visibility turns false. The low damping makes it wobble. The
    // rotation is only applied for a wrong answer, tilting the row as it leaves.
    val rotation by
    animateFloatAsState(
        targetValue = if (visibility) 0f else 5f,
        animationSpec = spring(
            dampingRatio = 0.2f,
            stiffness = 400f,
        ),
        label = "Rotation Animation"
    )

    // Multiplier on the displayed points, where 1 means the full score.
    val scoreRollOff = remember { Animatable(1f) }

    // Each change of showAnswer resets the multiplier to full. On a wrong reveal it then falls
    // linearly over 400 ms: a score of 50 shows +50, about +25 at 200 ms, and +0 at the end, with
    // toInt truncating.
    LaunchedEffect(showAnswer) {
        scoreRollOff.snapTo(1f)
        if (showAnswer && !correctAnswer) {
            scoreRollOff.animateTo(0f, tween(400, easing = LinearEasing))
        }
    }

    // The fadeIn starts at alpha 1, so entering has no visible fade. Both exits wait 3000 ms, then
    // take 150 ms to move 150 px up (correct) or down (wrong) while fading.
    AnimatedVisibility(
        visible = visibility,
        enter = fadeIn(initialAlpha = 1f),
        exit = if (correctAnswer) {
            slideOut(
                animationSpec = tween(150, 3000, easing = LinearEasing),
                targetOffset = { IntOffset(0, -150) }
            ) + fadeOut(animationSpec = tween(150, 3000, easing = LinearEasing))
        } else {
            slideOut(
                animationSpec = tween(150, 3000, easing = LinearEasing),
                targetOffset = { IntOffset(0, 150) }
            ) + fadeOut(animationSpec = tween(150, 3000, easing = LinearEasing))
        },
    ) {
        Row(
            modifier = Modifier
                .rotate(
                    if (!correctAnswer) {
                        rotation
                    } else {
                        0f
                    }
                )
                .zIndex(100f)
                .clip(RoundedCornerShape(5.dp))
                .background(
                    color = if (correctAnswer && showAnswer) {
                        Color(0x1A7FD115)
                    } else if (!correctAnswer && showAnswer) {
                        Color(0x1AF25555)
                    } else {
                        Color.Transparent
                    }
                )
                .drawBehind {
                    if (!showAnswer) {
                        with(drawableId) {
                            draw(size = size)
                        }
                    }
                }
                .padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The verdict appears only when the answer is revealed and answerState is CORRECT or
            // INCORRECT; null hides it. Which verdict is shown follows correctAnswer, not
            // answerState.
            AnimatedVisibility(
                visible = showAnswer && (answerState == AnswerState.CORRECT || answerState == AnswerState.INCORRECT)
            ) {
                if (correctAnswer) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = R.drawable.correct_circle.drawableRes,
                            contentDescription = null, tint = Color(0xFF7FD115)
                        )
                        Text(
                            text = R.string.nice_job.stringRes,
                            color = Color(0xFF7FD115),
                            fontSize = 14.xsp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    Text(
                        text = R.string.whoops.stringRes,
                        color = Color(0xFFF25555),
                        fontSize = 14.xsp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // A correct answer always shows the full score, while a wrong one shows the score
            // scaled by the roll-off multiplier.
            Text(
                text = "+${if (correctAnswer) score else (score * scoreRollOff.value).toInt()}",
                color = Color(0xFF00C6FF),
                fontSize = 14.xsp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
