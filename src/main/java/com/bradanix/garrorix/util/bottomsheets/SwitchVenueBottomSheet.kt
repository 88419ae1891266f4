/*
 * Shows a modal bottom sheet that lets the user pick a venue from a BottomSheet.Location. Its
 * entries come from the `current` value of locationButtons, and each entry is split into an
 * enabled flag and a button. The sheet draws a title, then one clickable row for each entry that
 * has both an icon and a subtitle, with dividers between the rows it draws. The first button from
 * screenData is placed below the rows. Any dismissal goes back to the model through
 * bottomSheet.close().
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bradanix.garrorix.util.bottomsheets

import androidx.compose.material3.ExperimentalMaterial3Api
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.data.getActivity
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * The caller creates and owns sheetState, so the caller also controls opening and animation; this
 * composable only reports dismissal.
 */
@Composable
fun SwitchVenueBottomSheet(
    bottomSheet: BottomSheet.Location,
    sheetState: SheetState
) {
    val current = bottomSheet.locationButtons.current
    val context = LocalContext.current

    // The key is bottomSheet, so one lambda instance survives recompositions and a new one is
    // built only when a different sheet is passed in. ModalBottomSheet calls it for a swipe down,
    // a scrim tap or the back button.
    val dismissAction = remember(bottomSheet) {
        {
            bottomSheet.close()
        }
    }

    ModalBottomSheet(
        onDismissRequest = dismissAction,
        sheetState = sheetState,
        containerColor = R.color.bottomSheetBackground.colorRes
    ) {
        Text(
            text = bottomSheet.screenData.title,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 4.dp),
            color = Color.White,
            fontSize = 16.xsp,
            fontWeight = FontWeight.Bold
        )

        // Entries without an icon or a subtitle draw nothing at all, so index counts every entry,
        // not just the drawn rows. For example, with entries A, B with no subtitle and C, only A
        // and C are drawn, and only A gets a divider.
        current.forEachIndexed { index, (isEnabled, button) ->
            val iconRes = button.icon
            val subtitle = button.subtitle

            if (iconRes != null && subtitle != null) {
                // Offline venues are dimmed and show a toast instead of running the action
                val alpha = if (isEnabled) 1f else 0.5f
                // The keys include isEnabled, so a venue whose flag turns true gets a lambda that
                // runs its action instead of the toast. The context key gives a new context a
                // fresh lambda instead of keeping the old one captured.
                val itemAction: () -> Unit = remember(isEnabled, button, context) {
                    {
                        if (isEnabled) {
                            button.action()
                        } else {
                            (context.getActivity())?.let {
                                Toast.makeText(it, R.string.venueOfflineMessage, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = itemAction)
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The disabled alpha goes into the tint through copy, so an offline icon draws
                    // amiBlue at 0.5 opacity.
                    Icon(
                        painter = iconRes.resource.local,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(20.dp),
                        tint = R.color.amiBlue.colorRes.copy(alpha = alpha)
                    )

                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(
                            text = button.title,
                            color = R.color.amiBlue.colorRes.copy(alpha = alpha),
                            fontSize = 14.xsp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = subtitle,
                            color = R.color.amiWhiteSubtitle.colorRes.copy(alpha = alpha),
                            fontSize = 12.xsp,
                        )
                    }
                }
                // A divider follows each drawn row except the last drawn one, so no line sits
                // above the bottom button.
                if (current.drop(index + 1).any { (_, next) -> next.icon != null && next.subtitle != null }) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = Color.White.copy(alpha = 0.13f)
                    )
                }
            }

        }
        // first() throws NoSuchElementException when screenData.buttons is empty, so the sheet
        // needs at least one button. Any buttons after the first are not shown.
        ComposeButton(
            button = bottomSheet.screenData.buttons.first(),
            modifier = Modifier.padding(20.dp)
        )
    }
}
