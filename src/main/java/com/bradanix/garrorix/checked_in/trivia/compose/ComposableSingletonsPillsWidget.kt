/*
 * Holds a single composable RowScope lambda that draws the localized back string as Text at 14
 * xsp; as a val in an object, one lambda instance is shared by every caller.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

internal object `ComposableSingletons$PillsWidgetKt` {
    // Content of the back button
    internal val `lambda$_223565113`: @Composable RowScope.() -> Unit = {
        Text(
                text = R.string.back.stringRes,
                fontSize = 14.xsp
        )
    }
}
