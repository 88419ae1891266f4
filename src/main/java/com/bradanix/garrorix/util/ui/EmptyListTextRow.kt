/*
 * Shows a caller-given message centred across the full width, at font size 16 with a 16 dp margin.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * The single row a list shows in place of its items when it has none.
 */
@Composable
fun EmptyListTextRow(text: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The text fills the row so TextAlign.Center centres it across the whole width, not just
        // within the text's own bounds.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            style = TextStyle(fontSize = 16.xsp, textAlign = TextAlign.Center)
        )
    }
}
