/*
 * Shows one onboarding hint as a full-width, rounded, translucent black card holding a tinted icon
 * beside styled text. The icon sits in a tinted 40dp square. The text goes through
 * DynamicString.markSeparatedString before DecoratedText renders it, so marks inside the string
 * decide how it is split into items. All sizes are fixed, so the card's height comes only from the
 * text's line count.
 */
package com.bradanix.garrorix.onboarding.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.DynamicString

@Composable
internal fun OnboardingInformationCard(icon: Painter, text: String) {
    val shape = RoundedCornerShape(8.dp)
    // The disabled slots repeat the enabled values, so the card looks the same whatever its
    // enabled state.
    val cardColor = CardColors(
        containerColor = Color.Black.copy(alpha = 0.63f),
        contentColor = Color.White,
        disabledContainerColor = Color.Black.copy(alpha = 0.63f),
        disabledContentColor = Color.White,
    )
    // Padding comes after fillMaxWidth, so it insets the card from the screen edges. Two stacked
    // cards end up 4 + 4 = 8dp apart.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 4.dp),
        shape = shape,
        colors = cardColor,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description marks the icon as decorative for accessibility.
            // Background is applied before padding, so the backdrop fills the full 40dp square.
            // The 8dp inset then leaves 40 − 2×8 = 24dp for the tinted icon.
            Image(
                icon,
                null,
                modifier = Modifier
                    .size(40.dp)
                    .background(
                        Color(0xFF13576C).copy(alpha = 0.4f),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(8.dp),
                colorFilter = ColorFilter.tint(R.color.amiBLsecondaryLightBlue.colorRes)
            )
            // Receives the split items rather than the raw string. It has two colours: the span
            // style sets the base text colour and 16 xsp size, and `color` is a separate argument.
            // The 12dp horizontal padding also spaces the text from the icon.
            DecoratedText(
                Modifier.padding(horizontal = 12.dp),
                stringItems = DynamicString.markSeparatedString(text),
                paragraphStyle = ParagraphStyle(
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp
                ),
                spanStyle = SpanStyle(
                    color = R.color.amiWhiteSearch.colorRes,
                    fontSize = 16.xsp
                ),
                color = R.color.bonus_credit_pink.colorRes,
            )
        }
    }
}
