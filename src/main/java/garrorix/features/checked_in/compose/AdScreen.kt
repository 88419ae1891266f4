/*
 * Shows an ad slot driven by two state flows: nothing is drawn while the hidden flag is true. A
 * Loading state shows a placeholder drawable, and a Success state decodes the ad's Base64 image
 * into a bitmap and shows it as a clickable image that hands the ad to the callback. Any other
 * state draws nothing, and both images share the same padding.
 */
package garrorix.features.checked_in.compose

import garrorix.features.checked_in.R
import com.bradanix.core_kmm.barlink.data.Ad
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AdScreen(adFlow: StateFlow<ScreenState<Ad>>, hiddenFlow: StateFlow<Boolean>, onClickAd: (Ad) -> Unit) {
    // collectAsState makes this composable recompose whenever either flow emits, so the slot
    // follows the latest ad and visibility.
    val adState = adFlow.collectAsState()
    val hiddenState = hiddenFlow.collectAsState()

    if (hiddenState.value.not()) {
        val slotPadding = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)

        // Binding the state to a local lets the Success branch smart-cast and read content.
        when (val value = adState.value) {
            is ScreenState.Loading -> {
                Image(
                    painter = painterResource(id = R.drawable.ad_downloading),
                    contentScale = ContentScale.FillWidth,
                    contentDescription = "loading ad",
                    modifier = slotPadding,
                )
            }

            is ScreenState.Success -> {
                // The ad image arrives as a Base64-encoded string
                val image = Base64.decode(value.content.image, Base64.DEFAULT).let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                val contentScale = ContentScale.FillWidth

                // A click passes the same Ad that produced this image to onClickAd.
                Image(
                    bitmap = image.asImageBitmap(),
                    contentDescription = "ad slot",
                    contentScale = contentScale,
                    modifier = slotPadding.clickable { onClickAd(value.content) },
                )
            }

            else -> {}
        }
    }
}
