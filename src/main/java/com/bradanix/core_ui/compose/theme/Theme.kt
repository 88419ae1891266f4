/*
 * Maps a stored theme name to its enum value, else Default.
 */
package com.bradanix.core_ui.compose.theme

enum class Theme {
    Default,
    DarkMode;

    companion object {
        fun getTheme(s: String) = entries.firstOrNull { it.toString() == s } ?: Default
    }
}
