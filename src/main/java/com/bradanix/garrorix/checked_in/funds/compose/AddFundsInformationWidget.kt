/*
 * Shows a purchase summary inside a rounded, bordered, translucent card. PurchaseItemView chooses
 * the content by purchase subtype. It passes that content as one composable to
 * AddFundsInformationWidget, which places each composable it receives in order inside the card. A
 * null purchase shows nothing.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bradanix.core_kmm.barlink.data.Purchase

/**
 * Because the vararg comes before modifier, callers must pass modifier by name, as
 * PurchaseItemView does. With no widgets, the card is empty.
 */
@Composable
fun AddFundsInformationWidget(
    vararg widgets: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    val theme = MaterialTheme.colorScheme

    Card(
        modifier = modifier.padding(horizontal = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White.copy(alpha = 0.05f),
        ),
        border = BorderStroke(
            width = 1.dp,
            color = theme.inverseOnSurface.copy(alpha = 0.1f)
        )
    ) {
        // With three widgets, lastIndex is 2, so dividers follow indexes 0 and 1. With one widget,
        // there is no divider.
        widgets.forEachIndexed { i, widget ->
            widget.invoke()
            // Divider between widgets, not after the last one
            if (i != widgets.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 14.dp), // Divider starts late
                )
            }
        }
    }
}

@Composable
fun PurchaseItemView(
    purchase: Purchase?
) {
    when (purchase) {
        is Purchase.Music -> AddFundsInformationWidget(
            {
                MediaInformationWidget(
                    title = purchase.title,
                    subtitle = purchase.subtitle,
                    imageUrl = purchase.imageUrl,
                    price = purchase.costDisplay,
                    isVideo = purchase.type.isVideo,
                )
            },
            modifier = Modifier.padding(bottom = 24.dp),
        )
        is Purchase.Game -> AddFundsInformationWidget(
            {
                // Game takes its image from the nested game object and leaves isVideo at the
                // parameter's default.
                MediaInformationWidget(
                    title = purchase.title,
                    subtitle = purchase.subtitle,
                    imageUrl = purchase.game.imageUrl,
                    price = purchase.costDisplay,
                )
            },
            modifier = Modifier.padding(bottom = 24.dp),
        )
        // Null gives no card and no bottom padding.
        null -> Unit
    }
}
