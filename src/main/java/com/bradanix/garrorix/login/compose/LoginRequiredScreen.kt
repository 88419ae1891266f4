/*
 * Draws a login-required screen from a DynamicScreenData: a header image, a title, one button per
 * entry in the data's button list, then a footer pinned low with the app version and a tappable
 * help link. Nothing is kept in local state. The content comes from the data object, and the
 * footer reads BaseAppConfig and LoginHandler directly.
 */
package com.bradanix.garrorix.login.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.colorRes

import dev.icerock.moko.resources.desc.image.ImageDescResource

import kotlinx.coroutines.flow.collectLatest

@Composable
fun LoginRequiredScreen(
    data: DynamicScreenData,
) {
    LoginHandler.apply {
        LaunchedEffect(Unit) {
            completed.collectLatest {
            }
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header image is cast to ImageDescResource before its local painter is taken, so a
        // header of any other image type throws here instead of drawing.
        Image(
            modifier = Modifier
                .padding(top = 24.dp)
                .size(130.dp),
            painter = (data.headerImage as ImageDescResource).resource.local,
            contentDescription = R.string.app_logo.stringRes,
        )

        Text(
            modifier = Modifier.padding(vertical = 24.dp),
            text = data.title,
            color = Color.White,
            fontSize = 24.xsp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // Buttons are drawn in list order, each with the same padding. An empty list shows no
        // buttons and leaves the spacer directly under the title.
        data.buttons.forEach {
            ComposeButton(
                it,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
            )
        }
        // The weighted spacer takes whatever height the parent leaves over, which pushes the
        // footer row to the bottom of the available space.
        Spacer(modifier = Modifier.weight(1f))
        // The spaced row keeps the version text, the divider and the help link centred on one
        // line.
        Row(modifier = Modifier.padding(bottom = 64.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = BaseAppConfig.appVersion,
                color = Color.White,
                fontSize = 12.xsp,
                fontWeight = FontWeight.Medium,
            )
            VerticalDivider(modifier = Modifier.height(18.dp))
            Text(
                modifier = Modifier.clickable {
                    // A tap on the help text calls the shared LoginHandler, not a callback passed
                    // into this composable.
                    LoginHandler.onClickHelp()
                },
                text = R.string.need_help.stringRes,
                color = R.color.amiBLPrimaryBlue.colorRes,
                fontSize = 12.xsp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
