/*
 * Defines two stored composable lambdas over padding values: the first shows MusicTab driven by
 * MusicHandler with that padding, the second draws nothing.
 */
package com.bradanix.garrorix.checked_in

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.bradanix.garrorix.checked_in.music.MusicTab
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler

internal val lambda1744301437: @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->
    MusicTab(MusicHandler, padding)
}

internal val lambda946661986: @Composable (PaddingValues) -> Unit = { it: PaddingValues ->
}
