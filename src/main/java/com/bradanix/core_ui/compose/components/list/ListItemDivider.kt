/*
 * Draws a thin horizontal divider with the shared border thickness and line gray; callers can pass
 * a modifier to size or place it.
 */
package com.bradanix.core_ui.compose.components.list

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bradanix.core_ui.compose.resources.colors.LINE_GRAY
import com.bradanix.core_ui.compose.resources.dimens.BORDER_X_SMALL

@Composable
fun ListItemDivider(
    modifier: Modifier = Modifier
) {
    Divider(
        modifier = modifier,
        thickness = BORDER_X_SMALL,
        color = LINE_GRAY
    )
}
