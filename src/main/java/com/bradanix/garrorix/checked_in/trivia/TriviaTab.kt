/*
 * Renders the trivia tab as one Compose function that stays composed while hidden, turning it
 * invisible and pushing it behind other content rather than removing it. A disposable effect keyed
 * on showTrivia keeps the screen awake while the tab is shown and warns about changed system
 * animation scales. The handler's current screen value picks the single content branch drawn
 * inside the shared TriviaScreen frame. The question branch writes into a remembered flag during
 * composition, and the frame reads that flag to decide on its top details.
 */
package com.bradanix.garrorix.checked_in.trivia

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.WindowManager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.trivia.compose.GameCompletedScreen
import com.bradanix.garrorix.checked_in.trivia.compose.JoinGameInProgressScreen
import com.bradanix.garrorix.checked_in.trivia.compose.MidGameBreakScreen2
import com.bradanix.garrorix.checked_in.trivia.compose.NextUpWaitingWidget
import com.bradanix.garrorix.checked_in.trivia.compose.QuestionRow
import com.bradanix.garrorix.checked_in.trivia.compose.ScreenPager
import com.bradanix.garrorix.checked_in.trivia.compose.TeamResultsWidget
import com.bradanix.garrorix.checked_in.trivia.compose.TournamentChooserScreen
import com.bradanix.garrorix.checked_in.trivia.compose.TournamentWidget
import com.bradanix.garrorix.checked_in.trivia.compose.TriviaBox
import com.bradanix.garrorix.checked_in.trivia.compose.TriviaScreen
import com.bradanix.garrorix.checked_in.trivia.compose.TriviaWaitingScreen
import com.bradanix.garrorix.checked_in.trivia.compose.UpdateUsernameScreen
import com.bradanix.garrorix.checked_in.trivia.compose.WelcomeToTriviaScreen
import com.bradanix.garrorix.util.data.getActivity
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.util.logger
import java.io.IOException

/**
 * The density override keeps the real pixel density but forces a font scale of 1, so text sizes in
 * every screen below use the same scale.
 */
@Composable
fun TriviaTab(
    handler: TriviaHandler,
    showTrivia: Boolean,
    padding: PaddingValues
) {
    // The trivia tab ignores the system font scale
    CompositionLocalProvider(LocalDensity provides Density(LocalDensity.current.density, 1.0f)) {
        val ctx = LocalContext.current
        // When the tab is hidden, a negative zIndex draws it below its siblings; together with
        // alpha 0 below, it stays composed but cannot be seen.
        val triviaModifier = if (showTrivia) Modifier else Modifier.zIndex(-1f)

        // Keyed on showTrivia, so the body runs again each time the flag flips. Before each rerun,
        // and when the tab leaves composition, onDispose runs first.
        DisposableEffect(showTrivia) {
            // getActivity may find no activity; every window call below is null-safe, so nothing
            // happens in that case.
            val window = ctx.getActivity()?.window
            if (showTrivia) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // Replaces the process-wide handler, so it covers every thread, not only this
                // screen. IOExceptions are logged and swallowed; anything else is passed on to the
                // handler that was installed before. It is installed again each time showTrivia
                // turns true and is not restored on dispose.
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                // If no handler was installed before, the exception is rethrown from inside this
                // handler.
                Thread.setDefaultUncaughtExceptionHandler { t, e ->
                    if (e is IOException) logger.e { "caught Exception: $e " }
                    else previousHandler?.uncaughtException(t, e) ?: throw e
                }

                // Warn the user when system animations are scaled or turned off
                if (ctx.getSetting(Settings.Global.WINDOW_ANIMATION_SCALE) != 1f
                    || ctx.getSetting(Settings.Global.TRANSITION_ANIMATION_SCALE) != 1f
                    || ctx.getSetting(Settings.Global.ANIMATOR_DURATION_SCALE) != 1f) {
                    // The positive button opens the system accessibility settings. The negative
                    // button calls goToDefaultTabOrExit. Both messages are filled in with names
                    // from AppConfig through format.
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            ctx.getString(R.string.warning),
                            ctx.getString(R.string.bad_animation_message).format(AppConfig.appTriviaName),
                            positiveButton = DynamicButton(
                                ctx.getString(R.string.settings), action = {
                                    ContextCompat.startActivity(
                                        ctx,
                                        Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                                        null
                                    )
                                }
                            ),
                            negativeButton = DynamicButton(
                                ctx.getString(R.string.exitTrivia)
                                    .format(AppConfig.triviaName),
                                style = ButtonStyles.Text,
                                action = {
                                    CheckedInHandler.goToDefaultTabOrExit()
                                }
                            )
                        )
                    )
                }
            }
            else window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Clears the keep-screen-on flag when showTrivia changes or the tab leaves
            // composition, so the flag never outlives a shown tab.
            onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        }

        // Passed as isTopDetailsHidden. It is reset on every recomposition and set again only
        // while a question screen is drawn.
        val questionShown = remember { mutableStateOf(false) }
        // Starts true and is passed as canHideTopDetails; this function never writes it again.
        val triviaScreenVisible = remember { mutableStateOf(true) }
        // Assigning false during composition means the flag ends each pass true only if the
        // QuestionScreen branch ran. When the screen moves on, it falls back to false.
        questionShown.value = false

        // Reading the handler's screen state here ties this recomposition to screen changes, and
        // the when below switches on this value.
        val currScreen = handler.screen.current
        // Applies order: the zIndex and alpha for visibility, then the bottom inset taken from the
        // surrounding padding, then filling the remaining space.
        val finalModifier = triviaModifier
            .alpha(if (showTrivia) 1f else 0f)
            .padding(bottom = padding.calculateBottomPadding())
            .fillMaxSize()

            Box(Modifier
                .then(finalModifier),
                Alignment.TopStart
            ) {
                // A shared frame around whichever screen is drawn. It receives both state holders,
                // so a child screen's writes reach it.
                TriviaScreen(
                    isTopDetailsHidden = questionShown,
                    canHideTopDetails = triviaScreenVisible,
                    handler =
                    handler,
                ) {
                    val thisModifier = Modifier.fillMaxSize()
                    Box(thisModifier) {
                        // Only the branch matching the current screen type is composed. Screens
                        // that hold data read it from currScreen, and timers come from the
                        // handler.
                        when (currScreen) {
                            is TriviaScreen.UsernameScreen -> UpdateUsernameScreen(
                                screenData = currScreen.data,
                                username = currScreen.userName,
                                footer = currScreen.footer
                            )
                            is TriviaScreen.GameStatsScreen -> {
                                LaunchedEffect(Unit) {
                                    handler.schedules
                                }

                                // The stats pager is drawn only while the selected tab is
                                // unselected.
                                if (handler.selectedTab.current.isUnselected()) {
                                    // Two pages: the first shows team and player results, the
                                    // second shows the upcoming games.
                                    ScreenPager({
                                        TriviaBox(
                                            modifier = Modifier.padding(
                                                vertical = 16.dp, horizontal = 8.dp
                                            )
                                        ) {
                                            // Each rank is paired with its total, for example
                                            // location rank 3 out of 40 locations, and player rank
                                            // 12 out of 250 players.
                                            TeamResultsWidget(
                                                currScreen.stats.yourLocationScore,
                                                currScreen.stats.yourLocationNationalRank to currScreen.stats.numNationalLocations,
                                                currScreen.stats.you.totalScore,
                                                currScreen.stats.you.rank to currScreen.stats.you.totalPlayers
                                            )
                                        }
                                    }, {
                                        TriviaBox(
                                            modifier = Modifier.padding(
                                                vertical = 16.dp
                                            )
                                        ) {
                                            NextUpWaitingWidget(currScreen.nextGames)
                                        }
                                    })
                                }
                            }
                            is TriviaScreen.WaitNextGameScreen -> {
                                // Passes Int.NO_VALUE where a question index goes, unlike the
                                // between-questions wait below, which passes the real index. The
                                // next game is passed as well.
                                TriviaWaitingScreen(
                                    Int.NO_VALUE,
                                    handler.timeUntilNextEvent,
                                    currScreen.nextGame
                                )
                            }
                            // An object case, so it is matched by equality rather than with is.
                            TriviaScreen.WaitToJoinScreen -> JoinGameInProgressScreen()
                            is TriviaScreen.QuestionScreen -> {
                                // Overrides the reset made earlier in this pass, so the frame
                                // hides its top details while a question is up.
                                questionShown.value = true
                                QuestionRow(handler = handler, question = currScreen.question)
                            }
                            is TriviaScreen.MidGameBreakScreen -> MidGameBreakScreen2(
                                handler.timeUntilNextEvent.timeUntilSec,
                            )
                            is TriviaScreen.WaitNextQuestionScreen -> TriviaWaitingScreen(
                                currScreen.questionIndex,
                                handler.timeUntilNextEvent,
                            )
                            is TriviaScreen.GameFinishedScreen -> {
                                // The handler's running total is converted with toInt and then to
                                // a string for display, alongside the current game name.
                                GameCompletedScreen(
                                    points = handler.totalScore.current.toInt().toString(),
                                    gameTitle = handler.currGameName
                                )
                            }
                            is TriviaScreen.WelcomeTriviaScreen -> {
                                // Shows the welcome screen with the screen data and messages
                                // carried by the current screen value.
                                WelcomeToTriviaScreen(currScreen.screenData, currScreen.messages)
                            }
                            is TriviaScreen.TournamentChooserScreen -> {
                                // The chooser's join and play actions come straight from the
                                // screen value, so this code adds no behaviour of its own.
                                TournamentChooserScreen(currScreen.joinClickAction, currScreen.playClickAction)
                            }
                            is TriviaScreen.JoinTournamentScreen -> {
                                val tourneyManager = handler.tournamentMgr
                                // True only when the player is not in the tournament and no
                                // lastDayJoined is recorded. Because of the safe calls, missing
                                // details or status also count as null. For example,
                                // isPlayerInTournament true gives false; false with no details
                                // gives true.
                                val playerJoinedThisNight =
                                    if (!handler.isPlayerInTournament)
                                        handler.tournamentMgr.tournamentPlayerDetails.current?.playerStatus?.lastDayJoined == null
                                    else false
                                // The join button's action calls the screen's own clickAction
                                // rather than going through the handler.
                                TournamentWidget(
                                    dataMgr = tourneyManager,
                                    showJoinButton = playerJoinedThisNight,
                                    joinButton = DynamicButton(
                                        R.string.join_now.stringRes,
                                        action = { currScreen.clickAction() }
                                    ),
                                )
                            }
                        }
                    }
                }
            }
    }
}

// Reads a global system setting, falling back to the default when it can't be read
private fun Context.getSetting(setting: String, default: Float = 1f): Float {
    // Any exception from getFloat, such as a setting that isn't found, yields the default. With
    // the default of 1f, an unreadable setting counts as normal scale and does not trigger the
    // warning.
    return runCatching {
        Settings.Global.getFloat(this.contentResolver, setting)
    }.getOrDefault(default)
}
