/*
 * Font sizes in scalable pixels, rising from 14.sp to 28.sp, plus a 19.sp line height.
 */
package com.bradanix.core_ui.compose.resources.dimens

import androidx.compose.ui.unit.sp

val TEXT_XX_SMALL = 14.sp
val TEXT_X_SMALL = 15.sp
val TEXT_SMALL = 16.sp
val TEXT_MEDIUM = 18.sp
val TEXT_LARGE = 20.sp
val TEXT_X_LARGE = 21.sp
val TEXT_XXX_LARGE = 28.sp
val TEXT_LINE_HEIGHT = 19.sp
