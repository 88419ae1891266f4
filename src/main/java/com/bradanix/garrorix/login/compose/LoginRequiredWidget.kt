/*
 * Builds a top-to-bottom, start-aligned column from a DynamicScreenData: a centered header image,
 * then a bold white centered title, then one ComposeButton for each entry in data.buttons. Of the
 * padding argument, only its bottom value is applied, and it defaults to zero, so the column fits
 * under a bottom inset without gaining top or side padding.
 */
package com.bradanix.garrorix.login.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import dev.icerock.moko.resources.desc.image.ImageDescResource

@Composable
fun LoginRequiredWidget(data: DynamicScreenData, padding: PaddingValues = PaddingValues(0.dp)) {
    Column(
        modifier = Modifier.padding(bottom = padding.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = (data.headerImage as ImageDescResource).resource.local,
            contentDescription = R.string.app_logo.stringRes,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 18.dp, bottom = 8.dp)
                .size(130.dp)
        )
        Text(
            text = data.title,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = 16.xsp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // Buttons keep list order; an empty list leaves only the image and title.
        data.buttons.forEach {
            ComposeButton(
                button = it,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
}
