/*
 * Renders a clickable row holding an optional leading slot, a label from a string resource, then
 * an optional trailing slot, all vertically centered; both slots draw nothing by default.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun TextIcon(
    textId: Int,
    fontColor: Color = Color.Black,
    startIcon: @Composable () -> Unit = { Unit },
    endIcon: @Composable () -> Unit = { Unit },
    onClick: () -> Unit = {}
) {
    // Clickable sits on the whole row, so tapping either icon or the label runs onClick;
    // wrapContentSize limits the hit area to the contents.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startIcon()
        // The 4dp horizontal padding keeps the label spaced even when both slots are empty.
        Text(
            stringResource(textId),
            modifier = Modifier.
            padding(horizontal = 4.dp),
            color = fontColor,
        )
        endIcon()
    }
}
