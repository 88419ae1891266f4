/*
 * Lays out a header row with two slots supplied by the caller and pushed to opposite edges,
 * followed by a divider line.
 */
package com.bradanix.core_ui.compose.components.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.bradanix.core_ui.compose.resources.dimens.PADDING_LARGE
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM

@Composable
fun ListHeader(
    startComposable: @Composable () -> Unit,
    endComposable: @Composable () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row fills the width so SpaceBetween can push the start slot left and the end slot
        // right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PADDING_MEDIUM, vertical = PADDING_LARGE),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            startComposable()
            endComposable()
        }
        // The divider sits outside the padded row, so the row's horizontal padding does not inset
        // it.
        ListItemDivider()
    }
}
