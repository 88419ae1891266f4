/*
 * Builds one styled string from a list of DynamicString items and shows it in a single Material 3
 * Text. Each item's type picks a SpanStyle copied from the caller's spanStyle. The base style
 * therefore carries through, and only weight, slant, decoration or color is overridden per item.
 * Theme colors are read during composition before the string is built. The finished
 * AnnotatedString then goes to Text with the alignment, wrapping and overflow settings.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.bradanix.core_kmm.shared.util.DynamicString
import com.bradanix.core_kmm.shared.util.DynamicStringType

/**
 * Renders [stringItems] as one text, styling each item according to its [DynamicStringType].
 */
@Composable
fun DecoratedText(
    modifier: Modifier = Modifier,
    stringItems: List<DynamicString>,
    textAlign: TextAlign = TextAlign.Center,
    paragraphStyle: ParagraphStyle = ParagraphStyle(),
    spanStyle: SpanStyle = SpanStyle(),
    insertValue: String? = null,
    color: Color = MaterialTheme.colorScheme.inverseOnSurface,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The secondary theme color is read here in the composable scope because the
    // buildAnnotatedString lambda is not composable and cannot read MaterialTheme; only highlight
    // items use it.
    val colorSecondary = MaterialTheme.colorScheme.secondary
    val annotatedString = buildAnnotatedString {
        // Every item sits inside one paragraph span, so paragraphStyle applies to the whole text,
        // while textAlign is passed separately to Text.
        withStyle(paragraphStyle) {
            // Items are appended in list order with no separator, so any spacing must be part of
            // the item values; an empty list gives empty text.
            stringItems.forEach {
                when(it.type){
                    DynamicStringType.normal -> {
                        withStyle(spanStyle) {
                            append(it.value)
                        }
                    }
                    DynamicStringType.bold -> {
                        // copy keeps every other attribute of spanStyle, such as font size, and
                        // only forces ExtraBold weight.
                        withStyle(spanStyle.copy(
                            fontWeight = FontWeight.ExtraBold
                        )) {
                            append(it.value)
                        }
                    }
                    DynamicStringType.italic -> {
                        withStyle(spanStyle.copy(
                            fontStyle = FontStyle.Italic
                        )) {
                            append(it.value)
                        }
                    }
                    DynamicStringType.underline -> {
                        withStyle(spanStyle.copy(
                            textDecoration = TextDecoration.Underline
                        )) {
                            append(it.value)
                        }
                    }
                    // Highlight always uses the theme's secondary color and ignores the color
                    // parameter.
                    DynamicStringType.highlight -> {
                        withStyle(spanStyle.copy(
                            color = colorSecondary
                        )) {
                            append(it.value)
                        }
                    }
                    // The item's own value is dropped and insertValue is appended instead; a null
                    // insertValue appends nothing, and several insert items all show the same
                    // value.
                    DynamicStringType.insert -> {
                        withStyle(spanStyle) {
                            append(insertValue.orEmpty())
                        }
                    }
                    // The color parameter reaches only this branch and the three combined color
                    // branches below; all other items keep spanStyle's color.
                    DynamicStringType.color -> {
                        withStyle(spanStyle.copy(
                            color = color
                        )) {
                            append(it.value)
                        }
                    }
                    DynamicStringType.boldcolor -> {
                        withStyle(spanStyle.copy(
                            color = color,
                            fontWeight = FontWeight.ExtraBold
                        )) {
                            append(it.value)
                        }
                    }
                    DynamicStringType.underlinecolor -> {
                        withStyle(spanStyle.copy(
                            color = color,
                            textDecoration = TextDecoration.Underline
                        )) {
                            append(it.value)
                        }
                    }
                    DynamicStringType.strikecolor -> {
                        withStyle(spanStyle.copy(
                            color = color,
                            textDecoration = TextDecoration.LineThrough
                        )) {
                            append(it.value)
                        }
                    }
                }
            }
        }
    }
    // No color argument is given to Text, so item colors come only from the span styles.
    Text(
        text = annotatedString,
        modifier = modifier,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap
    )
}

/**
 * Preview sample: a marked string is split into items, and insertValue is filled from a format
 * string so that the insert item shows text rather than nothing.
 */
@Preview
@Composable
fun BoldTextPreview() {
    val messageSplit = DynamicString.markSeparatedString("*b*Auto Reload*b* *insert*")
    DecoratedText(
        stringItems = messageSplit,
        spanStyle = SpanStyle(),
        insertValue = String.format("(enabled %s)", "1-23-24")
    )
}
