/*
 * Jetpack Compose helpers for this app's screens. They draw an ImageDesc from a drawable resource
 * or a URL, build a horizontal gradient brush, and render DynamicButton and DynamicToggle as
 * navigation, switch or radio rows, which DynamicAction wraps into one list type.
 * MiddleEllipsisText runs two subcompose passes: the first measures the whole string on one line,
 * and the second uses the resulting character bounds to cut the middle. BoundCounter does the
 * width bookkeeping for that cut. The remaining modifiers square a child, clear focus when the
 * keyboard closes after having been shown, and turn Enter presses into a callback.
 */
package com.bradanix.garrorix.util.ui

import android.graphics.Shader
import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.orWhite
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicToggle

import dev.icerock.moko.resources.desc.image.ImageDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource
import dev.icerock.moko.resources.desc.image.ImageDescUrl

import kotlin.math.max
import kotlin.math.min

private const val ellipsisCharacter: Char = '.'
private const val ellipsisCharactersCount: Int = 3
/**
 * Joins ellipsisCharactersCount copies of ellipsisCharacter, giving "..." with the current values;
 * MiddleEllipsisText both measures and inserts this string.
 */
private val ellipsisText: String = List(ellipsisCharactersCount) { ellipsisCharacter }.joinToString("")

/**
 * A resource is drawn synchronously as a painter and a URL is loaded asynchronously through Coil;
 * null or any other ImageDesc subtype falls to the else branch and draws nothing.
 */
@Composable
fun ImageDesc?.ToImage(modifier: Modifier = Modifier, colorFilter: ColorFilter? = null, scale: ContentScale = ContentScale.Fit) = when (this) {
    is ImageDescResource -> Image(
        painter = resource.drawableResId.drawableRes,
        contentDescription = null,
        modifier = modifier,
        contentScale = scale,
        colorFilter = colorFilter
    )

    is ImageDescUrl -> {

        // The loader is built inside composition, so a new one is created on every recomposition
        // of this branch.
        val imageLoader = ImageLoader.Builder(LocalContext.current)
            .components {
                // Registers Coil's decoder that is based on the platform ImageDecoder, so the URL
                // branch can decode formats that need that decoder.
                add(ImageDecoderDecoder.Factory())
            }
            .build()

        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(url).build(),
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = modifier,
            contentScale = scale,
            colorFilter = colorFilter
        )
    }

    else -> {}
}

/**
 * The same fallback painter is used both when loading fails and when the data is null, so callers
 * supply only one placeholder.
 */
@Composable
fun UrlImage(
    modifier: Modifier = Modifier,
    url: String,
    contentScale: ContentScale = ContentScale.Fit,
    fallback: Painter? = null,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null
) {
    val context = LocalContext.current
    val imageRequest =
        ImageRequest.Builder(context).data(url).crossfade(true).build()
    AsyncImage(
        model = imageRequest,
        contentDescription = contentDescription,
        modifier = modifier,
        error = fallback,
        fallback = fallback,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}

/**
 * remember keeps one brush instance across recompositions; the shader itself is rebuilt for
 * whatever size it is drawn at.
 */
@Composable
fun createGradientBrush(): Brush {
    return remember {

        object : ShaderBrush() {

            /**
             * The gradient runs along the x axis only, from 0 to the drawn width, with stops at 0,
             * 0.5 and 1; Clamp extends the end colours past those points.
             */
            override fun createShader(size: Size): Shader {
                return LinearGradientShader(
                    from = Offset.Zero,
                    to = Offset(size.width, 0f),
                    colors = listOf(
                        Color(0xFFED1E79),
                        Color(0xFF7775BC),
                        Color(0xFF00CCFF)
                    ),
                    colorStops = listOf(0f, 0.5f, 1f),
                    tileMode = TileMode.Clamp
                )
            }
        }
    }
}

/**
 * The whole row is the click target and calls action. The chevron is always drawn whatever the
 * button holds.
 */
@Composable
fun DynamicButton.NavigationButton() {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { action.invoke() })
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // When there is no icon, a 16dp spacer stands in so that titles still begin with a left
        // inset.
        icon?.let { icon ->
            Image(painter = icon.local, contentDescription = null, modifier = Modifier.padding(horizontal = 12.dp))
        } ?: Spacer(Modifier.width(16.dp))

        Text(text = title, style = M16_8(color?.local.orWhite()))

        // The weighted spacer takes the leftover width, which pushes the chevron to the trailing
        // edge.
        Spacer(Modifier.weight(1f))

        Image(painter = R.drawable.rightchevron.drawableRes, contentDescription = null, modifier = Modifier.padding(horizontal = 8.dp))
    }
}

/**
 * Unlike NavigationButton, the row itself is not clickable; only the Switch reacts.
 */
@Composable
fun DynamicToggle.ToggleButton() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {


        icon?.let { icon ->
            Image(painter = icon.local, contentDescription = null, modifier = Modifier.padding(horizontal = 12.dp))
        } ?: Spacer(modifier = Modifier.width(16.dp))


        Text(
            text = title,
            style = M16_8(),
        )

        Spacer(Modifier.weight(1f))

        // Reading the value during composition means the Switch reflects the toggle's state each
        // time this recomposes; the new value passed to onCheckedChange is ignored and the toggle
        // itself goes to action.
        val isChecked: Boolean = this@ToggleButton.isChecked.current
        Switch(
            checked = isChecked,
            onCheckedChange = { action.invoke(this@ToggleButton) },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .height(24.dp),
            colors = AmiSwitchColors
        )
    }
}

/**
 * The radio control comes first, then the icon or spacer, then the title; there is no trailing
 * element.
 */
@Composable
fun DynamicToggle.RadioButton() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val isChecked: Boolean = this@RadioButton.isChecked.current

        // A click hands the whole toggle to action rather than a new selected state.
        RadioButton(
            selected = isChecked,
            onClick = { action.invoke(this@RadioButton) },
            colors = RadioButtonDefaults.colors(
                selectedColor = Color.White.copy(alpha = .8f)
            )
        )

        icon?.let { icon ->
            Image(
                painter = icon.local,
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 12.dp)
            )
        } ?: Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = title,
            style = M16_8(),
        )
    }
}

/**
 * One row of an account list: a navigation button or a toggle.
 */
sealed class DynamicAction {
    data class Button(val button: DynamicButton) : DynamicAction()
    data class Toggle(val toggle: DynamicToggle) : DynamicAction()
}

/**
 * Both toActions overloads erase to the same JVM signature on List, so distinct JvmNames are
 * required for them to compile side by side.
 */
@JvmName("DynamicButtonToActions")
fun List<DynamicButton>.toActions() = map { DynamicAction.Button(it) }

@JvmName("DynamicToggleToActions")
fun List<DynamicToggle>.toActions() = map { DynamicAction.Toggle(it) }

/**
 * The value grows with the scroll offset of the first item and is capped at 0.1. For example, an
 * offset of 50 gives 0.05, an offset of 300 gives 0.3 clamped to 0.1, and any first visible index
 * of 1 or more gives 0.1.
 */
val LazyListState.alpha: Float
    @Composable
    get() = remember {
        derivedStateOf {
            // derivedStateOf recomputes only when the read scroll fields change, and readers
            // recompose only when the resulting float differs.
            min(
                0.1f,
                if (firstVisibleItemIndex < 1) firstVisibleItemScrollOffset.toFloat() / 1000 else 0.1f
            )
        }
    }.value

/**
 * Shortens an overflowing single line by keeping characters from both ends and putting the
 * ellipsis between them; text that fits is shown as it is.
 */
@Composable
fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) {
    // The trailing space plus dots are measured together with the text, so the dot widths come
    // from the same layout as the text characters.
    val textWithEllipsis = remember(text) {
        "$text $ellipsisText"
    }
    // Keyed on the measured string, so a new text discards the old layout instead of cutting with
    // stale bounds.
    var textLayoutResult: TextLayoutResult? by remember(textWithEllipsis) {
        mutableStateOf(null)
    }

    // The measure pass is unconstrained, Constraints(), with maxLines 1, so every character gets a
    // bounding box on a single line even when it would overflow.
    SubcomposeLayout(modifier = modifier) { constraints ->
        // Lays out the full text on a single line to obtain character bounds
        subcompose("measure") {
            Text(
                text = textWithEllipsis,
                color = color,
                fontSize = fontSize,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                textAlign = textAlign,
                lineHeight = lineHeight,
                softWrap = softWrap,
                maxLines = 1,
                onTextLayout = { textLayoutResult = it },
                style = style
            )
        }.first().measure(Constraints())
        // On the first pass onTextLayout has not yet stored a result, so a 0×0 layout is returned;
        // the state write then triggers another pass that reaches the visible text.
        val textLayoutResult = textLayoutResult
            ?: return@SubcomposeLayout layout(0, 0) {}
        val text = subcompose("visible") {
            val actualText = remember(text, textLayoutResult, constraints.maxWidth) {
                // Text fits with a small margin, no shortening needed
                if (text.isEmpty() ||
                    textLayoutResult.getBoundingBox(text.indices.last).right <= constraints.maxWidth - 50
                ) return@remember text

                // With a 400px max width and 6px dots, the budget left for the kept characters is
                // 400 - 18 = 382.
                val maxWidthWithoutEllipsis = run {
                    // Scans the indices of the trailing dots and uses the first one with a
                    // positive width; all dots are assumed to share that width.
                    val ellipsisCharWidth = textWithEllipsis.indices.toList()
                        .takeLast(ellipsisCharactersCount)
                        .firstNotNullOfOrNull { index: Int ->
                            with(textLayoutResult.getBoundingBox(index)) { right - left }.takeIf { it > 0 }
                        }
                        ?: throw IllegalStateException("all ellipsis chars have invalid width")
                    constraints.maxWidth - ellipsisCharWidth * ellipsisCharactersCount
                }
                // The start counter walks indices 0, 1, 2 and so on, while the end counter maps
                // its count n to last - n and walks backward from the final character.
                val startCounter = BoundCounter(text, textLayoutResult) { it }
                val endCounter = BoundCounter(text, textLayoutResult) { text.indices.last - it }

                // Grow the end part while it is not wider than the start part, otherwise grow the start part,
                // keeping a 50px distance to the border
                while (maxWidthWithoutEllipsis - startCounter.width - endCounter.width > 0) {
                    // The end side grows only while it stays no wider than the start side, so the
                    // kept text leans toward the beginning of the string.
                    val endWidthWithNextChar = endCounter.widthWithNextChar()
                    if (
                        startCounter.width >= endWidthWithNextChar &&
                        maxWidthWithoutEllipsis - startCounter.width - endWidthWithNextChar >= 50
                    ) {
                        endCounter.addNextChar()
                    } else if (maxWidthWithoutEllipsis - startCounter.widthWithNextChar() - endCounter.width >= 50) {
                        startCounter.addNextChar()
                    } else {
                        break
                    }
                }
                // The end counter collected its characters from last to first, so reversing
                // restores reading order; the trims drop spaces next to the ellipsis.
                startCounter.string.trimEnd() + ellipsisText + endCounter.string.reversed().trimStart()
            }
            Text(
                text = actualText,
                color = color,
                fontSize = fontSize,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                textAlign = textAlign,
                lineHeight = lineHeight,
                softWrap = softWrap,
                onTextLayout = onTextLayout,
                style = style
            )
        }[0].measure(constraints)
        // Takes the size of the visible text only; the measure pass's placeable is never placed.
        layout(text.width, text.height) {
            text.place(0, 0)
        }
    }
}

// Used for [MiddleEllipsisText]
private class BoundCounter(
    private val text: String,
    private val textLayoutResult: TextLayoutResult,
    private val countIndexFactory: (Int) -> Int
) {
    /**
     * This is the number of characters taken so far, and it is also the count that
     * countIndexFactory turns into the next text index.
     */
    private var stringLength = 0
    private val countIndex get() = countIndexFactory(stringLength)
    var width = 0f
        private set

    // Characters collected so far, in the order they were added
    val string get() = (0 until stringLength).map { text[countIndexFactory(it)] }.joinToString("")

    /**
     * Takes the width first, computed at the old count, and only then advances, so the width and
     * the count stay in step.
     */
    fun addNextChar() {
        width = widthWithNextChar()
        stringLength += 1
    }

    fun widthWithNextChar(): Float {
        // Past either end of the text, the next character adds no width and the current width is
        // returned unchanged.
        if (countIndex !in text.indices) {
            return width
        }
        val indexBounds = with(textLayoutResult.getBoundingBox(countIndex)) { left to right }
        return width + indexBounds.run { second - first }
    }
}

/**
 * position sets where the child sits in the leftover space of the square: 0 puts it at the start,
 * 0.5 centres it, and 1 puts it at the end.
 */
fun Modifier.squareSize(position: Float = 0.5f) = layout { measurable, constraints ->
    // Make the square as big as the maximum size
    val maxSize = max(constraints.maxWidth, constraints.maxHeight)
    // Measures the child with both maxima set to the larger bound, so it can grow along the
    // shorter axis up to that size.
    val placeable = measurable.measure(
        constraints.copy(
            maxWidth = maxSize,
            maxHeight = maxSize,
        )
    )
    // A 100×60 child gives a 100×100 square, and at position 0.5 it is placed at x 0 and y 20.
    val side = max(placeable.width, placeable.height)
    layout(side, side) {
        placeable.placeRelative(
            x = ((side - placeable.width) * position).toInt(),
            y = ((side - placeable.height) * position).toInt(),
        )
    }
}

/**
 * Focus is cleared only when the keyboard closes after it has been open during the current focus,
 * so a field that gains focus while the keyboard is already hidden keeps its focus.
 */
@OptIn(ExperimentalLayoutApi::class)
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier = composed {
    var isFocused by remember { mutableStateOf(false) }
    // This flag is reset on every gain of focus, so a keyboard that was shown for an earlier focus
    // does not count.
    var keyboardAppearedSinceLastFocused by remember { mutableStateOf(false) }
    if (isFocused) {
        val imeIsVisible = WindowInsets.isImeVisible
        val focusManager = LocalFocusManager.current
        // Keyed on visibility, so the effect restarts at each show or hide; it is composed only
        // while focused, so unfocused fields do not watch the keyboard.
        LaunchedEffect(imeIsVisible) {
            if (imeIsVisible) {
                keyboardAppearedSinceLastFocused = true
            } else if (keyboardAppearedSinceLastFocused) {
                focusManager.clearFocus()
            }
        }
    }
    // Only real changes of focus are acted on; repeated events with the same state leave the flag
    // untouched.
    onFocusEvent {
        if (isFocused != it.isFocused) {
            isFocused = it.isFocused
            if (isFocused) {
                keyboardAppearedSinceLastFocused = false
            }
        }
    }
}

/**
 * send runs on the key-down event only, so releasing the key does not trigger it again.
 */
fun Modifier.sendOnEnter(send: () -> Unit): Modifier = onKeyEvent { event ->
    val isEnter = event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER
    if (isEnter && event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
        send()
    }
    // Returning true marks both the down and up Enter events as consumed, while every other key is
    // passed on unhandled.
    isEnter
}
