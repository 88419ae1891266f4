/*
 * Border widths in density-independent pixels, from 1.dp to 2.dp.
 */
package com.bradanix.core_ui.compose.resources.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val BORDER_X_SMALL: Dp = 1.dp
val BORDER_SMALL = 2.dp
