/*
 * Declares a tab with a mutable title and a composable screen to show for it.
 */
package com.bradanix.core_ui.compose.components.pager

import androidx.compose.runtime.Composable

interface BaseTabItem {
    var title: String
    var screen: @Composable () -> Unit
}
