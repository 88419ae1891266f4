/*
 * Renders centered, horizontally padded text in which chosen substrings become clickable. The
 * whole text gets one base style. Each Link's text is then searched for and covered by a clickable
 * annotation that carries its own style and callback.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

@Composable
fun ClickableLinkText(text: String, style:SpanStyle, links: List<Link>) {
    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        textAlign = TextAlign.Center,
        text = buildAnnotatedString {
            withStyle(style = style) {
                append(text)
            }
            links.forEach { link->
                val start = text.indexOf(link.text)
                // A link whose text does not appear in the string is skipped rather than failing.
                if (start < 0) return@forEach
                addLink(
                    LinkAnnotation.Clickable(
                        tag = link.text,
                        styles = TextLinkStyles(link.style),
                        linkInteractionListener = { link.onClick() }
                    ),
                    start = start,
                    end = start + link.text.length
                )
            }
        }
    )
}
