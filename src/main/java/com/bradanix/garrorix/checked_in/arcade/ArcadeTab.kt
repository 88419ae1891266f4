/*
 * Renders the arcade section by reading the handler's current GameScreen and showing the matching
 * list, option, instruction or receipt screen. Each branch reads only the handler values it needs
 * through current, so handler state decides what appears. User actions flow back through handler
 * method references, which close the loop by changing that state. The two list scroll states are
 * created before the branch, so their positions are kept while other screens are shown.
 */
package com.bradanix.garrorix.checked_in.arcade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bradanix.garrorix.checked_in.arcade.compose.GameInstructionScreen
import com.bradanix.garrorix.checked_in.arcade.compose.GameListScreen
import com.bradanix.garrorix.checked_in.arcade.compose.GameOptionScreen
import com.bradanix.garrorix.checked_in.arcade.compose.GameReceiptScreen
import com.bradanix.core_kmm.barlink.data.GameInstructions
import com.bradanix.core_kmm.barlink.viewmodel.GameHandler
import com.bradanix.core_kmm.barlink.viewmodel.GameScreen
import com.bradanix.core_kmm.shared.ui.current

@Composable
fun ArcadeTab(
    handler: GameHandler, padding: PaddingValues,
) {
    // These are remembered outside the when, so returning to the list screen restores both scroll
    // positions instead of starting again at the top.
    val lazyState = rememberLazyListState()
    val recentState = rememberLazyListState()
    val gameScreen = handler.screen.current

    when (gameScreen) {
        is GameScreen.GamesListScreen -> {
            // The empty list is the initial value until the recent games flow emits, so the list
            // screen can draw at once.
            val recentlyPlayed = handler.recentGamesList.collectAsState(listOf())
            val gamesList = handler.gamesList.current
            val isRefreshing = handler.isLoading.current.isSpinner
            GameListScreen(
                recentGames = recentlyPlayed.value,
                allGames = gamesList,
                scrollState = lazyState,
                recentScrollState = recentState,
                isRefreshing = isRefreshing,
                padding = padding,
                pullToRefreshAction = handler::pullToRefreshAction,
                onGameClicked = handler::onClickGame,
            )
        }

        is GameScreen.GameSelectedScreen -> {
            val selectedGame = handler.selectedGame.current
            // If the screen says a game is selected but no game is set yet, this branch draws
            // nothing rather than passing null on.
            if (selectedGame != null) {
                val selectedIndex = handler.selectedIndex.current.toInt()
                GameOptionScreen(
                    screenData = gameScreen.data,
                    game = selectedGame,
                    selectedIndex = selectedIndex,
                    padding = padding,
                    onSelectionChanged = handler::updateSelectedIndex,
                )
            }
        }

        is GameScreen.InstructionsScreen -> {
            val gameInstruction = handler.gameInstructions.current
            GameInstructionScreen(
                screenData = gameScreen.data,
                instructions = gameInstruction ?: GameInstructions("", listOf()),
                padding = padding,
            )
        }

        is GameScreen.ReceiptScreen -> {
            Column(
                modifier = Modifier.padding(bottom = padding.calculateBottomPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                GameReceiptScreen(
                    screenData = gameScreen.data,
                )
            }
        }
    }
}
