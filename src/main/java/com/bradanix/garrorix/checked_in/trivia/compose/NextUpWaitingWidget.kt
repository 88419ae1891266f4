/*
 * Renders a waiting screen for a trivia app: a centred heading, a subtitle, then one card per
 * scheduled game showing its name and start time. Both headings pass the app's trivia name from
 * AppConfig as the format argument to a string resource. The schedule list is only read and never
 * changed, and each card draws straight from one GameInfo, so the cards follow the list's order.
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
import com.bradanix.core_kmm.barlink.data.GameInfo
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Stateless composable, so it recomposes whenever the caller passes a different schedule list; a
 * null list and an empty list both draw the headings with no cards.
 */
@Composable
fun NextUpWaitingWidget(schedule: List<GameInfo>?){

    // Outer column keeps a fixed 500dp height whatever the schedule length, and it is not
    // scrollable.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height(500.dp)
    ) {

        // The 20dp padding insets the headings and cards from every edge of the fixed-height area.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(20.dp)

        ) {

            Text(
                R.string.coming_up_next.format(
                    com.bradanix.core_kmm.barlink.util.AppConfig.appTriviaName
                ),
                modifier = Modifier.padding(bottom = 24.dp),
                color = Color.White,
                fontSize = 20.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            Text(
                R.string.battle_for_supremacy.format(
                    com.bradanix.core_kmm.barlink.util.AppConfig.appTriviaName
                ),
                modifier = Modifier.padding(bottom = 28.dp),
                color = Color.White,
                fontSize = 15.xsp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )

            // Safe-call on schedule: when it is null, forEach is skipped and no cards are drawn.
            schedule?.forEach {

                // Padding comes before background and border, so the 8dp bottom gap sits outside
                // the rounded card and separates it from the next one.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .background(Color.White.copy(alpha = .1f), shape = RoundedCornerShape(10.dp))
                        .border(
                            1.dp,
                            Color.White.copy(alpha = .1f),
                            shape = RoundedCornerShape(10.dp)
                        )
                    ,verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {


                    // weight(1f) gives the name all width left after the time, so the time sits at
                    // the right edge.
                    Text(
                        it.name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 18.dp, vertical = 12.dp),
                        color = Color.White,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Bold
                    )

                    // startTime is shown exactly as stored in GameInfo, with no parsing or
                    // reformatting here.
                    Text(
                        it.startTime,
                        modifier = Modifier.padding(end = 26.dp),
                        color = Color.White,
                        fontSize = 12.xsp,
                    )

                }
            }
        }
    }
}
