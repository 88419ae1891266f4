/*
 * Padding scale in dp, growing from 5.dp at XXX_SMALL to 36.dp at XX_LARGE.
 */
package com.bradanix.core_ui.compose.resources.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val PADDING_XXX_SMALL: Dp = 5.dp
val PADDING_XX_SMALL: Dp = 8.dp
val PADDING_X_SMALL: Dp = 10.dp
val PADDING_SMALL = 12.dp
val PADDING_MEDIUM = 16.dp
val PADDING_LARGE = 20.dp
val PADDING_X_LARGE = 24.dp
val PADDING_XX_LARGE = 36.dp
