/*
 * Draws the arcade tab in Compose. It picks one of four game screens from the handler's screen
 * flow, reads lists, selection and instructions from the handler's flows, and sends clicks and
 * selection changes back to the handler. All content sits in a dark color scheme inside an
 * AnimationBox, which also gets the loading flag and the current navigator alert. While observed,
 * a Funds tab selection opens the add funds screen, and the toolbar is only refreshed when the
 * activity shows the arcade tab.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.compose.ComposeFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.barlink.data.GameInstructions
import com.bradanix.core_kmm.barlink.ui.UiTheme
import com.bradanix.core_kmm.barlink.ui.arcade.GameInstructionScreen
import com.bradanix.core_kmm.barlink.ui.arcade.GameListScreen
import com.bradanix.core_kmm.barlink.ui.arcade.GameOptionScreen
import com.bradanix.garrorix.checked_in.arcade.compose.GameReceiptScreen
import com.bradanix.garrorix.util.ui.Alert
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import com.bradanix.core_kmm.barlink.viewmodel.GameHandler
import com.bradanix.core_kmm.barlink.viewmodel.GameScreen
import com.bradanix.core_kmm.shared.ui.AlertStateListener
import com.bradanix.core_kmm.shared.ui.AnimationBox
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

/**
 * Container Fragment for the Arcade tab.
 */
class ArcadeContainerFragment : ComposeFragment<GameHandler>(GameHandler) {

    companion object {

        /**
         * Creates a new instance of [ArcadeContainerFragment].
         */
        fun newInstance() = ArcadeContainerFragment()
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is kept in the base class field mRootView, and the non-null assertion at the
        // return depends on this assignment.
        mRootView = ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme(colorScheme = UiTheme.darkColorScheme) {
                    // Zero padding lets the screens fill the box, and the alert listener redraws
                    // whenever CoreNavigator.alert emits a new value.
                    AnimationBox(
                        padding = PaddingValues(0.dp),
                        screen = _handler.screen,
                        isLoading = _handler.isLoading.collectAsState().value.isLoading,
                        alertListener = { Alert(CoreNavigator.alert.collectAsState().value) }
                    ) {
                        // Smart-casting state gives each branch its data, and every collectAsState
                        // inside a branch recomposes only that screen when its flow emits.
                        when (val state = _handler.screen.collectAsState().value) {
                            is GameScreen.GamesListScreen -> {
                                // The empty initial list lets the screen draw before
                                // recentGamesList first emits.
                                GameListScreen(
                                    recentGames = _handler.recentGamesList.collectAsState(listOf()).value,
                                    allGames = _handler.gamesList.collectAsState().value,
                                    pullToRefreshAction = _handler::pullToRefreshAction,
                                    onGameClicked = { _handler.onClickGame(it) }
                                )
                            }
                            is GameScreen.GameSelectedScreen -> {
                                // While selectedGame is null this branch draws nothing, so the box
                                // stays empty until a game is set.
                                _handler.selectedGame.collectAsState().value?.let {
                                    // A selection change goes to the handler, and the screen only
                                    // moves once the handler emits the new selectedIndex.
                                    GameOptionScreen(
                                        screenData = state.data,
                                        game = it,
                                        selectedIndex = _handler.selectedIndex.collectAsState().value.toInt(),
                                        onSelectionChanged = { index -> _handler.updateSelectedIndex(index) }
                                    )
                                }
                            }
                            is GameScreen.InstructionsScreen -> {
                                // A null instructions value falls back to empty text with no
                                // entries, so the screen still draws.
                                GameInstructionScreen(
                                    screenData = state.data,
                                    instructions = _handler.gameInstructions.collectAsState().value ?: GameInstructions("", listOf())
                                )
                            }
                            is GameScreen.ReceiptScreen -> {
                                GameReceiptScreen(
                                    screenData = state.data
                                )
                            }
                        }
                    }
                }
            }
        }

        // Returns the ComposeView created above.
        return mRootView!!
    }

    /**
     * Setup any listeners and observers needed for the fragment.
     */
    override fun setupListeners() {
        // Navigate to the add funds screen whenever the handler requests it (by selecting the
        // Funds tab).
        observe {
            // Only Funds values get through, and collectLatest cancels a navigation block still
            // running when a newer Funds value arrives.
            CheckedInHandler.selectedTab.filter { it == Tab.Funds }.collectLatest {
                // The empty Bundle sends no extra arguments, and a null baseActivity throws here.
                baseActivity!!.navigator.navigate(requireActivity(), NavData(NavData.Action.GoToFunds, Bundle()))
            }
        }
    }

    /**
     * Updates the current toolbar attached to the activity.
     */
    override fun updateToolbar() {
        // The safe cast turns a non-CheckedInActivity into null, which never equals ARCADE_TAB, so
        // the toolbar is skipped for any other activity or tab.
        if ((baseActivity as? CheckedInActivity)?.currentTabType == TabType.ARCADE_TAB) {
            super.updateToolbar()
        }
    }
}
