/*
 * Renders a rounded, blue-tinted information card around a short text, with an optional info icon
 * before it. The caller's string goes through DynamicString.markSeparatedString, and DecoratedText
 * draws the result with one shared span and paragraph style.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.DynamicString

/**
 * Stateless: the output depends only on the parameters, so recomposition with equal arguments
 * redraws the same card.
 */
@Composable
fun AutoReloadInformationWidget(
    text: String,
    modifier: Modifier = Modifier,
    showIcon: Boolean = false
) {
    Card(
        modifier = modifier
            .padding(horizontal = 8.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = R.color.amiBLInformationBlueBackground.colorRes
        )
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = if (showIcon) 13.5.dp else 29.5.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (showIcon) {
                // Because the Row aligns children to the top, the 2dp top padding lowers the icon
                // slightly next to the first text line, and the 8dp end padding spaces it from the
                // text.
                Icon(
                    modifier = Modifier
                        .padding(top = 2.dp, end = 8.dp),
                    imageVector = Icons.Rounded.Info,
                    contentDescription = R.string.information.stringRes,
                    tint = R.color.amiBLInformationBlueText.colorRes
                )
            }
            // Text colour matches the icon tint, and the 18sp line height is fixed separately from
            // the 12 xsp font size.
            DecoratedText(
                stringItems = DynamicString.markSeparatedString(text),
                textAlign = TextAlign.Start,
                spanStyle = SpanStyle(
                    color = R.color.amiBLInformationBlueText.colorRes,
                    fontSize = 12.xsp
                ),
                paragraphStyle = ParagraphStyle(lineHeight = 18.sp),
            )
        }
    }
}
