/*
 * Renders an auto-reload row: a title with an optional enabled-date caption, a balance message
 * beneath them, and a trailing switch. The composable reads the AutoReloadData value from the
 * given StateFlow through `current`, and both the caption and the switch position are derived from
 * that one value. A null value leaves the switch unchecked.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.isTrue

import kotlinx.coroutines.flow.StateFlow

@Composable
fun AutoReloadSwitchWidget(
    autoReloadData: StateFlow<AutoReloadData?>,
    balanceMsg: String,
    onCheckedChange: (Boolean) -> Unit
) {
    val autoReloadObj = autoReloadData.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.padding(vertical = 13.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = R.string.auto_reload.stringRes,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.SemiBold
                )
                // The date caption is added only when the enabled flag passes isTrue, and
                // lastModified is the single argument handed to the format string.
                if (autoReloadObj?.enabled.isTrue()) {
                    Text(
                        text = R.string.auto_reload_enabled_date.format(*arrayOf(autoReloadObj!!.lastModified)),
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        fontSize = 16.xsp
                    )
                }
            }
            // The balance text is shown exactly as the caller passes it, on its own line under the
            // title row.
            Text(
                text = balanceMsg,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 14.xsp,
                fontWeight = FontWeight.Medium
            )
        }

        // Comparing with true turns the nullable flag into a plain Boolean. For example, null data
        // gives null == true, which is false, so the switch is unchecked.
        val switchChecked = autoReloadObj?.enabled == true
        // Only the checked thumb, checked track and unchecked thumb colours are set here, so every
        // other switch colour keeps its SwitchDefaults value.
        val switchColors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = com.bradanix.garrorix.R.color.amiBLPrimaryBlue.colorRes,
            uncheckedThumbColor = Color.White,
        )

        // The lambda only passes the requested state on to the caller. The switch moves only when
        // the AutoReloadData value it reads changes.
        Switch(
            checked = switchChecked,
            onCheckedChange = { onCheckedChange(it) },
            modifier = Modifier.padding(end = 3.dp),
            colors = switchColors
        )
    }
}
