/*
 * Renders a full-width bar with an optional back button and a save button side by side. Both use
 * weight 1f, so they split the row equally when both are present. The save button stays disabled
 * until the caller reports a change through dataModified.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SaveCancelWidget(
    dataModified: Boolean,
    onBack: (() -> Unit)?,
    onSave: () -> Unit
) = Row(
    modifier = Modifier
        .background(Color.White.copy(alpha = 0.05f))
        .padding(horizontal = 16.dp, vertical = 24.dp)
        .fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.Top
) {
    // When onBack is null the back button is not composed, and the save button's weight alone
    // makes it span the whole row.
    if (onBack != null)
        Button(
            onClick = { onBack() },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.White.copy(alpha = 0.12f)
            )
        ) { Text("VOLTAR") }
    // enabled follows dataModified, so onSave cannot fire while nothing has changed; the disabled
    // content colour is a faint white over the bar.
    Button(
        onClick = { onSave() },
        modifier = Modifier.weight(1f),
        enabled = dataModified,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = AmiBlue,
            disabledContentColor = Color.White.copy(alpha = 0.12f)
        )
    ) { Text("SALVAR") }
}
