/*
 * Reads the handler's loading state and passes its spinner flag to both SmallLoader and BlurBox,
 * which wraps the given content.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.runtime.Composable

import com.bradanix.core_kmm.barlink.viewmodel.MyNavigationScreenHandler
import com.bradanix.core_kmm.shared.ui.current

@Composable
fun AppWrapper(
    handler: MyNavigationScreenHandler<*>,
    content: @Composable () -> Unit,
) {
    val theState = handler.isLoading.current
    SmallLoader(theState.isSpinner)
    BlurBox(theState.isSpinner) { content() }
}
