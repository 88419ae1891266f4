/*
 * Snackbar parameters: a text id and an error flag that picks the background.
 */
package com.bradanix.core_ui.compose.components.alerts

import androidx.compose.ui.graphics.Color

import com.bradanix.core_ui.compose.resources.colors.VALIDATE_GREEN
import com.bradanix.core_ui.compose.resources.colors.VALIDATE_RED

data class AmiSnackBarParams(
    val textId: Int,
    val isError: Boolean
) {
    /**
     * This is a body property, so equals, hashCode and copy leave it out.
     */
    val backgroundColor: Color = if (isError) VALIDATE_RED else VALIDATE_GREEN
}
