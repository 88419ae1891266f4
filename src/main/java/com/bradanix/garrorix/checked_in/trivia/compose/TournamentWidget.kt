/*
 * Draws the player's tournament from a TournamentManager. TournamentWidget reads
 * tournamentPlayerDetails through current and shows either a come-back-later box or a
 * TournamentCard, then the optional join button. TournamentCard only formats the details it is
 * given. The widget's column scrolls and puts 16 dp between blocks.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentStatus
import com.bradanix.core_kmm.barlink.viewmodel.TournamentManager
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * The player's current tournament as a card, with the join button under it when showJoinButton is
 * true and a button is given. Without player details it says to come back later.
 */
@Composable
fun TournamentWidget(
    dataMgr: TournamentManager,
    showJoinButton: Boolean,
    joinButton: DynamicButton? = null,
) {
    // Read through current, so a new value from the manager switches between the message and the
    // card.
    val details = dataMgr.tournamentPlayerDetails.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (details == null) {
            TriviaBox(modifier = Modifier.fillMaxWidth()) {
                Text(R.string.trivia_tournament_come_back_later.stringRes, style = M16_8())
            }
        } else {
            // isRegistered receives details.status, the TournamentStatus shown as text on the
            // card.
            TournamentCard(tournamentDetails = details, isRegistered = details.status)
        }
        // Both conditions are needed: showJoinButton true with a null joinButton, or a button with
        // showJoinButton false, draws nothing.
        if (showJoinButton) joinButton?.let { ComposeButton(it) }
    }
}

/**
 * One tournament: name, dates, status and, once the player has joined, their rank and score.
 */
@Composable
fun TournamentCard(tournamentDetails: TournamentPlayerDetails, isRegistered: TournamentStatus) {
    TriviaBox(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                tournamentDetails.name,
                color = Color.White,
                fontSize = 18.xsp,
                fontWeight = FontWeight.Bold
            )
            // A null description adds no line, so the next line follows with the usual 4 dp gap.
            tournamentDetails.description?.let { Text(it, style = M16_8(Color.White.copy(alpha = 0.7f))) }
            // Both dates are shown through their own toString, joined by " - ".
            Text(
                "${tournamentDetails.startDate} - ${tournamentDetails.endDate}",
                style = M16_8(Color.White.copy(alpha = 0.7f))
            )
            // Shows the enum constant's name as declared, not a localised string.
            Text(isRegistered.name, style = M16_8())
            val status = tournamentDetails.playerStatus
            // Rank and score appear only when playerStatus.joined is true; otherwise the card ends
            // at the status line.
            if (status.joined) {
                Text("${R.string.tournament_rank.stringRes}: ${status.currentRank}", style = M16_8())
                Text("${R.string.score.stringRes}: ${status.currentScore}", style = M16_8())
            }
        }
    }
}
