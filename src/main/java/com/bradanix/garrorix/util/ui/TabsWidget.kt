/*
 * Draws a full-width, transparent Material 3 tab row of text labels, with a drawable image as the
 * selection indicator and no divider. The caller owns the selected index and gets clicks back
 * through onSelectedTab, so the widget keeps no selection state of its own. The selected label is
 * white and the others are 60% white. The enabled flag applies to every tab at once.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun TextTabsWidget(
    tabs: List<String>,
    style: TextStyle = TextStyle(fontSize = 14.xsp, fontWeight = FontWeight.Medium),
    enabled: Boolean = true,
    selectedTabIndex: Int,
    onSelectedTab: (Int) -> Unit,
) {
    Column {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.Transparent,
            indicator = {
                Image(
                    R.drawable.selected_tab.drawableRes,
                    R.string.selected_tab.stringRes,
                    modifier = with(TabRowDefaults) {
                        // Here it holds one position per tab, so selectedTabIndex must lie in 0
                        // until tabs.size or this lookup throws.
                        Modifier.tabIndicatorOffset(it[selectedTabIndex])
                    },
                )
            },
            divider = {}, // no divider below the tab row
        ) {
            // Each tab's index is its position in the list, and that same number is compared with
            // selectedTabIndex and passed to onSelectedTab.
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = index == selectedTabIndex,
                    onClick = remember(onSelectedTab, index) { { onSelectedTab(index) } },
                    enabled = enabled
                ) {
                    val color = if (index == selectedTabIndex) {
                        Color.White
                    } else {
                        Color.White.copy(alpha = 0.6f)
                    }
                    Text(
                        text = tab,
                        modifier = Modifier.padding(vertical = 18.dp),
                        color = color,
                        style = style,
                    )
                }
            }
        }
    }
}
