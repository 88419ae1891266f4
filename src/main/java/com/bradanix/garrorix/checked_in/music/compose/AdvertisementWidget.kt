/*
 * Shows an ad's image as a clickable Compose image that fills the width, decoding the ad's Base64
 * image string into a bitmap during composition.
 */
package com.bradanix.garrorix.checked_in.music.compose

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.bradanix.core_kmm.barlink.data.Ad

/** 共用的廣告元件 */
@Composable
fun AdvertisementWidget(
    ad: Ad,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The whole image area sends taps to onClick, and FillWidth scales the bitmap to the available
    // width while keeping its aspect ratio.
    Image(
        modifier = modifier
            .clickable(onClick = onClick),
        bitmap = Base64.decode(ad.image, Base64.DEFAULT).let { bytes ->
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size).asImageBitmap()
        },
        contentDescription = "",
        contentScale = ContentScale.FillWidth
    )
}
