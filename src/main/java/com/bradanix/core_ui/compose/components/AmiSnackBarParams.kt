/*
 * Carries a snackbar's text resource id and error flag.
 */
package com.bradanix.core_ui.compose.components

import com.bradanix.core_ui.compose.resources.colors.VALIDATE_GREEN
import com.bradanix.core_ui.compose.resources.colors.VALIDATE_RED

data class AmiSnackBarParams(
    val textId: Int,
    val isError: Boolean
) {
    /**
     * Computed once at construction: red for errors, green otherwise.
     */
    val backgroundColor = if (isError) VALIDATE_RED else VALIDATE_GREEN
}
