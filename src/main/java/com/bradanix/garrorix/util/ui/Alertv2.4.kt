package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.flow.MutableStateFlow

// A bordered text field bound to a state flow, with optional password masking and an
// optional tall box (which limits the input to 240 characters).
@Composable
private fun TextFieldWidget(
    flow: MutableStateFlow<String>,
    label: String,
    hideInput: Boolean = false,
    showLargeTextBox: Boolean = false
) {
    // The indicator lines are transparent, so the modifier's border is the only outline.
    val textFieldColors = TextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedContainerColor = Color.White.copy(alpha = 0.3f),
        unfocusedContainerColor = Color.White.copy(alpha = 0.3f),
        cursorColor = Color.White,
        selectionColors = TextSelectionColors(
            handleColor = Color.White.copy(alpha = 0.5f),
            backgroundColor = Color.White.copy(alpha = 0.5f)
        ),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    // The border comes after the sizing, so in large mode it outlines the full 250dp box.
    val baseModifier = Modifier
        .then(if (showLargeTextBox) Modifier.height(250.dp) else Modifier)
        .fillMaxWidth()
        .border(
            width = 2.dp,
            color = Color.Black.copy(alpha = 0.3f),
            shape = RoundedCornerShape(16.dp)
        )

    val getCurrent: String = flow.current
    // Edits that would push a large box past 240 characters are dropped whole, not truncated, so
    // an oversized paste leaves the text unchanged. Single-line fields take any length. The
    // handler is remembered per flow and mode so it is rebuilt when either changes.
    TextField(
        value = getCurrent, onValueChange = remember(flow, showLargeTextBox) { { str ->
        if (!showLargeTextBox || str.length <= 240) flow.value = str
    } },
        modifier = baseModifier,
        textStyle = TextStyle(
            fontSize = 16.xsp,
            fontWeight = FontWeight.Bold
        ),
        label = { Text(
            text = label,
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 16.xsp,
            fontWeight = FontWeight.Bold
        ) },
        visualTransformation = if (hideInput) {
        // Masking changes only what is drawn; the flow still holds the plain text.
        PasswordVisualTransformation()
    } else { VisualTransformation.None },
        singleLine = !showLargeTextBox,
        shape = RoundedCornerShape(16.dp),
        colors = textFieldColors
    )
}
