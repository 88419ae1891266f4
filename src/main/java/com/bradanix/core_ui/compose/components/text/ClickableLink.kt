/*
 * Renders a text in which one substring is styled as a link and reacts to taps on it.
 * ClickableLink gives the link range a blue style and a tagged string annotation, and the rest a
 * black default style. ClickableText then checks each tap offset against that annotation and calls
 * onClickLink only on a hit. The preview passes the same string as text and link, so the whole
 * text becomes the link.
 */
package com.bradanix.core_ui.compose.components.text

import android.util.Log
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.bradanix.core_ui.R
import com.bradanix.core_ui.compose.resources.colors.ANDROID_BLUE
import com.bradanix.core_ui.compose.resources.dimens.TEXT_XX_SMALL

@Composable
fun ClickableLink(
    modifier: Modifier = Modifier,
    link: String,
    text: String = link,
    onClickLink: () -> Unit = { },
) {
    // The tap handler looks annotations up by this tag only, so both values must stay the same
    // between builder and handler.
    val linkTag = "link"
    val linkAnnotation = "clickableLink"

    val annotatedLinkString = text.run {
        // Only the first occurrence of link is styled and clickable. For "Tap Continue now" with
        // link "Continue", start is 4 and end is 12, exclusive.
        // A text without link makes the whole text the link.
        val startIndex = indexOf(link).coerceAtLeast(0)
        val endIndex = if (indexOf(link) < 0) length else startIndex + link.length

        val defaultStyle = SpanStyle(Color.Black, fontSize = TEXT_XX_SMALL)
        val linkStyle = defaultStyle.copy(color = ANDROID_BLUE)

        buildAnnotatedString {
            append(text)
            // This check and the one below skip empty default ranges when the link touches either
            // end of the text.
            if (startIndex > 0) {
                addStyle(style = defaultStyle, start = 0, end = startIndex)
            }
            addStyle(style = linkStyle, start = startIndex, end = endIndex)
            if (endIndex < text.length) {
                addStyle(style = defaultStyle, start = endIndex, end = text.length)
            }
            // The annotation covers exactly the styled link range, so the clickable area matches
            // the blue span.
            addStringAnnotation(
                tag = linkTag,
                annotation = linkAnnotation,
                start = startIndex,
                end = endIndex
            )
        }
    }

    // Only taps that land on the annotated link range trigger the callback
    ClickableText(
        modifier = modifier,
        text = annotatedLinkString,
        onClick = {
            val annotation = annotatedLinkString.getStringAnnotations(linkTag, it, it)
            annotation.firstOrNull()?.run {
                // A tap outside the link finds no annotation and does nothing.
                onClickLink()
            }
        }
    )
}

@Preview
@Composable
fun ClickableLinkPreview() {
    // Because text equals link, startIndex is 0 and endIndex is the full length, so only linkStyle
    // is applied.
    val continueString = stringResource(R.string.btn_continue)
    ClickableLink(
        link = stringResource(R.string.btn_continue),
        text = continueString,
        onClickLink = {
            Log.i("ClickableLink", "sample click")
        }
    )
}
