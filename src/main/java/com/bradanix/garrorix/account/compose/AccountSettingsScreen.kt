/*
 * Lays out account settings in two stacked parts, both built from the screen's toggles. The first
 * toggle gets its own tinted panel, followed by a divider and a purchase subtitle. Every later
 * toggle goes into an AccountListWidget under a notifications title. Each part calls toActions()
 * on the same list by itself, so the split depends on the order of that list.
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
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.toActions
import com.bradanix.garrorix.util.ui.ToggleButton
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun AccountSettingsScreen(
    screen: AccountScreen.Settings
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first toggle is shown on its own with the purchase subtitle; the rest are listed as notifications
        val proVersion = screen.toggles.toActions().first()

        // Padding comes before background here, so the 12dp bottom gap stays outside the tinted
        // area. It shows as a plain space between the two panels.
        Column(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .background(Color.White.copy(.05f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // proVersion comes from first(), so the screen needs at least one toggle. With an
            // empty list, first() throws before anything is drawn.
            proVersion.toggle.ToggleButton()
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White.copy(.1f)
            )
            // The 16dp horizontal padding lines the subtitle up with the divider inset above it.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                text = R.string.account_purchase_subtitle.stringRes,
                style = TextStyle(fontSize = 14.xsp)
            )
        }

        // drop(1) skips the toggle already shown above. For example, four toggles give three
        // notification rows, and a single toggle leaves only the title.
        AccountListWidget(
            actions = screen.toggles.toActions().drop(1),
            title = R.string.account_notifications.stringRes
        )

    }
}
