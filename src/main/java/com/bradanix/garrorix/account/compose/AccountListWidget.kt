/*
 * Draws a vertical group of action rows on a faintly tinted panel, with an optional header above
 * them. Each DynamicAction is routed by its subtype: a Button goes to NavigationButton and a
 * Toggle goes to ToggleButton. Inset dividers separate neighbouring rows.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.util.ui.DynamicAction
import com.bradanix.garrorix.util.ui.NavigationButton
import com.bradanix.garrorix.util.ui.ToggleButton
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun AccountListWidget(
    actions: List<DynamicAction>,
    title: String? = null
) {
    // The 0.05 white alpha makes this group a slightly lighter panel than what surrounds it, so a
    // group of rows stands out as one block.
    Column(
        modifier = Modifier.background(Color.White.copy(.05f)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the title is null, no header Text is emitted, so its padding is skipped too and the
        // first row sits at the top of the panel.
        title?.let {
            Text(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    bottom = 8.dp
                ),
                text = it,
                style = TextStyle(
                    color = Color.White.copy(.7f),
                    fontSize = 14.xsp,
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
        // Worked example: with three actions the lastIndex is 2, so dividers follow index 0 and
        // index 1 only. One action gets no divider. An empty list shows only the title, if there
        // is one.
        actions.forEachIndexed { index, action ->
            when (action) {
                is DynamicAction.Button -> action.button.NavigationButton()
                is DynamicAction.Toggle -> action.toggle.ToggleButton()
            }
            // Divider between items, none after the last one
            if (index != actions.lastIndex) HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White.copy(.1f)
            )
        }
    }
}
