package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.getXsp

// A gradient card with a title, optional subtitle and message, a custom
// widget, and the optional negative and the positive buttons.
@Composable
private fun NonStandardAlert(
    alert: CustomAlert,
    subTitle: String = "",
    disableSaveBtn: Boolean = false,
    widget: @Composable (() -> Unit)
) {
    // Modifier order matters: the first padding is an outer 25dp margin outside the rounded
    // gradient, and the last padding is a 16dp inset inside it. The gradient is centred on the
    // top-left corner (Offset.Zero), so it changes colour toward the bottom-right.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(
                Brush.radialGradient(
                    listOf(
                        Color(0xFF080F19),
                        Color(0xFF12223A),
                    ),
                    center = Offset.Zero,
                    radius = 600f
                )
            )
            .padding(16.dp)
    ) {
        Text(
            text = alert.title,
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = getXsp(20),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        )
        // Only an exactly empty subtitle is hidden; a blank string such as " " still renders.
        if (subTitle != "") {
            Text(
                text = subTitle,
                style = TextStyle(
                    color = Color(0xFFFAAE04),
                    fontSize = getXsp(20),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            )
        }

        if (alert.message != "") {
            Text(
                text = alert.message,
                style = TextStyle(
                    color = Color(0xFFD4E1FA),
                    fontSize = getXsp(16),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            )
        }

        widget()

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null negBtn leaves only the positive button. When present, it takes half of the
            // row's available width.
            alert.negBtn?.let {
                ComposeButton(
                    it,
                    Modifier.fillMaxWidth(.5f)
                )
            }

            // The positive button always renders; disableSaveBtn affects only this button.
            ComposeButton(alert.posBtn, disabled = disableSaveBtn)
        }
    }
}
