/*
 * Shows one centred, bold, white message inside a TriviaBox card that spans the width with a 16 dp
 * margin.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Shown while the player waits to be let into a game that has already started.
 */
@Composable
fun JoinGameInProgressScreen() {
    TriviaBox(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The text fills the card's width so that TextAlign.Center centres it within the whole
        // card; the 24 dp padding keeps it clear of the card's edges.
        Text(
            R.string.joining_current_game.stringRes,
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            color = Color.White,
            fontSize = 21.xsp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}
