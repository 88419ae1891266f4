/*
 * Shows one payment method as a single full-width row. The row holds the method's icon on the
 * left, its name and optional description stacked in the middle, and an optional text action
 * button on the right. The middle column is weighted, so it takes whatever width the icon and
 * button leave. Long text there is cut off with an ellipsis instead of wrapping.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun PaymentWidget(paymentInfo: PaymentMethod, actionBtn: DynamicButton?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is 40 by 40 dp with 30 dp of horizontal padding, so it takes 100 dp of width. A
        // null content description marks it as decorative for accessibility services.
        Image(
            painter = paymentInfo.icon.local,
            contentDescription = null,
            Modifier
                .padding(vertical = 16.dp, horizontal = 30.dp)
                .height(40.dp)
                .width(40.dp)
        )
        // weight(1f) gives this column only the leftover width, which keeps the action button from
        // being pushed out of the row by a long name.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The name always stays on one line, and any overflow ends in an ellipsis.
            Text(
                paymentInfo.displayName,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 16.xsp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // When description is null, no second text line is drawn.
            paymentInfo.description?.let {
                // With softWrap off, lines break only at explicit newlines, so at most two such
                // lines show.
                Text(
                    it,
                    color = R.color.amiSubtitleGrey.colorRes,
                    modifier = Modifier
                        .width(IntrinsicSize.Max),
                    fontSize = 10.xsp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )
            }

        }
        // When actionBtn is null, no button is drawn; otherwise its title becomes the label and
        // its action becomes the click handler.
        actionBtn?.let {
            TextButton(
                onClick = actionBtn.action, modifier = Modifier.padding(end = 16.dp)
            ) {
                Text(
                    it.title,
                    color = R.color.amiBLPrimaryBlue.colorRes,
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Bold
                )
            }
        }


    }
}
