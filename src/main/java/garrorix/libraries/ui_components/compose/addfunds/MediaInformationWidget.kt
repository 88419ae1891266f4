/*
 * Renders one horizontal row describing a media item: a 64dp thumbnail that Coil loads
 * asynchronously from the mediaThumbnail string, a middle column with a bold one-line title and
 * the artist line, then a bordered pill showing the credit amount, and a trailing gap. The
 * composable holds no state. Everything it shows comes from its parameters, the current Material
 * theme and the local context.
 */
package garrorix.libraries.ui_components.compose.addfunds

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.ui.getLocal
import com.bradanix.core_kmm.shared.ui.toColor
import garrorix.libraries.ui_components.R
import dev.icerock.moko.resources.desc.desc

@Composable
fun MediaInformationWidget(
    mediaTitle: String,
    mediaThumbnail: String,
    mediaArtist: String,
    creditAmount: Int,
    isVideo: Boolean,
) {

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Crossfade fades the image in once loading finishes. ContentScale.Fit keeps the whole
        // thumbnail inside the 64dp square, leaving empty bands when the image is not square.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(mediaThumbnail).crossfade(true)
                .build(),
            contentDescription = "Thumbnail",
            modifier = Modifier
                .size(64.dp),
            contentScale = ContentScale.Fit
        )

        // This is the only weighted child of the outer row. It therefore receives all width left
        // after the thumbnail, card and spacer are measured, so the 0.5f value has no effect by
        // itself.
        Column(
            modifier = Modifier
                .weight(0.5f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // IntrinsicSize.Max makes this row only as wide as the title plus icon need, capped by
            // the column width. This keeps the video icon right after a short title instead of
            // pushing it to the column's far edge.
            Row(
                modifier = Modifier
                    .width(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The weighted title is measured after the unweighted icon. This means the icon
                // keeps its 14dp and the title absorbs any shortage, truncating with an ellipsis.
                Text(
                    text = mediaTitle,
                    modifier = Modifier.padding(end = 4.dp).weight(1f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // When isVideo is false, nothing is placed, and the title uses the whole row.
                if (isVideo) {
                    Image(
                        painterResource(R.drawable.icon_song_video),
                        null,
                        modifier = Modifier
                            .size(14.dp)
                    )
                }
            }


            Text(
                text = mediaArtist,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Card(

            shape = RoundedCornerShape(3.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
            border = BorderStroke(
                1.dp,
                MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.1f)
            ),
        ) {
            // The amount is inserted unformatted before the credits resource text, so 5 becomes "5
            // " plus that text. The same text is used for every amount, including 1.
            Text(
                text = "$creditAmount ${CoreRes.strings.credits.desc().getLocal()}",
                modifier = Modifier
                    .padding(start = 9.dp, top = 1.dp, end = 9.dp, bottom = 1.dp),
                color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // This fixed 16dp gap follows the card, so the pill never touches the row's end.
        Spacer(modifier = Modifier.size(16.dp))
    }

}
