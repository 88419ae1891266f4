/*
 * Shows a ToastData as a Material 3 snackbar, with the icon on the left and a bold title beside
 * it. A smaller bold subtitle appears under the title only when one is given.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.core_kmm.shared.ui.ToastData
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun CustomSnackbar(toastData: ToastData, modifier: Modifier = Modifier) {
    // Safe drawing padding is added after the caller's modifier, so the snackbar stays clear of
    // system bars and display cutouts wherever it is placed.
    Snackbar(
        modifier = modifier.safeDrawingPadding(),
        content = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The padding comes after size, so it sits inside the 64 dp box: the icon gets 52
                // dp of width and 64 dp of height, and the last 12 dp separate it from the text.
                toastData.icon.ToImage(
                    Modifier
                        .size(64.dp)
                        .padding(end = 12.dp)
                )
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = toastData.title,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Bold
                    )
                    // An empty subtitle is skipped entirely, so no blank second line appears under
                    // the title.
                    if (toastData.subtitle.isNotEmpty()) {
                        Text(
                            text = toastData.subtitle,
                            fontSize = 12.xsp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    )
}
