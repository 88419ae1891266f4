/*
 * Shared Compose colour constants, each written as an opaque 0xAARRGGBB literal with alpha FF.
 */
package com.bradanix.core_ui.compose.resources.colors

import androidx.compose.ui.graphics.Color

val HEADER_TEXT_COLOR = Color(0xFF424242)
/**
 * Holds the same value as AMI_GOLD_DARK, but changing one does not change the other.
 */
val TEXT_FIELD_TEXT_COLOR = Color(0xFF877454)


val AMI_GOLD_DARK = Color(0xFF877454)

val AMI_SAND = Color(0xFFB3A996)

val VALIDATE_GREEN = Color(0xFF82D1A9)
val VALIDATE_RED = Color(0xFFFC9F9F)
val LINE_GRAY = Color(0xFFD9DAD1)
val ANDROID_BLUE = Color(0xFF4285F4)
val AMI_BLUE = Color(0xFF239FC5)
val DARK_MODE_DIVIDER = Color(0xFF3C3C3C)
val AMI_BLUE_PRESSED = Color(0xFF00779C)
val AMI_PURPLE = Color(0xFF9C4EB0)

val DARK_TOOLBAR = Color(0xFF282828)
