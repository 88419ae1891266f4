/*
 * Draws an ad banner from a StateFlow of ScreenState<Ad>, unless a separate boolean StateFlow says
 * it is hidden. While loading it shows a bundled placeholder drawable. On success it decodes the
 * ad's Base64 image into a bitmap and makes it clickable, passing the Ad to onClickAd.
 */
package garrorix.libraries.ui_components.compose

import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.ui_components.R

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
    val state = adFlow.collectAsState()
    val hiddenState = hiddenFlow.collectAsState()
    // Both flows are collected before this check, so flipping the hidden flag back to false
    // recomposes and shows the ad again.
    if (hiddenState.value) return
    val modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    // Any state other than Loading or Success draws nothing.
    when(val adState = state.value){
        is ScreenState.Loading -> Image(painterResource(id = R.drawable.ad_downloading), "loading ad", modifier = modifier, contentScale = ContentScale.FillWidth)
        is ScreenState.Success -> {
            // The image field holds Base64 text, which is turned back into raw bytes and then
            // decoded as a bitmap.
            val decodedString = Base64.decode(adState.content.image, Base64.DEFAULT)
            val ad = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            Image(bitmap = ad.asImageBitmap(), contentDescription = "ad slot", modifier = modifier.clickable { onClickAd(adState.content) }, contentScale = ContentScale.FillWidth)
        }
        else -> {}
    }
}
