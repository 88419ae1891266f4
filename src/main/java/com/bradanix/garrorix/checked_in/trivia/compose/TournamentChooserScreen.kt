/*
 * Shows a full-screen column with two full-width panels labelled JOIN and PLAY, stacked from the
 * top-left. Tapping a panel calls the matching callback, so whatever happens next is left to the
 * caller. Each panel is a TriviaBox, and this screen builds its modifier chain.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TournamentChooserScreen(joinClickAction: () -> Unit, playClickAction: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because padding comes before clickable, the 16dp margin sits outside the tappable area,
        // and taps in it call neither action.
        TriviaBox(modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .clickable(
                onClick = {
                    joinClickAction()
                }
            )
        ) { Text(text = "JOIN") }

        TriviaBox(modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .clickable(
                onClick = {
                    playClickAction()
                }
            )
        ) { Text(text = "PLAY") }
    }
}
