/*
 * Clears focus when the soft keyboard hides, but only after it has been seen open at least once.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal suspend fun clearFocusWhenKeyboardDismissed(
    imeIsVisible: Boolean,
    focusManager: FocusManager,
    keyboardAppearedSinceLastFocused: MutableState<Boolean>
) {
    if (imeIsVisible) {
        keyboardAppearedSinceLastFocused.value = true
    } else if (keyboardAppearedSinceLastFocused.value) {
        // Nothing here resets the flag, so every later hidden call clears focus again.
        focusManager.clearFocus()
    }
}
