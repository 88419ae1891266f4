/*
 * Shows a player's tournament history: a header card, then a three-tab pager whose pages list the
 * tournaments filtered by status. The selected tab is not stored here. The caller passes
 * selectedTabIndex and gets changes through onTabSelected, so it must feed the new index back for
 * the tab to change. Each page shows either an empty-state box or a lazy list of cards. Tapping a
 * card reports only that tournament's id to the caller.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.trivia.compose.TournamentCard
import com.bradanix.garrorix.checked_in.trivia.compose.TriviaBox
import com.bradanix.garrorix.util.ui.HorizontalTabPager
import com.bradanix.garrorix.util.ui.TextTabsWidget
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentStatus
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable

@Composable
internal fun TournamentHistory(detailsList: List<TournamentPlayerDetails>, onClickTournamentCard: (tournamentId: Int) -> Unit, selectedTabIndex: Int, onTabSelected: (tabIndex: Int) -> Unit) {

    // Label order must match the order of the screens array below: index 0 is upcoming, 1 is in
    // progress and 2 is completed.
    val tournamentHistoryTabs = listOf(R.string.upcoming.stringRes, R.string.in_progress.stringRes, R.string.completed.stringRes)
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MyTournamentsCard()
        // Inside tabWidget, onTabSelected is that lambda's own parameter, supplied by
        // HorizontalTabPager, and it shadows the outer callback. The status filters run again on
        // each recomposition of these pages. For example, Scheduled and Starting go to page 0,
        // Running to page 1, and Awarding and Complete to page 2. An entry whose status is none of
        // these five appears on no page.
        HorizontalTabPager(
            selectedTabIndex = selectedTabIndex,
            onSelectedTab = { index -> onTabSelected(index) },
            tabWidget = { onTabSelected ->
                TextTabsWidget(tabs = tournamentHistoryTabs, selectedTabIndex = selectedTabIndex, onSelectedTab = { index -> onTabSelected(index) })
            },
            // One page per tab: upcoming, in progress, completed
            screens = *arrayOf(
                @Composable { HistoryPage(detailsList = detailsList.filter { it.status == TournamentStatus.Scheduled || it.status == TournamentStatus.Starting }, onCLickTournamentCard = onClickTournamentCard) },
                @Composable { HistoryPage(detailsList = detailsList.filter { it.status == TournamentStatus.Running }, onCLickTournamentCard = onClickTournamentCard) },
                @Composable { HistoryPage(detailsList = detailsList.filter { it.status == TournamentStatus.Awarding || it.status == TournamentStatus.Complete }, onCLickTournamentCard = onClickTournamentCard) }
            )
        )
    }
}

/**
 * Renders one tab's already-filtered list, with each row forwarding its tournamentId to the click
 * callback.
 */
@Composable
private fun HistoryPage(detailsList: List<TournamentPlayerDetails>, onCLickTournamentCard: (tournamentId: Int) -> Unit) {
    // The list state is remembered before the empty check, so the same state object survives
    // recompositions of this page, whichever branch is taken.
    val listState = rememberLazyListState()
    // An empty filtered list shows the placeholder box instead of an empty LazyColumn.
    if (detailsList.isEmpty()) {
        EmptyHistory()
    } else {
        LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(detailsList) { tournament ->
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        // The whole row is the click target, without a ripple, and only the id is
                        // passed on.
                        onCLickTournamentCard(tournament.tournamentId)
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TournamentCard(tournamentDetails = tournament, isRegistered = tournament.status)
                }
            }
        }
    }
}

/**
 * Placeholder shown when a tab has no tournaments, with the text centred in a padded TriviaBox.
 */
@Composable
private fun EmptyHistory() {
    TriviaBox(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // minLines = 2 reserves two lines of height even if the text is shorter.
            Text(text = R.string.play_to_win_tickets.stringRes, minLines = 2)
        }
    }
}

/**
 * Static header above the tabs; it shows an icon beside the "my tournaments" title and takes no
 * input.
 */
@Composable
private fun MyTournamentsCard() {
    TriviaBox(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                modifier = Modifier
                    .size(50.dp),
                painter = painterResource(id = R.drawable.famous_entertainment),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
            Column(Modifier.padding(start = 8.dp)) {
                Text(text = R.string.my_tournaments.stringRes)
            }
        }
    }
}
