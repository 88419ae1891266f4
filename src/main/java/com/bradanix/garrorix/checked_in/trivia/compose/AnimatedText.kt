/*
 * Animates a string one character at a time in Compose: each character gets its own overlay, which
 * either springs up from below or slides in from the right while fading in, and the overlays start
 * one after another. Once all of them have arrived, a single static text takes over. JumpingText
 * and SlidingText both drive an AnimatedTextState. The composable sizes the state's per-character
 * lists to the text, and a transparent measuring Text fills in line heights and completes the
 * layout signal. start() waits for that signal, flips the visibility flags in order, then hands
 * off to the static text through current.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.IntOffset
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * Shared by a text composable and whoever starts its animation. The composable fills the per
 * character lists once (attached) and completes layout after measuring; start() then plays the
 * characters in one after another.
 */
class AnimatedTextState {
    /**
     * Guards the one-time setup in the composables; while false, the per-character lists are still
     * empty.
     */
    var attached = false
    /**
     * One flag per character; setting an entry to true starts that character's enter animation.
     */
    var visibility: List<MutableState<Boolean>> = emptyList()
    /**
     * Per-character height of the line it sits on, written during layout and used as the slide
     * distance.
     */
    var lineHeight: MutableList<Float> = mutableListOf()
    /**
     * Per-character centre as fractions of the text's width and height, written during layout.
     */
    var transformOrigin: MutableList<TransformOrigin> = mutableListOf()
    /**
     * Pause after the last character starts, before the static text takes over; the composables
     * set it to 2000 ms.
     */
    var animationDuration: Duration = Duration.ZERO
    var intermediateDuration: Duration = Duration.ZERO
    /**
     * Completed by the first layout callback; later completions have no effect, so start() waits
     * only until the text has been measured once.
     */
    val layout = CompletableDeferred<Any>()

    /** Last character drawn by the static text; -1 draws none. */
    var current by mutableIntStateOf(-1)

    /**
     * Waits for the first layout, then shows each character's animated copy intermediateDuration
     * after the previous one. After animationDuration the static text takes over all characters and
     * the copies are hidden, so start() can be called again to replay.
     */
    suspend fun start() {
        // Without this wait, the slide offsets would still be 0 and the animation would play
        // before the characters have any measured positions.
        layout.await()
        // Hides the static text so that only the animated copies are seen during the replay.
        current = -1
        // Resets every flag first, so a replay starts its enter animations from the hidden state.
        visibility.forEach { it.value = false }
        // With 5 characters and 80 ms, the characters start at 0, 80, 160, 240 and 320 ms, and the
        // loop returns at 400 ms.
        visibility.forEach {
            it.value = true
            delay(intermediateDuration)
        }
        delay(animationDuration)
        // From here on, the static text draws every character (lastIndex), so the copies can be
        // hidden without any visible change.
        current = visibility.lastIndex
        visibility.forEach { it.value = false }
    }
}

@Composable
fun rememberAnimatedTextState(): AnimatedTextState {
    // Kept across recompositions, so the lists, the layout signal and current survive redraws.
    return remember { AnimatedTextState() }
}

@Composable
fun JumpingText(
    modifier: Modifier = Modifier,
    state: AnimatedTextState? = null,
    text: String,
    style: TextStyle? = null,
    dampingRatio: Float = Spring.DampingRatioMediumBouncy,
    stiffness: Float = Spring.StiffnessMediumLow,
    intermediateDuration: Duration = 80.milliseconds,
    animateOnMount: Boolean = true
) {
    // An explicit style wins; otherwise the ambient text style is used.
    val textStyle = style ?: LocalTextStyle.current
    // Without a caller-supplied state, the animation can only run through animateOnMount.
    val currentState = state ?: rememberAnimatedTextState()

    // Runs once per state object and again whenever the text length changes, so visibility,
    // lineHeight and transformOrigin always match the current text's length.
    if (!currentState.attached || currentState.visibility.size != text.length) {
        currentState.attached = true
        currentState.visibility = text.map { mutableStateOf(false) }
        currentState.lineHeight = text.map { 0f }.toMutableList()
        currentState.transformOrigin = text.map { TransformOrigin.Center }.toMutableList()
        // Fixed here; the caller controls only the stagger.
        currentState.animationDuration = 2000.milliseconds
        currentState.intermediateDuration = intermediateDuration
    }

    // Shared by every character's enter animation; the bounce comes from the damping ratio and
    // stiffness.
    val offset = spring<IntOffset>(
        dampingRatio = dampingRatio,
        stiffness = stiffness
    )

    // Both keys are constants, so this runs once each time the composable enters composition.
    LaunchedEffect("JumpAnimatedText", Dispatchers.IO) {
        if (animateOnMount)
            currentState.start()
    }

    // Clipping hides characters while they are still offset outside the text's box.
    Box(modifier = modifier.clipToBounds(), contentAlignment = Alignment.TopStart) {
        // Same layout as the visible text but drawn invisibly, so every layer lines up with it
        // glyph for glyph.
        val baseItemStyle = textStyle.copy(color = Color.Transparent)
        Text(text = text, style = baseItemStyle, onTextLayout = { layoutResult ->
            for (i in text.indices) {
                // Centre x is the left edge plus half the glyph box width, e.g. left 30 and width
                // 10 give 35.
                val metrics = layoutResult.multiParagraph.getBoundingBox(i)
                val charWidth = metrics.right - metrics.left
                val charXCenter = charWidth / 2 + layoutResult.multiParagraph.getHorizontalPosition(i, true)
                // Despite its name, this holds the index of the line containing character i.
                val lineHeight = layoutResult.multiParagraph.getLineForOffset(i)
                var yCenter = 0f
                if (lineHeight >= 0) {
                    for (l in 0..lineHeight) {
                        if (l == lineHeight)
                            yCenter += layoutResult.multiParagraph.getLineHeight(l) / 2
                        else yCenter += layoutResult.multiParagraph.getLineHeight(l)
                    }
                }

                // Divides by the paragraph size to get fractions; 35 px in a 100 px wide paragraph
                // gives 0.35.
                currentState.transformOrigin[i] = TransformOrigin(charXCenter / layoutResult.multiParagraph.width, yCenter / layoutResult.multiParagraph.height)
                currentState.lineHeight[i] = layoutResult.multiParagraph.getLineHeight(lineHeight)
            }

            currentState.layout.complete(Any())
        })

        // With current at -1 nothing is drawn; otherwise characters 0..current appear, because
        // only the span after current is transparent.
        if (currentState.current >= 0) {
            val baseText = buildAnnotatedString {
                // The end index is exclusive, so character current has no span and keeps textStyle
                // from the Text.
                addStyle(textStyle.toSpanStyle(), 0, currentState.current)
                addStyle(baseItemStyle.toSpanStyle(), currentState.current + 1, text.length)
                append(text)
            }

            Text(text = baseText, style = textStyle)
        }

        for (i in text.indices) {
            // only the character at i is drawn visibly
            val finalText = buildAnnotatedString {
                // Because the end is exclusive, the span up to i skips character i, and the span
                // from i + 1 starts after it.
                addStyle(baseItemStyle.toSpanStyle(), 0, i)
                addStyle(baseItemStyle.toSpanStyle(), i + 1, text.length)
                append(text)
            }
            // Reading the state here recomposes this character whenever start() flips its flag.
            val shouldShow by currentState.visibility[i]
            // A character enters from half its line height below, e.g. 20 px for a 40 px line;
            // tween(0, 0) makes the exit instant.
            AnimatedVisibility(
                visible = shouldShow, enter = slideInVertically(animationSpec = offset, initialOffsetY = {
                    (currentState.lineHeight[i] * 0.5f).toInt()
                }),
                exit = fadeOut(
                    animationSpec = tween(0, 0),
                    targetAlpha = 0f
                )
            ) {
                Text(text = finalText, style = textStyle)
            }
        }
    }
}

/**
 * Same layering and state as JumpingText, but each character slides in from the right and fades in
 * with a tween.
 */
@Composable
fun SlidingText(
    modifier: Modifier = Modifier,
    state: AnimatedTextState? = null,
    text: String,
    style: TextStyle? = null,
    intermediateDuration: Duration = 80.milliseconds,
    animateOnMount: Boolean = true,
    animateDelay: Int = 0
) {
    val textStyle = style ?: LocalTextStyle.current
    val currentState = state ?: rememberAnimatedTextState()

    // This is the same setup as in JumpingText, also redone when the text length changes.
    if (!currentState.attached || currentState.visibility.size != text.length) {
        currentState.attached = true
        currentState.visibility = text.map { mutableStateOf(false) }
        currentState.lineHeight = text.map { 0f }.toMutableList()
        currentState.transformOrigin = text.map { TransformOrigin.Center }.toMutableList()
        currentState.animationDuration = 2000.milliseconds
        currentState.intermediateDuration = intermediateDuration
    }

    // A different constant key from JumpingText; it still runs once each time the composable
    // enters composition.
    LaunchedEffect("SlidingAnimatedText", Dispatchers.IO) {
        if (animateOnMount)
            currentState.start()
    }

    Box(modifier = modifier.clipToBounds(), contentAlignment = Alignment.TopStart) {
        // create a base text
        val baseItemStyle = textStyle.copy(color = Color.Transparent)
        // Fills the same per-character lists and completes the layout signal, exactly as
        // JumpingText does.
        Text(text = text, style = baseItemStyle, onTextLayout = { layoutResult ->
            for (i in text.indices) {
                val metrics = layoutResult.multiParagraph.getBoundingBox(i)
                val charWidth = metrics.right - metrics.left
                val charXCenter = charWidth / 2 + layoutResult.multiParagraph.getHorizontalPosition(i, true)
                val lineHeight = layoutResult.multiParagraph.getLineForOffset(i)
                var yCenter = 0f
                if (lineHeight >= 0) {
                    for (l in 0..lineHeight) {
                        if (l == lineHeight)
                            yCenter += layoutResult.multiParagraph.getLineHeight(l) / 2
                        else yCenter += layoutResult.multiParagraph.getLineHeight(l)
                    }
                }

                currentState.transformOrigin[i] = TransformOrigin(charXCenter / layoutResult.multiParagraph.width, yCenter / layoutResult.multiParagraph.height)
                currentState.lineHeight[i] = layoutResult.multiParagraph.getLineHeight(lineHeight)
            }

            currentState.layout.complete(Any())
        })

        // After start() finishes, this layer shows every character while the per-character copies
        // are hidden.
        if (currentState.current >= 0) {
            val baseText = buildAnnotatedString {
                addStyle(textStyle.toSpanStyle(), 0, currentState.current)
                addStyle(baseItemStyle.toSpanStyle(), currentState.current + 1, text.length)
                append(text)
            }

            Text(text = baseText, style = textStyle)
        }

        for (i in text.indices) {
            // only the character at i is drawn visibly
            val finalText = buildAnnotatedString {
                addStyle(baseItemStyle.toSpanStyle(), 0, i)
                addStyle(baseItemStyle.toSpanStyle(), i + 1, text.length)
                append(text)
            }
            val shouldShow by currentState.visibility[i]
            // Each character starts half its line height to the right, fully transparent;
            // animateDelay (ms) postpones both the slide and the fade.
            AnimatedVisibility(
                visible = shouldShow, enter = slideInHorizontally(animationSpec = tween(delayMillis = animateDelay), initialOffsetX = {
                    (currentState.lineHeight[i] * 0.5f).toInt()
                }) + fadeIn(
                    animationSpec = tween(delayMillis = animateDelay),
                    initialAlpha = 0.0f
                ),
                exit = fadeOut(
                    animationSpec = tween(0, 0),
                    targetAlpha = 0f
                )
            ) {
                Text(text = finalText, style = textStyle)
            }
        }
    }
}
