/*
 * Draws one trivia question in Compose, switching between a question-only view and an answer view
 * that has a progress header, the question text and a grid of answer buttons. The caller's
 * parameters and TriviaHandler state flow into QuestionAnswerWidget. It works out each button's
 * state from the selected index and passes a measured size down to AnswerButton. Taps go back to
 * the caller as an answer index through onAnswerSelected. The displayed points are kept in
 * remembered state tied to the current question number, and AnswerState.colors supplies each
 * button's base fill.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.squareSize
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.QuestionDetails
import com.bradanix.core_kmm.barlink.viewmodel.SecretManager
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.angledGradientBackground
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.DynamicString

/**
 * The caller picks the phase through isShowAnswers; selectedAnswerState only affects the button at
 * selectedAnswerIndex, while answerState drives the progress header.
 */
@Composable
fun QuestionAnswerWidget(
    question: String,
    answers: List<String>,
    selectedAnswerIndex: Int?,
    selectedAnswerState: AnswerState,
    isShowAnswers: Boolean,
    timeUp: Boolean,
    questionNumber: Int,
    animatedVisibility: Boolean,
    answerState: AnswerState?,
    handler: TriviaHandler,
    questionDetails: QuestionDetails?,
    onTimeEnd: () -> Unit,
    onAnswerSelected: (Int) -> Unit,
) {
    val defaultStyle = SpanStyle(
        color = Color.White,
        fontSize = 20.xsp,
        fontWeight = FontWeight.Medium,
    )
    // The score is read on every recomposition and can be null before any answer exists.
    val score = handler.answer.current?.score

    // Keying remember on questionNumber resets the value to 0 for each new question, and only a
    // positive score overwrites it. If the score goes 150 then null or 0, the header keeps showing
    // 150 until the question number changes.
    val updateScore = remember(questionNumber) { mutableIntStateOf(0) }
    if (score != null && score > 0) {
        updateScore.intValue = score
    }

    Column {
        // Going to the answer view, the new content slides in from below (offset +height) and the
        // old slides up (offset -height); going back reverses both directions, and every part
        // lasts 250 ms.
        AnimatedContent(
            targetState = isShowAnswers,
            transitionSpec = {
                if (targetState) {
                    // When showing answers
                    fadeIn(animationSpec = tween(250)) +
                            slideInVertically(animationSpec = tween(250)) { it } togetherWith
                            fadeOut(animationSpec = tween(250)) +
                            slideOutVertically(animationSpec = tween(250)) { -it }
                } else {
                    // When hiding answers
                    fadeIn(animationSpec = tween(250)) +
                            slideInVertically(animationSpec = tween(250)) { -it } togetherWith
                            fadeOut(animationSpec = tween(250)) +
                            slideOutVertically(animationSpec = tween(250)) { it }
                }
            },
            label = R.string.question.stringRes
        ) { showAnswers ->
            if (!showAnswers) {
                // In the question-only phase, backticks are rewritten to the "*i*" token before
                // the text reaches markSeparatedString, at a larger 32 size with a fixed 35 sp
                // line height.
                Column {
                    Box(
                        modifier = Modifier.fillMaxSize()
                            .padding(6.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        DecoratedText(
                            modifier = Modifier.align(Alignment.Center),
                            stringItems = DynamicString.markSeparatedString(question.replace("`", "*i*")),
                            textAlign = TextAlign.Center,
                            paragraphStyle = ParagraphStyle(
                                lineHeight = 35.sp,
                            ),
                            spanStyle = SpanStyle(
                                color = Color.White,
                                fontSize = 32.xsp,
                                fontWeight = FontWeight.Medium,
                            ),
                            softWrap = true,
                            overflow = TextOverflow.Visible,
                        )
                    }
                }
            } else {
                Column {
                    // The header label is built as "questionNumber/TOTAL_QUESTIONS", so question 3
                    // reads "3/" followed by that constant. correctAnswer is true only when
                    // answerState is exactly CORRECT.
                    QuestionProgressWidget(
                        questionNumber = "$questionNumber/${TriviaHandler.TOTAL_QUESTIONS}",
                        prospectivePoints = updateScore.intValue,
                        startAnimationVisibility = animatedVisibility,
                        correctAnswer = answerState == AnswerState.CORRECT,
                        isPlayerInTournament = handler.isPlayerInTournament,
                        answerState = answerState,
                        questionDetails = questionDetails,
                        onTimeEnd = {
                            onTimeEnd()
                        },
                    )
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .padding(6.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // When SecretManager.settings.triviaGameTesting is on, a second line names
                        // the correct answer. The backtick replacement then runs over the whole
                        // combined string, and a null questionDetails prints "null" as the name.
                        DecoratedText(
                            modifier = Modifier.align(Alignment.Center)
                                .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
                            stringItems = DynamicString.markSeparatedString(
                                if (!SecretManager.settings.triviaGameTesting)
                                    question.replace("`", "*i*")
                                else {
                                    "$question\nCorrect Answer: ${questionDetails?.correctAnswer?.name}".replace(
                                        "`",
                                        "*i*",
                                    )
                                }
                            ),
                            textAlign = TextAlign.Center,
                            spanStyle = defaultStyle,
                            softWrap = true,
                            overflow = TextOverflow.Visible,
                        )
                    }
                    // The answer grid is only composed while the handler's selected tab reports
                    // isUnselected(); otherwise just the header and question show.
                    if (handler.selectedTab.current.isUnselected()) {
                        // Both sizes start at 0.dp, so buttons are zero-sized on the first frame
                        // until onGloballyPositioned reports the row's real size and triggers
                        // recomposition.
                        val answerWidth =
                            remember { mutableStateOf(0.dp) }
                        val answerHeight =
                            remember { mutableStateOf(0.dp) }
                        val scope = LocalDensity.current
                        // With at most two items per row and centered arrangement, four answers
                        // lay out as a 2x2 grid.
                        FlowRow(
                            modifier = Modifier.fillMaxSize()
                                .onGloballyPositioned { coordinates ->
                                    with(scope) {
                                        // Each dimension is 40% of the row's pixel size, converted
                                        // to dp with the current density. A 1000x800 px row at
                                        // density 2 gives 200.dp width and 160.dp height.
                                        answerHeight.value = (coordinates.size.height * .4f).toDp()
                                        answerWidth.value = (coordinates.size.width * .4f).toDp()
                                    }
                                },
                            horizontalArrangement = Arrangement.Center,
                            maxItemsInEachRow = 2,
                            overflow = FlowRowOverflow.Visible,
                        ) {
                            // Every button except the one at selectedAnswerIndex gets ENABLED, and
                            // all are ENABLED when nothing is selected. isCorrect is plain string
                            // equality between the correct answer's name and this answer's text.
                            answers.forEachIndexed { index, answer ->
                                AnswerButton(
                                    answer = answer,
                                    state = if (selectedAnswerIndex == null
                                        || index != selectedAnswerIndex
                                    ) AnswerState.ENABLED else selectedAnswerState,
                                    timeUp = timeUp,
                                    isCorrect = questionDetails?.correctAnswer?.name == answers[index],
                                    buttonWidth = answerWidth.value,
                                    buttonHeight = answerHeight.value,
                                ) {
                                    // The index, not the text, is reported back, so the caller
                                    // must map it against the same answers list.
                                    onAnswerSelected(index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one square answer tile whose fill, overlay and checkmark depend on state, timeUp and
 * isCorrect.
 */
@Composable
fun AnswerButton(
    answer: String,
    state: AnswerState,
    timeUp: Boolean,
    isCorrect: Boolean,
    buttonWidth: Dp,
    buttonHeight: Dp,
    onClick: () -> Unit,
) {
    val buttonShape = RoundedCornerShape(20.dp)
    // Padding comes before the clip, so the 8.dp gap sits outside the rounded tap area. Clicks are
    // dropped once timeUp is true. The size takes the smaller of the two passed dimensions, so a
    // 200x160 dp input yields a 160.dp tile.
    Box(
        modifier = Modifier.padding(8.dp)
            .clip(buttonShape)
            .clickable { if (!timeUp) onClick() }
            .border(
                border = BorderStroke(1.dp, Color.White.copy(alpha = .2f)),
                shape = buttonShape
            )
            .background(state.colors())
            .size(
                if (buttonWidth < buttonHeight) buttonWidth
                else buttonHeight
            )
            .then(
                if (state == AnswerState.SELECTED) {
                    // The selected tile gets a 55-degree gradient and a 3.dp white border, drawn
                    // after the base fill. SELECTED maps to Transparent in colors(), so the
                    // gradient is what shows.
                    Modifier
                        .angledGradientBackground(
                            colors = listOf(Color(0xFFED1E79), Color(0xFF7775BC), Color(0xFF00CCFF)),
                            angle = 55f
                        )
                        .border(
                            border = BorderStroke(3.dp, Color.White),
                            shape = buttonShape
                        )
                } else {
                    Modifier
                }
            )
            .squareSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The checkmark appears on the correct tile only after time is up, whether or not the
        // player picked it.
        if (isCorrect && timeUp) {
            Icon(
                painter = R.drawable.correct_circle.drawableRes,
                contentDescription = R.string.checkmark.stringRes,
                modifier =
                    Modifier.align(Alignment.TopEnd)
                        .padding(10.dp)
                        .width(18.dp)
                        .height(18.dp),
                tint = Color.White,
            )
        }
        // The font size is fixed at 64 and overflow is Visible, so long answers can spill past the
        // tile rather than being clipped or shrunk.
        Text(
            text = answer,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 64.xsp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Visible,
            softWrap = true,
        )
    }
}

/**
 * Because this when is an expression without else, it must cover every AnswerState value. Adding a
 * new state fails to compile until it is given a color here.
 */
fun AnswerState.colors() = when (this) {
    AnswerState.ENABLED -> Color.White.copy(alpha = .1f)
    AnswerState.SELECTED -> Color.Transparent
    AnswerState.CORRECT -> Color(0xFF28B962)
    AnswerState.INCORRECT -> Color(0xFFF25555)
    AnswerState.DISABLED -> Color.White
}
