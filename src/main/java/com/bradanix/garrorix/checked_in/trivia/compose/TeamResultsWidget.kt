/*
 * Renders a trivia results card with a venue score and rank and a personal score and rank. The
 * composable first builds four label/value pairs from string resources. It then lays out a title,
 * a body line naming the app's trivia, and one rounded, translucent row per pair inside a
 * fixed-height column. Both rank pairs go through the same ranking format string, with first and
 * second as its arguments.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Each rank Pair is passed to the ranking string as its (first, second) arguments in that order,
 * so swapping components changes what is displayed.
 */
@Composable
fun TeamResultsWidget(venueScore: Int, venueRank: Pair<Int, Int>, personalScore: Int, personalRank: Pair<Int, Int>) {
    // List order fixes row order: venue score, venue rank, personal score, personal rank. Scores
    // show as plain toString output, so 1250 appears as "1250".
    val items = listOf(
        R.string.team_results_venue_score.stringRes to venueScore.toString(),
        R.string.team_results_venue_rank.stringRes to R.string.team_results_ranking.format(venueRank.first, venueRank.second),
        R.string.team_results_personal_score.stringRes to personalScore.toString(),
        R.string.team_results_personal_rank.stringRes to R.string.team_results_ranking.format(personalRank.first, personalRank.second)
    )

    // Height stays at 460.dp whatever the content, with children stacked from the top and centered
    // horizontally.
    Column(
        modifier = Modifier
            .padding(20.dp)
            .height(460.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = R.string.team_results_title.stringRes,
            modifier = Modifier.padding(bottom = 24.dp),
            color = Color.White,
            fontSize = 20.xsp,
            fontWeight = FontWeight.Medium
        )
        // AppConfig.appTriviaName is inserted into the team_results_body format string.
        Text(
            text = R.string.team_results_body.format(AppConfig.appTriviaName),
            modifier = Modifier.padding(bottom = 28.dp),
            color = Color.White,
            fontSize = 15.xsp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

        // Padding comes before background and border, so the 8.dp bottom gap between rows stays
        // outside the tinted rounded shape.
        items.forEach { (label, value) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .background(Color.White.copy(alpha = 0.10f), RoundedCornerShape(10.dp))
                    .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(10.dp)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label all leftover width, which pushes the value to the
                // row's end at its natural width.
                Text(
                    text = label,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 18.dp, vertical = 12.dp),
                    color = Color.White,
                    fontSize = 12.xsp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = value,
                    modifier = Modifier.padding(end = 26.dp),
                    color = Color.White,
                    fontSize = 12.xsp
                )
            }
        }
    }
}
