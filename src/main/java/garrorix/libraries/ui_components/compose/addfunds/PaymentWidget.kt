/*
 * Shows one payment method as a single horizontal row, with an icon on the left, the method's name
 * and optional description stacked in the middle, and a text button on the right. The
 * PaymentMethod supplies the icon, name and description, and the DynamicButton supplies the button
 * label and click handler. The composable keeps no state, so new values reach the row only when
 * the caller recomposes it.
 */
package garrorix.libraries.ui_components.compose.addfunds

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.getLocal
import com.bradanix.core_kmm.shared.ui.toColor

@Composable
fun PaymentWidget(paymentInfo: PaymentMethod, actionBtn: DynamicButton) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Padding comes before the size modifiers, so it sits outside the 50dp image, and the icon
        // takes up 30+50+30 = 110dp of width and 24+50+24 = 98dp of height. A null content
        // description means accessibility services skip the icon.
        Image(
            painter = painterResource(paymentInfo.icon.drawableResId),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 30.dp, vertical = 24.dp)
                .height(50.dp)
                .width(50.dp)
        )

        // With weight(1f), the column gets only the width left over after the icon and button are
        // measured. Long names or descriptions therefore ellipsize on one line instead of pushing
        // the button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = paymentInfo.name,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The subtitle line is composed only when description is non-null. When it is null,
            // the name is the only text in the column.
            paymentInfo.description?.let { desc ->
                Text(
                    text = desc,
                    modifier = Modifier.width(IntrinsicSize.Max),
                    color = SharedRes.colors.amiSubtitleGrey.toColor(LocalContext.current),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // The action is passed straight through as onClick, so every tap runs it. The 16dp end
        // padding keeps the label away from the row's right edge.
        TextButton(
            onClick = actionBtn.action,
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
        ) {
            Text(
                text = actionBtn.title,
                color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current),
                fontSize = 16.sp,
                fontWeight = FontWeight(700)
            )
        }
    }
}
