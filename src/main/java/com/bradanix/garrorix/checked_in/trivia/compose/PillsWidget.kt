/*
 * Shows the trivia screen's tab pills and reports taps through a callback, with no state of its
 * own. With no tab selected it shows every pill, centred; once a tab is chosen it shows a back
 * pill and that tab's pill, drawn as selected. The caller must pass the new tab back as
 * selectedPill for the row to switch.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.local

@Composable
fun PillsWidget(
    selectedPill: TriviaScreen.Tab,
    pills: List<TriviaScreen.Tab>,
    onPillSelected: (TriviaScreen.Tab) -> Unit,
) {
    Column {
        // With a tab chosen, spacedBy(10.dp) without an alignment keeps the start arrangement, so
        // the back and selected pills sit at the left edge instead of centred.
        Row(
            modifier = Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp).fillMaxWidth(),
            horizontalArrangement = if (selectedPill.isUnselected()) Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally) else Arrangement.spacedBy(
                10.dp
            )
        ) {
            if (selectedPill.isUnselected()) {
                pills.forEach { pill ->
                    TriviaPill(
                        icon = pill.icon.resource.local,
                        label = pill.label,
                        onClick = {
                            onPillSelected(pill)
                        },
                    )
                }
            } else {
                // Going back is reported as a selection of TriviaScreen.Tab.Unselected, which
                // brings back the full pill list once the caller passes that value in.
                BackPill { onPillSelected(TriviaScreen.Tab.Unselected) }
                // The chosen pill has an empty click lambda, so tapping it sends nothing to
                // onPillSelected.
                TriviaPill(
                    icon = selectedPill.icon.resource.local,
                    label = selectedPill.label,
                    selected = true,
                    onClick = {
                    },
                )
            }
        }
    }
}

/**
 * The button is 60% opaque black with a thin border, and its click action comes from the caller.
 */
@Composable
fun BackPill(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.height(38.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.6f)),
        border = BorderStroke(
            0.6.dp,
            color = R.color.triviaPillBorder.colorRes
        ),
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {

    }
}

@Composable
fun TriviaPill(
    icon: Painter,
    label: String,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    // Because copy binds only to the else expression, just the unselected colour drops to 20%
    // alpha; the selected colour stays fully opaque.
    Button(
        onClick = onClick,
        modifier = Modifier.height(38.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) R.color.triviaSelectedPill.colorRes
            else R.color.triviaUnselectedPill.colorRes
                .copy(alpha = 0.2f)

        ),
        contentPadding = PaddingValues(horizontal = 10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label also serves as the icon's content description, and the text is cut to one
            // line with an ellipsis.
            Icon(painter = icon, contentDescription = label)
            Text(
                text = label,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
