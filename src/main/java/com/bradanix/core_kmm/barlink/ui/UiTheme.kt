package com.bradanix.core_kmm.barlink.ui

import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.ui.BaseUiTheme
import com.bradanix.core_kmm.shared.ui.toColor

/**
 * Defines color(s) used within the app's user interface to allow for easier readability and maintainability.
 *
 * It is recommended to use this class to adhere to the app's design system for consistent UI/UX.
 */
object UiTheme : BaseUiTheme() {

    /**
     * The app's main highlight color.
     */
    override val highlightColor = SharedRes.colors.amiBlue.toColor(context)

    /**
     * The app's alternate highlight color.
     *
     * Similar to [highlightColor], but intended for use in situations where a different accent is needed.
     */
    override val altHighlightColor = SharedRes.colors.amiPurple.toColor(context)
}
