/*
 * Shows a string in which one substring, the link, is drawn in ANDROID_BLUE and is the only part
 * whose taps call onClickLink. The composable styles the text around and over the link, tags the
 * link range with an annotation, and the click handler looks for that annotation at the tapped
 * offset.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import android.util.Log
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_ui.compose.resources.colors.ANDROID_BLUE

/**
 * Composes a [ClickableText] in which the [link] part of [text] is clickable.
 */
@Composable
fun TriviaClickableText(
    modifier: Modifier = Modifier,
    link: String,
    text: String = link,
    spanStyle: SpanStyle = SpanStyle(color = Color.White, fontSize = 14.xsp),
    onClickLink: () -> Unit = {}
) {
    val annotatedTag = "link"

    // With the default text, equal to link, linkIndex is 0 and the whole string is the link; in
    // the preview, "Ferg" in "hello my name is Ferg" gives linkIndex 17 and lastIndex 21.
    val linkIndex = text.indexOf(link)
    val lastIndex = linkIndex + link.length

    val linkSpan = spanStyle.copy(color = ANDROID_BLUE)

    val annotatedString = buildAnnotatedString {
        append(text)

        if (linkIndex > 0) addStyle(spanStyle, 0, linkIndex)

        addStyle(linkSpan, linkIndex, lastIndex)

        // In the preview, lastIndex equals text.length, so no trailing range gets styled.
        if (lastIndex < text.length)
            addStyle(spanStyle, lastIndex, text.length)

        addStringAnnotation(
            tag = annotatedTag,
            annotation = "clickableLink",
            start = linkIndex,
            end = lastIndex
        )
    }

    // onClick receives the tapped character offset, and a query from that offset to itself finds
    // the annotation only inside the link, so taps elsewhere do nothing.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        onClick = {
            annotatedString.getStringAnnotations(annotatedTag, start = it, end = it)
                .firstOrNull()?.let {
                    onClickLink()
                }
        }
    )
}

@Preview
@Composable
fun ClickableLinkPreview() {
    TriviaClickableText(
        link = "Ferg",
        text = "hello my name is Ferg",
        onClickLink = {
            Log.i("ClickableLink", "sample click")
        }
    )
}
