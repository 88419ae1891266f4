/*
 * Models each state the trivia flow can show as one subtype of a sealed class, so a `when` over
 * TriviaScreen must cover every case. Some states carry only display data, while others carry
 * click callbacks or a MutableStateFlow that the UI writes into. Tab lists the navigation tabs,
 * and each constant resolves its icon and localized label once, when the enum class is
 * initialized.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.GameInfo
import com.bradanix.core_kmm.barlink.data.GameStats
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.toDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource
import kotlinx.coroutines.flow.MutableStateFlow

sealed class TriviaScreen {
    data class WelcomeTriviaScreen(val screenData: DynamicScreenData, val messages: List<String>) : TriviaScreen()
    data class TournamentChooserScreen(
        val joinClickAction: () -> Unit,
        val playClickAction: () -> Unit
    ) : TriviaScreen()
    data class JoinTournamentScreen(
        val clickAction: () -> Unit
    ) : TriviaScreen()
    /**
     * userName is the same MutableStateFlow instance the creator holds, so text typed on this
     * screen reaches the creator without a separate callback.
     */
    data class UsernameScreen(val userName: MutableStateFlow<String>, val data: DynamicScreenData, val footer: String) : TriviaScreen()
    data class WaitNextGameScreen(val nextGame: String) : TriviaScreen()
    data object WaitToJoinScreen : TriviaScreen()
    data object MidGameBreakScreen : TriviaScreen()
    data class QuestionScreen(val question: Question) : TriviaScreen()
    data class WaitNextQuestionScreen(val questionIndex: Int) : TriviaScreen()
    data object GameFinishedScreen : TriviaScreen()
    data class GameStatsScreen(val stats: GameStats, val nextGames: List<GameInfo>) : TriviaScreen()
    enum class Tab(val icon: ImageDescResource, val label: String) {
        History(CoreRes.images.ic_history.toDesc(), CoreRes.strings.history.local()),
        Schedule(CoreRes.images.calendar.toDesc(), CoreRes.strings.schedule.local()),
        Tournament(CoreRes.images.trophy.toDesc(), CoreRes.strings.tournament.local()),
        Unselected(CoreRes.images.backArrow.toDesc(), ""),  ;

        /**
         * Only Unselected returns true; it is the one tab with an empty label and the back-arrow
         * icon.
         */
        fun isUnselected(): Boolean = this == Unselected
    }
}
