/*
 * Renders a weekly trivia schedule: a row of seven day cards picks a day index, and the panel
 * below lists that day's events, with the current event highlighted and scrolled into view.
 * ScheduleWidget owns the selected index as a MutableState seeded from todayIndex. It hands that
 * same state object to ScheduleDaySelectWidget, whose DayCards write to it on click, so a tap
 * recomposes the whole widget for the new day. While no index exists a loading indicator shows,
 * and if indexToDays yields null an error message with a retry button replaces the list.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.LoadingIndicator
import com.bradanix.core_kmm.barlink.data.Event
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.shared.ui.angledGradientBackground
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

import kotlin.math.abs

/**
 * No schedules are passed, so the index stays null and the preview shows only the loading
 * indicator.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ScheduleWidgetPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScheduleWidget()
    }
}

@Composable
fun ScheduleWidget(
    schedules: TriviaSchedules? = null,
    onRetryClicked: () -> Unit = {},
) {
    // remember has no key, so schedules?.todayIndex is read only on first composition; later
    // changes reach the state through the effect on the next line.
    val selectedIndex = remember { mutableStateOf(schedules?.todayIndex) }
    // Runs whenever todayIndex changes and overwrites the state, so a day the user picked by hand
    // is replaced by the new today.
    LaunchedEffect(schedules?.todayIndex) { selectedIndex.value = schedules?.todayIndex }
    val index = selectedIndex.value
    // Null when schedules is null or carries no todayIndex.
    if (index == null) {
        LoadingIndicator()
    } else {
        // A null result here leads to the error and retry branch below.
        val days = schedules?.indexToDays(index)
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The state object itself is passed, not its value, so DayCard clicks can write the
            // new selection back into this widget.
            ScheduleDaySelectWidget(selectedIndex = selectedIndex)
            if (days == null) {
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = R.string.triviaScheduleErrorMessage.stringRes,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.xsp,
                        textAlign = TextAlign.Center
                    )
                )
                // Only forwards to the caller; the selected day is left unchanged.
                TextButton(onClick = { onRetryClicked() }) {
                    Text(
                        R.string.retry.stringRes,
                        style = TextStyle(
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.xsp
                        )
                    )
                }
            } else {
                // schedules is smart-cast to non-null here because days came from a safe call on
                // it.
                ScheduleEventsList(days.eventsList, schedules.currEvent)
            }
        }
    }
}

@Composable
fun ScheduleDaySelectWidget(selectedIndex: MutableState<Int?>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp, horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        (0..6).forEach {
            // Index 0 to 6 is mapped to Sunday through Saturday inside DayCard.
            DayCard(index = it, selectedIndex = selectedIndex)
        }
    }
}

@Composable
fun DayCard(index: Int, selectedIndex: MutableState<Int?>) {
    // With no selection the card returns before emitting anything, which also gives the non-null
    // value needed for the distance math below.
    val selected = selectedIndex.value ?: return
    Box(
        modifier = Modifier
            .width(46.dp)
            .clip(RoundedCornerShape(8.dp))
            .then(
                if (index == selected) {
                    // Only the selected card gets the gradient and a fixed 60dp height; the others
                    // size to their text plus the vertical padding.
                    Modifier.angledGradientBackground(
                        listOf(Color(0xFF464395), Color(0xFF9A2B39)), 235f
                    )
                        .height(60.dp)
                } else {
                    // Days further from the selected one get a fainter background
                    Modifier.background(
                        color = when (abs(selected - index)) {
                            // Example: with day 3 selected, days 2 and 4 get alpha 0x26, days 1
                            // and 5 get 0x17, and days 0 and 6 fall to 0x0F.
                            1 -> Color(0x26FFFFFF)
                            2 -> Color(0x17FFFFFF)
                            else -> Color(0x0FFFFFFF)
                        }
                    )
                }
            )
            .padding(vertical = 16.dp)
            .noRippleClickable { selectedIndex.value = index },
        contentAlignment = Alignment.Center
    ) {
        // The empty string is shown only for an index outside 0..6, which ScheduleDaySelectWidget
        // never passes.
        val text = when (index) {
            0 -> R.string.sunday_short.stringRes
            1 -> R.string.monday_short.stringRes
            2 -> R.string.tuesday_short.stringRes
            3 -> R.string.wednesday_short.stringRes
            4 -> R.string.thursday_short.stringRes
            5 -> R.string.friday_short.stringRes
            6 -> R.string.saturday_short.stringRes
            else -> ""
        }
        // The selected day's label is white and bold; every other label is half-transparent white
        // at normal weight.
        Text(
            text = text,
            style = TextStyle(
                color = if (index == selected) Color.White else Color(0x80FFFFFF),
                fontSize = 14.xsp,
                fontWeight = if (index == selected) FontWeight.Bold else FontWeight.Normal
            ),
        )
    }
}

@Composable
fun ScheduleEventsList(events: List<Event>, currentEvent: Event?) {
    val listState = rememberLazyListState()
    // Keyed on currentEvent alone, so the scroll runs on first composition and when the current
    // event changes, not when only the events list changes.
    LaunchedEffect(currentEvent) {
        currentEvent?.let {
            // The +1 skips the leading spacer item, for example an event at list index 2 sits at
            // lazy item 3. The contains check skips scrolling when the event is absent, instead of
            // letting indexOf return -1 and land on item 0.
            if(events.contains(currentEvent)) listState.animateScrollToItem(events.indexOf(currentEvent) + 1)
        }
    }
    TriviaBox(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The zero-height spacers at both ends still take part in spacedBy, so they add a 15dp
            // gap before the first event and after the last.
            item {
              Spacer(modifier = Modifier.height(0.dp))
            }
            // Every event row gets the same null content type, so all rows share one content type.
            items(events.size, contentType = { null }) { index ->
                val event = events[index]
                // subtitle is always null from this caller, so ScheduleEvents never shows a second
                // line here; highlighting relies on Event equality.
                ScheduleEvents(event.startTime, event.eventName, null, currentEvent != null && currentEvent == event)
            }
            item {
                Spacer(modifier = Modifier.height(0.dp))
            }
        }
    }
}

@Composable
fun ScheduleEvents(
    time: String,
    title: String,
    subtitle: String?,
    isCurrentEvent: Boolean,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = time,
            style = TextStyle(
                color = Color.White,
                fontWeight = FontWeight.Medium,
                fontSize = 14.xsp,
                textAlign = TextAlign.Center
            ),
        )
        // Modifier order sets the layering: the translucent white fill is drawn first, the
        // gradient is painted over it for the current event, then the border on top. The padding
        // comes last, so the text sits 16dp inside the border.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White.copy(alpha = .1f),
                    shape = RoundedCornerShape(8.dp)
                )
                .then(
                    if (isCurrentEvent) Modifier.angledGradientBackground(
                        listOf(Color(0xFF464395), Color(0xFF9A2B39)),
                        269f,
                        RoundedCornerShape(8.dp)
                    )
                    else Modifier
                )
                .border(
                    border = BorderStroke(
                        width = 1.dp, color = Color(0x38FFFFFF)
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Normal,
                ),
            )
            // The subtitle appears only for the current event, and only when one is supplied.
            if (isCurrentEvent && subtitle != null) Text(
                text = subtitle,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.xsp,
                    fontWeight = FontWeight.Light,
                ),
            )
        }
    }
}
