/*
 * Fixed height, in density-independent pixels, for dynamic images.
 */
package com.bradanix.core_ui.compose.resources.dimens

import androidx.compose.ui.unit.dp

val DYNAMIC_IMAGE_HEIGHT = 186.dp
