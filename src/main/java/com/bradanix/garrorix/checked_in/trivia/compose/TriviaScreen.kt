/*
 * Builds the trivia screen from a handler: a top section with the nav bar and tab pills, the
 * widget for the selected tab, and the caller's screen content. The selected tab drives the
 * layout. With no tab selected, the top section can be hidden through the shared
 * isTopDetailsHidden state and the caller's content shows. With a tab selected, the top section
 * always shows and the content turns transparent. Picking a pill clears the hidden flag, then
 * passes the tab to the handler.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import kotlinx.coroutines.flow.StateFlow

@Composable
fun TriviaScreen(
    isTopDetailsHidden: MutableState<Boolean>,
    canHideTopDetails: MutableState<Boolean>,
    handler: TriviaHandler,
    screenContent: @Composable () -> Unit
) {
    val selectedPill = handler.selectedTab.current
    // This is rewritten on every recomposition, so the caller sees whether hiding is allowed right
    // now; it is true only while no tab is selected.
    canHideTopDetails.value = selectedPill.isUnselected()
    Column {
        if (canHideTopDetails.value) {
            // Only this branch honours isTopDetailsHidden; with a tab selected, the top section
            // stays visible whatever the flag holds.
            AnimatedVisibility(visible = !isTopDetailsHidden.value) {
                TriviaTopDetailsWidget(
                    selectedPill, isTopDetailsHidden,
                    screen = handler.screen,
                    navBar = handler.navBar.current,
                    availableTabs = handler.availableTabs.current,
                    onClickPill = remember(handler) { { pill ->
                        handler.onClickTab(pill)
                    } })
            }
        } else {
            // The click lambdas are remembered per handler, so recompositions reuse the same
            // instance until the handler changes.
            TriviaTopDetailsWidget(
                selectedPill, isTopDetailsHidden,
                screen = handler.screen,
                navBar = handler.navBar.current,
                availableTabs = handler.availableTabs.current,
                onClickPill = remember(handler) { { pill ->
                    handler.onClickTab(pill)
                } })
        }
        Box(Modifier.fillMaxWidth()) {
            // Only History, Tournament and Schedule get a widget; any other tab value, including
            // the unselected one, draws nothing here.
            when (selectedPill) {
                TriviaScreen.Tab.History -> QuestionHistoryWidget(
                    history = handler.answerHistory,
                    localRank = handler.localRank,
                )
                // The join button shows only when the handler reports the player is not in a
                // tournament and no lastDayJoined is known; null player details or a null status
                // also count as not joined.
                TriviaScreen.Tab.Tournament -> TournamentWidget(handler.tournamentMgr,
                    showJoinButton = !handler.isPlayerInTournament && handler.tournamentMgr.tournamentPlayerDetails.current?.playerStatus?.lastDayJoined == null,
                    joinButton = DynamicButton(
                        R.string.join_now.stringRes,
                        action = remember(handler) {
                            { handler.joinTournament() }
                        }
                    )
                )
                TriviaScreen.Tab.Schedule -> ScheduleWidget(
                    schedules = handler.schedules.current,
                    onRetryClicked = remember(handler) { { handler.getSchedules() } },
                )
                else -> {}
            }
        }
        // The screen content stays composed but is invisible while a tab is selected
        Box(Modifier.fillMaxWidth().alpha(if (selectedPill.isUnselected()) 1f else 0f)) {
            // Because it stays composed, the content keeps its state and its layout space while
            // hidden.
            screenContent()
        }
    }
}

@Composable
fun TriviaTopDetailsWidget(
    selectedPill: TriviaScreen.Tab,
    isFullScreenMode: MutableState<Boolean>,
    screen: StateFlow<TriviaScreen>,
    navBar: NavBar,
    availableTabs: List<TriviaScreen.Tab>,
    onClickPill: (TriviaScreen.Tab) -> Unit
) {
    Column (
        modifier = Modifier.padding(bottom = 8.dp)
    ) {
        TopBarV5(navBar = navBar)

        // Reading the flow through current makes this widget recompose on each new screen value.
        val currentScreen = screen.current
        val isQuestionScreen = currentScreen is TriviaScreen.QuestionScreen
        val usernameScreen = currentScreen is TriviaScreen.UsernameScreen
        val tournamentChooserScreen = currentScreen is TriviaScreen.TournamentChooserScreen
        val joinTournamentScreen = currentScreen is TriviaScreen.JoinTournamentScreen
        // This flag is true only for WelcomeTriviaScreen, one of the four screen types that
        // suppress the pills.
        val playerInTournament = currentScreen is TriviaScreen.WelcomeTriviaScreen
        // No pills on the onboarding screens, nor on a question screen while no tab is selected
        if (!playerInTournament && !usernameScreen && !tournamentChooserScreen && !joinTournamentScreen && !(isQuestionScreen && selectedPill.isUnselected())) {
            // Selecting a pill first sets the shared hidden flag to false, so the top section is
            // visible again, then forwards the tab.
            PillsWidget(selectedPill = selectedPill, pills = availableTabs, onPillSelected = remember(isFullScreenMode, onClickPill) { { pill -> isFullScreenMode.value = false; onClickPill(pill) } })
        }
    }
}
