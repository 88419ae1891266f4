/*
 * Supplies Material colors; the abstract Default and Dark variants leave the colors to their
 * subclasses.
 */
package com.bradanix.core_ui.compose.theme

import androidx.compose.material.Colors

interface UiTheme {

    val colors: Colors

    abstract class Default : UiTheme

    abstract class Dark : UiTheme
}
