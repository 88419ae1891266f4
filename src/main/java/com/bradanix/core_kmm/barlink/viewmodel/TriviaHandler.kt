/*
 * Runs the trivia feature as a singleton navigation handler. It tracks the player's join progress
 * in joinState, connects the Iris trivia clients, and turns TriviaEngine states into question,
 * answer, error and tournament screens. A collector started in init reacts to every joinState
 * change. loadIrisClients and connectToGame set the status to Joining and launch joinGame, and
 * playGame then starts the coroutines that follow engine state, schedules, ranks and restarts.
 * Answers go from onClickAnswer into _answer, are scored, and are sent as the whole answerList
 * through playerClient. resetTrivia tears all of it down and sets the status to Leaving, which
 * makes new connection attempts return early while it lasts.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Answer
import com.bradanix.core_kmm.barlink.data.AnswerHistory
import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.GameDetails
import com.bradanix.core_kmm.barlink.data.JamMode
import com.bradanix.core_kmm.barlink.data.LocationState
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.barlink.data.QuestionDetails
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentStatus
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClientCreds
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaEngine
import com.bradanix.core_kmm.barlink.iris.trivia.WaitTime
import com.bradanix.core_kmm.barlink.repository.PurchaseRepo
import com.bradanix.core_kmm.barlink.repository.TriviaRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.onClickAccount
import com.bradanix.core_kmm.barlink.util.onClickMore
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.JoinTournamentScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.QuestionScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.Tab
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.TournamentChooserScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.UsernameScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.WaitToJoinScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.WelcomeTriviaScreen
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.IIrisManager
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.replaceFirst
import dev.icerock.moko.resources.desc.image.asImageDesc
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

object TriviaHandler : MyNavigationScreenHandler<TriviaScreen>(TriviaScreen.WaitToJoinScreen) {
    /**
     * Size of answerList and of newAnswerList; submitAnswer indexes this list by questionNum - 1,
     * so question numbers must stay within 1..TOTAL_QUESTIONS.
     */
    const val TOTAL_QUESTIONS = 12

    internal val userRepo: UserRepo by inject()
    private val triviaRepo: TriviaRepo by inject()
    internal val purchaseRepo: PurchaseRepo by inject()
    internal val irisMgr: IIrisManager by inject()

    /**
     * Set by connectToGame and cleared by resetTrivia; submitAnswer reports a Disconnected error
     * when it is null.
     */
    internal var playerClient: TriviaClient.Player? = null
    internal var scheduleClient: TriviaClient.Schedule? = null
    private var playerLocationClient: TriviaClient.PlayerLocation? = null
    private var playerAllClient: TriviaClient.PlayerAll? = null
    /**
     * True only after connectPlayerToTournament finds a Running tournament status; connectToGame
     * reads it to decide whether a Joined player may reconnect.
     */
    var isPlayerInTournament = false
        internal set
    /**
     * Set by onShow and onPause; while true, showGameError changes state but shows no alert.
     */
    internal var isPaused = false
    internal var gameSessionCounter = 0

    internal data class JoinState(
        val locationId: Int? = null, val hasAuth: Boolean = false,
        val username: String = "", val showTournamentChooserScreen: Boolean? = null,
        val status: JoinStatus = JoinStatus.Unstarted,
    )
    /**
     * Seeds hasAuth from the user present at object creation; onUserStateChanged later sets it to
     * true on Updated.
     */
    internal val joinState: MutableStateFlow<JoinState> = MutableStateFlow(JoinState(null, user.value?.hasAuth.isTrue()))
    /**
     * Holds every coroutine started by playGame so that resetGameJobs can cancel them together
     * before a new game or a reset.
     */
    private var gameJobs: List<Job> = listOf()

    private fun resetGameJobs () { gameJobs.forEach { it.cancel() }; gameJobs = emptyList() }

    internal val engine = TriviaEngine()
    internal val _schedules: MutableStateFlow<TriviaSchedules?> = MutableStateFlow(null)
    val schedules: StateFlow<TriviaSchedules?> = _schedules.asStateFlow()
    internal val _totalScore: MutableStateFlow<Int> = MutableStateFlow(0)
    val totalScore: StateFlow<Int> = _totalScore.asStateFlow()
    private val _questionDetails: MutableStateFlow<QuestionDetails?> = MutableStateFlow(null)
    val questionDetails: StateFlow<QuestionDetails?> = _questionDetails.asStateFlow()
    internal val _availableTabs: MutableStateFlow<List<Tab>> = MutableStateFlow(listOf(Tab.History, Tab.Schedule))
    val availableTabs = _availableTabs.asStateFlow()
    internal val _selectedTab: MutableStateFlow<Tab> = MutableStateFlow(Tab.Unselected)
    val selectedTab = _selectedTab
    private val _answer: MutableStateFlow<Answer?> = MutableStateFlow(null)
    val answer: StateFlow<Answer?> = _answer.asStateFlow()
    internal val _localRank: MutableStateFlow<Int> = MutableStateFlow(0)
    val localRank: StateFlow<Int> = _localRank.asStateFlow()
    internal val _showRate: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showRate: StateFlow<Boolean> = _showRate.asStateFlow()

    internal var currGame: GameDetails? = null
        set(value) { field = value; updateNavbar() }
    internal var answerList: List<Answer> = newAnswerList
    var answerHistory: List<AnswerHistory> = listOf()
        internal set
    /**
     * Recomputed from the engine on each read; showAnswers and onClickAnswer copy it into a local
     * so both of their fields come from one reading.
     */
    val timeUntilNextEvent get() = engine.getTimeUntilNextEvent()

    // One unanswered slot per question of a game (the engine runs 12), numbered from 1.
    private val newAnswerList: List<Answer>
        get() = List(TOTAL_QUESTIONS) { Answer(it + 1, 0, selectedAnswer = null, state = AnswerState.ENABLED, time = -1000, isCorrect = false) }

    val showUsernameScreen: Boolean
        get() = triviaRepo.showUsernameScreen

    val currGameName: String
        get() = currGame?.name.orEmpty()
    val tournamentMgr = TournamentManager()
    val showFeedbackAlertButton = DynamicButton(
        CoreRes.strings.no_button.local(),
        style = ButtonStyles.Text,
        action = { showFeedbackAlertButtonLambda() }
    )
    val showRateAlertButton = DynamicButton(
        CoreRes.strings.yes_button.local(),
        style = ButtonStyles.Text,
        action = { showRateAlertButtonLambda() }
    )

    init {
        scope.launch {
            val seenWelcome = Ref.BooleanRef()
            // collectLatest cancels the running observeJoinState when a newer state arrives;
            // seenWelcome is shared by every call.
            joinState.collectLatest { state -> observeJoinState(state, seenWelcome) }
        }
        initialize()
    }

    /**
     * The "no" choice of the rate prompt: hides the prompt, tells purchaseRepo setNever and opens
     * the feedback alert instead.
     */
    private fun showFeedbackAlertButtonLambda() {
        _showRate.value = false
        purchaseRepo.setNever()
        CheckedInHandler.showFeedbackAlert()
    }

    /**
     * The "yes" choice: hides the prompt and opens the rate alert for the current screen.
     */
    private fun showRateAlertButtonLambda() {
        _showRate.value = false
        CheckedInHandler.showRateAlert(screen.value)
    }

    private fun usernameScreenLambda2(username: MutableStateFlow<String>) {
        onUsernameSubmitted(username.value)
    }

    private fun usernameScreenLambda3() {
        onUsernameSubmitted(user.value?.username.orEmpty())
    }

    /**
     * The edit field starts with the account username. Save submits the edited value, which
     * launches a rename when it differs. Skip submits the unchanged account name, so
     * onUsernameSubmitted only copies it into joinState.
     */
    internal fun getUsernameScreen(): UsernameScreen {
        val username = MutableStateFlow(user.value?.username.orEmpty())
        return UsernameScreen(username, DynamicScreenData(
            title = CoreRes.strings.usernameScreenTitle.local(),
            message = CoreRes.strings.usernameScreenMessage.local(username.value),
            buttons = listOf(
                DynamicButton(CoreRes.strings.saveUsername.local(), action = { usernameScreenLambda2(username) }),
                DynamicButton(CoreRes.strings.skip_and_play_now.local(),
                    style = ButtonStyles.Text,
                    action = { usernameScreenLambda3() })
            )
        ), CoreRes.strings.usernameScreenSubMessage.local())
    }

    /**
     * Opens the tournament join screen, whose callback launches joinTournamentSuspend.
     */
    private fun tournamentChooserLambda5() {
        navigate(JoinTournamentScreen { onGetLeaderboardLambda() })
    }

    private fun onGetLeaderboardLambda() {
        scope.launch { joinTournamentSuspend() }
    }

    /**
     * Declining the chooser only records the choice in joinState; the init collector reacts to
     * that change.
     */
    private fun tournamentChooserLambda6() {
        joinState.value = joinState.value.copy(showTournamentChooserScreen = false)
    }

    internal fun getTournamentChooserScreen() = TournamentChooserScreen(::tournamentChooserLambda5, ::tournamentChooserLambda6)

    /**
     * Navigates to the question screen only when the question exists. get(index) requires an index
     * valid for questionList, unlike resetGameData, which uses getOrNull.
     */
    private fun prepareForQuestion(index: Int): Question? {
        val q = currGame?.questionList?.get(index)
        q?.let { navigate(QuestionScreen(q)) }
        return q
    }

    /**
     * Clears the previous answer and details before navigating, so a new question never shows the
     * last one's selection.
     */
    internal fun showQuestion(index: Int) {
        resetAnswerData()
        val q = prepareForQuestion(index)
        runCatching { logger.d { "JS - got new showQuestion $q" } }.logException("dSafe")
    }

    /**
     * Needs both the answer key entry and the question; either missing is treated as a disconnect.
     * The time left is split around a 10-second window. For example, timeUntilSec 25 gives 15 and
     * WaitTime(10, 10), while timeUntilSec 6 gives 0 and WaitTime(10, 6).
     */
    internal fun showAnswers(index: Int) {
        val correctAnswer = currGame?.scrambledAnswerKey?.get(index)?.first

        if (correctAnswer == null) {
            showGameError(GameError.Disconnected)
            return
        }

        val question = prepareForQuestion(index)
        if (question == null) {
            showGameError(GameError.Disconnected)
            return
        }
        val timeUntilNextEvent = this.timeUntilNextEvent
        val d = QuestionDetails(question, correctAnswer,
            (timeUntilNextEvent.timeUntilSec - 10).coerceAtLeast(0.0),
            WaitTime(10.0, timeUntilNextEvent.timeUntilSec.coerceAtMost(10.0))
        )
        _questionDetails.value = d
        runCatching { logger.d { "JS - got new startAnswers $d" } }.logException("dSafe")
    }

    /**
     * Ignores duplicates and keeps tabs in enum ordinal order, whatever order they are added in.
     */
    internal fun addTab(tab: Tab) {
        if (!_availableTabs.value.contains(tab)) _availableTabs.value = (_availableTabs.value + tab).sortedBy { it.ordinal }
    }

    /**
     * Only acts while the engine is in ShowAnswers and the choice differs from the current one, so
     * a tap repeated on the same option is ignored. An unknown id falls back to option A.
     */
    fun onClickAnswer(id: Int) {
        val curDetails = _questionDetails.value
        if (curDetails == null) {
            showGameError(GameError.Disconnected)
            return
        }
        val selected = AnswerOption.entries.firstOrNull { it.id == id } ?: AnswerOption.A
        if (engine.currState.value is TriviaEngine.GameState.ShowAnswers && selected != _answer.value?.selectedAnswer) {
            val timeUntilNextEvent = this.timeUntilNextEvent
            val elapsed = timeUntilNextEvent.totalSec - timeUntilNextEvent.timeUntilSec
            // elapsed is total minus remaining, so the score is 100 per remaining second, capped
            // at 1000. With totalSec 20 and timeUntilSec 7.5, elapsed is 12.5 and the score is
            // 750; with 12 s left the score is capped at 1000; with none left it is 0.
            val score = if (timeUntilNextEvent.totalSec - elapsed <= 0) 0 else (100 * (timeUntilNextEvent.totalSec - elapsed)).coerceAtMost(1000.0).toInt()
            runCatching { logger.d { "JS - onClickAnswer answered: $selected, elapsed: $elapsed, score: $score, isCorrect: ${curDetails.correctAnswer == selected}" } }.logException("dSafe")
            _answer.value = Answer(curDetails.question.questionNum, score, selected, AnswerState.SELECTED, elapsed.toInt(), curDetails.correctAnswer == selected)
            // Correct answers are submitted right away, incorrect ones when the answer time ends
            val answer = _answer.value
            if (answer != null && answer.isCorrect) submitAnswer(answer)
        }
    }

    /**
     * Finalises a question. The question comes from the current details, then from questionList at
     * index; failing both, the method reports a disconnect and stops. With no tap, a zero-score
     * unselected answer is used. Its state becomes ENABLED when nothing was picked, or
     * CORRECT/INCORRECT otherwise.
     */
    internal fun onAnswerTimeEnded(index: Int) {
        val currAnswer = _answer.value
        runCatching { logger.d { "JS - onAnswerTimeEnded IN currAnswer $currAnswer" } }.logException("dSafe")
        val question = _questionDetails.value?.question ?: (currGame?.questionList?.get(index) ?: run {
            showGameError(GameError.Disconnected)
            return
        })
        val answer = currAnswer ?: Answer(question.questionNum, 0, selectedAnswer = null, state = AnswerState.ENABLED, time = -1000, isCorrect = false)
        _answer.value = answer.copy(state = if (answer.selectedAnswer === null) AnswerState.ENABLED else
            if (answer.isCorrect) AnswerState.CORRECT else AnswerState.INCORRECT
        )
        // The total grows by correctScore. Incorrect and unanswered answers are submitted here,
        // because correct ones were already submitted in onClickAnswer.
        _totalScore.value += answer.correctScore
        if (!answer.isCorrect) { submitAnswer(answer) }
        // The history entry is swapped through replaceFirst, matching on questionNum.
        answerHistory = answerHistory.replaceFirst(AnswerHistory(question, answer.correctScore, answer.isCorrect)) {
            it.question.questionNum == question.questionNum
        }
    }

    /**
     * Selecting Unselected behaves as a back press.
     */
    fun onClickTab(tab: Tab) {
        _selectedTab.value = tab
        when (tab) {
            Tab.History -> Unit
            Tab.Schedule -> getSchedules()
            Tab.Tournament -> getTournamentSchedule()
            Tab.Unselected -> onBackClick()
        }
    }

    private fun resetAnswerData() {
        runCatching { logger.d { "JS - resetAnswerData IN" } }.logException("dSafe")
        _answer.value = null
        _questionDetails.value = null
    }

    /**
     * Clears history, answer slots and screen state. When the engine is mid-question and _answer
     * already belongs to that question, the method returns early and keeps the total score and
     * current answer. Otherwise both are cleared.
     */
    private fun resetGameData() {
        answerHistory = emptyList()
        answerList = newAnswerList
        resetScreenState(screen.value as TriviaScreen)
        var currentQIdx = when (val currState = engine.currState.value) {
            is TriviaEngine.GameState.ShowQuestion -> currState.qIdx
            is TriviaEngine.GameState.ShowAnswers -> currState.qIdx
            is TriviaEngine.GameState.ShowCorrectAnswer -> currState.qIdx
            else -> null
        }
        val currQuestion = currentQIdx?.let { currGame?.questionList?.getOrNull(currentQIdx) }
        if (currQuestion !== null && _answer.value?.questionNum == currQuestion.questionNum) return
        _totalScore.value = 0
        resetAnswerData()
    }

    internal fun clearSelectedTab() {
        _selectedTab.value = Tab.Unselected
    }

    override fun resetFromTab() {
        clearSelectedTab()
    }

    /**
     * Only the tournament join screen uses the parent's back handling; every back press clears the
     * selected tab.
     */
    override fun onBackClick() {
        when (screen.value) {
            is JoinTournamentScreen -> { super.onBackClick() }
            else -> Unit
        }
        clearSelectedTab()
    }

    /**
     * Every reset of the screen state also drops the Tournament tab; addTab must be called again
     * to show it.
     */
    override fun resetScreenState(destination: TriviaScreen?) {
        super.resetScreenState(destination)
        clearSelectedTab()
        _availableTabs.value -= Tab.Tournament
    }

    override fun sendScreenVisitedEvent(screen: TriviaScreen) { }

    /**
     * Does nothing until a location is known. The back arrow appears only on JoinTournamentScreen,
     * where it resets the whole trivia session.
     */
    override fun updateNavbar(screen: TriviaScreen) {
        FeatureManager.location?.let { curLocation ->
            _navBar.value = NavBar(curLocation.name,
                currGame?.let { CoreRes.strings.now_playing_game.local(it.name) }.orEmpty(),
                onClickBack = if (screen is JoinTournamentScreen) TriviaHandler::resetTrivia else null,
                onClickMore = onClickMore,
                onClickAccount = onClickAccount)
        }
    }

    /**
     * Authenticated users get a continue button to the username screen; others get the buttons of
     * the login-required trivia screen.
     */
    internal fun getWelcomeScreen (hasAuth: Boolean): WelcomeTriviaScreen {
        return WelcomeTriviaScreen(DynamicScreenData(
            title = CoreRes.strings.welcome_trivia.local(AppConfig.appTriviaName),
            headerImage = CoreRes.images.triviaIconLarge.asImageDesc(),
            buttons = if (hasAuth) listOf(DynamicButton(CoreRes.strings.btn_continue.local(), action = { navigate(getUsernameScreen()) }))
                else LoginHandler.getRequiredScreen(LoginScreen.Required.Type.Trivia).data.buttons
        ),
            listOf(
                CoreRes.strings.welcome_trivia_desc_one.local(FeatureManager.location?.name ?: "Venue"),
                CoreRes.strings.welcome_trivia_desc_two.local(),
                CoreRes.strings.welcome_trivia_desc_three.local()
            )
        )
    }

    /**
     * A Leaving status returns at once, skipping the tournament refresh below. When connected and
     * the engine is showing answers, the answer details are rebuilt for the current question. When
     * not connected, the status becomes WaitingToJoin, which the joinState collector sees.
     */
    override fun onShow() {
        super.onShow()
        isPaused = false
        if (joinState.value.status.isLeaving) return
        if (joinState.value.status.isConnectedToGame) {
            logger.d { "onShow: currState - ${engine.currState.value}" }
            (engine.currState.value as? TriviaEngine.GameState.ShowAnswers)?.let {
                showAnswers(it.qIdx)
            }
        }
        else joinState.value = joinState.value.copy(status = JoinStatus.WaitingToJoin)
        if (screen.value is JoinTournamentScreen) scope.launch { getTournamentScheduleBlock() }
    }

    /**
     * Only WaitingToJoin falls back to Unstarted; a game in progress keeps its status while
     * paused.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        if (joinState.value.status == JoinStatus.WaitingToJoin)
            joinState.value = joinState.value.copy(status = JoinStatus.Unstarted)
    }

    /**
     * A new check-in restarts trivia from scratch; a location update only records the id in
     * joinState.
     */
    override fun onLocationStateChanged(state: LocationState) {
        super.onLocationStateChanged(state)
        when (state) {
            is LocationState.CheckIn -> resetTrivia()
            is LocationState.CheckedOut -> Unit
            is LocationState.Updated -> joinState.value = joinState.value.copy(locationId = state.location.id)
        }
    }

    /**
     * An account update marks the user as authenticated. If a connected player's name now differs
     * from the joined name, the status becomes NameUpdated. That status counts as not connected,
     * so connectToGame will join again.
     */
    override fun onUserStateChanged(state: UserState) {
        super.onUserStateChanged(state)
        when (state) {
            UserState.Login, UserState.None -> Unit
            is UserState.Updated -> {
                val it = joinState.value
                joinState.value = it.copy(
                    hasAuth = true,
                    status = if (it.status.isConnectedToGame && state.user.username != it.username) JoinStatus.NameUpdated else it.status
                )
            }

            UserState.Logout -> resetTrivia()
        }
    }

    /**
     * A name that differs from the account username goes through onUsernameSubmittedBlock; the
     * same name is only stored in joinState.
     */
    fun onUsernameSubmitted(username: String) {
        val usernameAsPlayerName = username != user.value?.username
        if (usernameAsPlayerName) {
            scope.launch { onUsernameSubmittedBlock(username) }
        } else {
            joinState.value = joinState.value.copy(username = username)
        }
    }

    /**
     * Returns at once if a reset is already in progress. Otherwise the order is: close the engine,
     * cancel game jobs, clear game data, then set Leaving before the clients are deregistered and
     * nulled. The remaining work runs in resetTriviaInner.
     */
    fun resetTrivia() {
        if (joinState.value.status == JoinStatus.Leaving) return

        _navBar.value = _navBar.value.copy(subtitle = "")
        engine.close()
        resetGameJobs()
        resetGameData()
        isDeviceConnected = true
        isPlayerInTournament = false
        joinState.value = joinState.value.copy(status = JoinStatus.Leaving)

        listOf(playerClient, scheduleClient, playerLocationClient, playerAllClient).forEach {
            if (it != null) irisMgr.deregisterClient(it)
        }
        playerClient = null; scheduleClient = null; playerLocationClient = null; playerAllClient = null

        scope.launch { resetTriviaInner() }
    }

    /**
     * Always returns to the wait screen, marks the device disconnected and resets the status to
     * Unstarted. An alert follows only when the old status was connected and the app is neither
     * paused nor backgrounded.
     */
    internal fun showGameError(gameError: GameError) {
        navigate(WaitToJoinScreen)
        isDeviceConnected = false
        val oldStatus = joinState.value.status
        joinState.value = joinState.value.copy(status = JoinStatus.Unstarted)
        logger.d { "showGameError $gameError, oldStatus: $oldStatus isPaused $isPaused, isBackgrounded: ${CoreNavigator.isBackgrounded}" }
        if (!oldStatus.isConnectedToGame || isPaused || CoreNavigator.isBackgrounded) return

        // When a trivia capability exists but is not running, the alert shows the next scheduled
        // start, or a nothing-scheduled message, instead of the retry alert.
        val triviaCapability = FeatureManager.capabilities.value.firstOrNull { it.mode == JamMode.TRIVIA }
        if (triviaCapability != null && !triviaCapability.running) {
            val alert = CustomAlert.Default(CoreRes.strings.trivia_scheduled_alert_title.local(),
                triviaCapability.next?.startsAt?.let { startsAt ->
                    val scheduleTime = BaseLocaleHandler.displayDateTime(startsAt, DateFormatType.ZBased, DateFormatType.TriviaTournamentFormat)
                    CoreRes.strings.trivia_scheduled_alert_message.local(BaseAppConfig.appTriviaName, scheduleTime)
                } ?: CoreRes.strings.trivia_nothing_scheduled_message.local(BaseAppConfig.appTriviaName),
                DynamicButton(CoreRes.strings.ok.local(), action = {
                    CheckedInHandler.goToDefaultTabOrExit()
                } )
            )
            CoreNavigator.sendAlert(alert)
        } else {
            val alert = CustomAlert.Default(gameError.title, gameError.message,
                DynamicButton(
                    CoreRes.strings.retry.local(),
                    action = { resetTrivia() }
                ),
                DynamicButton(
                    CoreRes.strings.exitTrivia.local(AppConfig.triviaName), style = ButtonStyles.Text,
                    action = {
                        CheckedInHandler.goToDefaultTabOrExit()
                    }
                )
            )
            CoreNavigator.sendAlert(alert)
        }
    }

    /**
     * Any setup screen is swapped for the wait screen first. Without a user the welcome screen is
     * shown; without a location the method stops. An empty joined name is filled from the account
     * and left to the joinState collector; otherwise the game is joined directly.
     */
    internal fun loadIrisClients() {
        runCatching { logger.d { "loadIrisClients: playerClient=${playerClient}, registered=${playerClient?.isRegistered?.value}" } }.logException("dSafe")

        if (joinState.value.status == JoinStatus.Leaving) {
            runCatching { logger.d { "loadIrisClient: exiting since status is still leaving" } }.logException("dSafe")
            return
        }
        (screen.value as TriviaScreen).let {
            if (it is UsernameScreen
                    || it is WelcomeTriviaScreen
                    || it is TournamentChooserScreen
                    || it is JoinTournamentScreen) navigate(WaitToJoinScreen)
        }
        val user = user.value
        if (user == null) {
            navigate(getWelcomeScreen(false))
            return
        }
        val location = CheckedInHandler.requireLocation() ?: return

        (playerClient ?: TriviaClient.Player(TriviaClientCreds.PlayerSingle(user.playerId))).let {
            if (joinState.value.username.isEmpty()) {
                joinState.value = joinState.value.copy(username = user.username)
            } else {
                connectToGame(it, joinState.value.username, location)
            }
        }
    }

    /**
     * Not yet joined: NameUpdated, Unstarted and WaitingToJoin. Already joined: Joining,
     * JoinedTournament and Leaving. Joined counts as joined only when not in a tournament, so a
     * Joined player who enters a running tournament connects again. Joining is set before the
     * launch, so a second call returns early.
     */
    private fun connectToGame(playerClient: TriviaClient.Player, username: String, location: BaseLocation) {
        val alreadyJoinedGame = when (joinState.value.status) {
            JoinStatus.NameUpdated, JoinStatus.Unstarted, JoinStatus.WaitingToJoin -> false
            JoinStatus.Joining, JoinStatus.JoinedTournament, JoinStatus.Leaving -> true
            JoinStatus.Joined -> !isPlayerInTournament
        }
        if (alreadyJoinedGame) {
            runCatching { logger.d { "connectToGame: exiting since already connected with status ${joinState.value.status}" } }.logException("dSafe")
            return
        }

        joinState.value = joinState.value.copy(status = JoinStatus.Joining)
        this.playerClient = playerClient
        scope.launch { joinGame(playerClient, username, location) }
    }

    /**
     * Cancels previous jobs, then creates the schedule, all-players and player-location clients
     * and stores each in its field for resetTrivia to deregister. It launches ten collectors.
     * handleEngineState and collectNewGames get newList itself, the same list later held as
     * gameJobs.
     */
    internal fun playGame(playerClient: TriviaClient.Player, gameDetails: GameDetails, scheduleId: Int, locationId: Int) {
        if (SecretManager.settings.triviaGameTesting) {
            val deepLinkRouteAlert = CustomAlert.TextInput(hideInput = false, message = "Time Elapsed in seconds",
                hint = "Question 6 Start - 334\n Question 7 Start - 563\nQuestion 12 Start - 870",
                negativeButton = DynamicButton("Nope", action = {}, style = ButtonStyles.Text),
                posText = "Set",
                posAction = {
                    engine.sync(it.toDoubleOrNull() ?: gameDetails.elapsedTime, true)
                }, title = "Force Trivia to Specific Time?")
            CoreNavigator.sendAlert(deepLinkRouteAlert)
        }

        resetGameJobs()
        val schedule = TriviaClient.Schedule(TriviaClientCreds.PlayerSchedule(scheduleId), locationId).also { scheduleClient = it }
        val playerAll = TriviaClient.PlayerAll(TriviaClientCreds.PlayerAll).also { playerAllClient = it }
        val playerLocation = TriviaClient.PlayerLocation(TriviaClientCreds.PlayerLocation(playerClient.creds.playerId, locationId)).also {
            playerLocationClient = it
        }

        val newList = mutableListOf<Job>()

        newList.add(scope.launch { collectConnectionState(this) })
        newList.add(scope.launch { startIrisConnections(this, schedule, playerAll, playerLocation) })
        newList.add(scope.launch { engine.currState.collect { handleEngineState(it, newGameJobs = newList) } })
        newList.add(scope.launch { collectNewGames(schedule, newList) })
        newList.add(scope.launch { collectShowQuestions(schedule) })
        newList.add(scope.launch { collectEndOfGame(playerClient, schedule) })
        newList.add(scope.launch { observeUserLocalRank(playerLocation) })
        newList.add(scope.launch { watchScheduleIdChanges(playerLocation, scheduleId) })
        newList.add(scope.launch { watchRestartTrivia(playerClient) })
        newList.add(scope.launch { watchRestartTriviaAll(playerAll) })

        gameJobs = newList
    }

    /**
     * resetGameData runs while currGame still holds the old game; assigning currGame then updates
     * the navbar. The engine is synced to the game's elapsed time and the player client to its
     * event index.
     */
    internal fun onJoinGame(game: GameDetails) {
        resetGameData()
        playerClient?.resetForNewGame()
        currGame = game
        engine.sync(game.elapsedTime, true)
        playerClient?.eventIndex = game.eventIndex
    }

    /**
     * Replaces the slot at questionNum - 1 (question 3 goes to index 2) and sends the whole list.
     * A questionNum outside 1..TOTAL_QUESTIONS makes removeAt throw.
     */
    private fun submitAnswer(answer: Answer) {
        runCatching { logger.d { "submitting answer $answer, currList $answerList" } }.logException("dSafe")
        val answerList = answerList.toMutableList()
        answerList.removeAt(answer.questionNum - 1)
        answerList.add(answer.questionNum - 1, answer)
        this.answerList = answerList
        playerClient?.submitAnswer(answerList) ?: showGameError(GameError.Disconnected)
    }

    //---- Tournament related functions ----
    fun joinTournament() { launchWithLoading { joinTournamentBlock() } }

    /**
     * Returns silently without a trivia device, without a device id or when user validation fails;
     * it connects the player only on success.
     */
    suspend fun joinTournamentSuspend() {
        val device = FeatureManager.triviaDevice ?: return
        val deviceId = device.deviceId?.toInt() ?: return
        if (!verifyUserValidation()) return
        tournamentMgr.joinTournament(deviceId).processFailureForTab().doSuccess { connectPlayerToTournament() }
    }

    /**
     * In a tournament only when the player details are TournamentPlayerDetails with Running
     * status; a missing client or location skips the connection.
     */
    internal fun connectPlayerToTournament() {
        isPlayerInTournament = tournamentMgr.tournamentPlayerDetails.value?.let { (it as? TournamentPlayerDetails)?.status == TournamentStatus.Running } ?: false
        playerClient?.let { it ->
            FeatureManager.location?.let { location ->
                connectToGame(it, user.value?.username.orEmpty(), location)
            }
        }
    }

    fun getSchedules() { scope.launch { getSchedulesBlock() } }
    fun getTournamentSchedule() { scope.launch { getTournamentScheduleBlock() } }
    fun getTournamentStandings() { scope.launch { tournamentMgr.getTournamentStandings().processFailureForTab() } }
    fun getTournamentScores() { scope.launch { tournamentMgr.getTournamentScores().processFailureForTab() } }
    fun getTournamentSummary() { scope.launch { tournamentMgr.getTournamentSummary().processFailureForTab() } }

    /**
     * On success, standings and scores are then fetched in their own coroutines.
     */
    suspend fun getTournamentPlayerDetails() {
        tournamentMgr.getTournamentPlayerDetails().processFailureForTab().doSuccess {
            tournamentPlayerDetailsBlock(it)
            getTournamentStandings()
            getTournamentScores()
        }
    }

    //---- Enums ----
    internal enum class JoinStatus {
        Unstarted, WaitingToJoin, Joining, Joined, NameUpdated, JoinedTournament, Leaving;

        /**
         * Only Joining, Joined and JoinedTournament count as connected; NameUpdated does not, so a
         * renamed player rejoins.
         */
        val isConnectedToGame get() = when (this) {
            Joining, Joined, JoinedTournament -> true
            Unstarted, WaitingToJoin, NameUpdated, Leaving -> false
        }
        val isLeaving get() = (this === Leaving)
    }

    /**
     * Titles and messages are resolved once, when the enum is first initialised.
     */
    enum class GameError(val title: String, val message: String) {
        DeviceOffline(CoreRes.strings.failedJoinTitle.local(), CoreRes.strings.triviaOfflineMessage.local(AppConfig.appTriviaName)),
        FailToJoinUser(CoreRes.strings.failedJoinTitle.local(), CoreRes.strings.disconnectedMessage.local()),
        Disconnected(CoreRes.strings.disconnectedTitle.local(), CoreRes.strings.disconnectedMessage.local())
    }

    /**
     * Failures go to processFailure only while the given tab is selected or the tournament join
     * screen is shown; the receiver is always returned for chaining.
     */
    internal fun <T> Completed<T>.processFailureForTab(tab: Tab = Tab.Tournament): Completed<T> {
        if (_selectedTab.value != tab && screen.value !is JoinTournamentScreen) return this
        processFailure(this)
        return this
    }
}
