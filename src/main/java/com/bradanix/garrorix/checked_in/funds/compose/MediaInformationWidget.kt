/*
 * Renders one horizontal row with a 64dp thumbnail loaded from a URL, a one-line bold title with
 * an optional video icon, a one-line muted subtitle, and a price inside a small bordered card,
 * ending in a fixed spacer. Every argument goes straight to child composables. No state is held,
 * so the row redraws from its arguments alone.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * The isVideo parameter defaults to false, so callers that show a still-image item can leave it
 * out.
 */
@Composable
fun MediaInformationWidget(
    title: String,
    subtitle: String,
    imageUrl: String,
    price: String,
    isVideo : Boolean = false
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End,
    ) {
        // Coil loads imageUrl asynchronously and crossfades it in. The image sits in a fixed 64dp
        // square, and Fit scales the whole image to fit inside it, so a non-square image leaves
        // empty bands. A null contentDescription makes accessibility services skip it.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(imageUrl).crossfade(true).build(),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            contentScale = ContentScale.Fit,
        )

        // This column is the only weighted child of the row. It therefore takes all width left
        // after the image, the card and the spacer, whatever the 0.5 value is.
        Column(
            modifier = Modifier
                .weight(0.5f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // Sizing to the max intrinsic width, together with the title's weight, lets a long
            // title shrink and ellipsize while the video icon stays visible beside it.
            Row(
                modifier = Modifier.width(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    title,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .weight(1f),
                    fontSize = 14.xsp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The 14dp icon matches the title's 14 font size.
                if(isVideo){
                    Image(
                        painter = R.drawable.ic_video.drawableRes,
                        contentDescription = null,
                        Modifier.size(14.dp)
                    )
                }
            }

            Text(
                subtitle,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 12.xsp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The border uses the subtitle's colour at 10% opacity. The card fill is white at 5%
        // opacity, so both stay faint against the background.
        val stroke = BorderStroke(1.dp, MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.1f))
        Card(
            shape = RoundedCornerShape(CornerSize(3.dp)),
            colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.05f)),
            border = stroke
        ) {

            Text(
                price,
                modifier = Modifier.padding(start = 9.dp, top = 1.dp, end = 9.dp, bottom = 1.dp),
                color = R.color.amiBLPrimaryBlue.colorRes,
                fontSize = 12.xsp,
                fontWeight = FontWeight.Bold
            )

        }

        // This keeps a 16dp gap between the price card and the row's end edge.
        Spacer(Modifier.size(16.dp))
    }

}
