/*
 * Runs the arcade part of the app as one shared handler: it keeps the games of the current
 * location, the chosen game and pricing option, and the ids of recently bought games in state
 * flows that screens observe. Location updates fill the games list, and user login fills the
 * recent ids. Picking a game leads to the game screen, whose play button runs the purchase. The
 * purchase needs sign-in, then passes a funds check, and then either shows an alert or sends the
 * purchase to the repository. A successful purchase leads to an instructions or receipt screen,
 * while a failure shows an alert for its server code. Deep links wait for the games list and then
 * select a game by id.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.GameInstructions
import com.bradanix.core_kmm.barlink.data.GamePricing
import com.bradanix.core_kmm.barlink.data.LocationState
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.getImageDesc
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PurchaseRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.onClickAccount
import com.bradanix.core_kmm.barlink.util.onClickMore
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.asList
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object GameHandler : MyNavigationScreenHandler<GameScreen>(defaultScreen = GameScreen.GamesListScreen), KoinComponent {
    /**
     * Injected lazily through Koin, so each repository is looked up on first use, not when the
     * object is created.
     */
    private val purchaseRepo: PurchaseRepo by inject()
    private val localeHandler: BaseLocaleHandler by inject()
    private val locationRepo: LocationRepo by inject()
    private val userRepo: UserRepo by inject()

    init {
        initialize()
    }

    private val _selectedGame = MutableStateFlow<Device.Game?>(null)
    val selectedGame = _selectedGame.asStateFlow()

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex = _selectedIndex.asStateFlow()

    private val _gameInstructions = MutableStateFlow<GameInstructions?>(null)
    val gameInstructions = _gameInstructions.asStateFlow()

    private val _gamesList = MutableStateFlow<List<Device.Game>>(emptyList())
    val gamesList = _gamesList.asStateFlow()

    /**
     * Device ids of recently bought games, without duplicates; a purchase made here puts its id
     * first, and login or refresh reloads the ids from the transactions.
     */
    private val _recentGameIds = MutableStateFlow<List<String>>(emptyList())

    // Recent ids resolved against the current games list, keeping the order of the ids
    val recentGamesList = combine(_gamesList, _recentGameIds) { al, rg -> rg.mapNotNull { id -> al.find { it.deviceId == id } } }

    /**
     * Pricing entry at selectedIndex for the selected game; it is null when no game is selected,
     * the game has no pricing, or the index is out of range (index 3 of a 3-entry list gives
     * null).
     */
    val selectedOption: GamePricing?
        get() = selectedGame.value?.pricing?.getOrNull(selectedIndex.value)

    /**
     * On CheckIn the screen state and selection are cleared first, so a new venue starts without a
     * game selected. CheckIn and Updated then replace the list with the location's game devices,
     * but only when at least one of them has a non-empty name; otherwise the old list stays.
     */
    override fun onLocationStateChanged(state: LocationState) {
        super.onLocationStateChanged(state)
        if(state is LocationState.CheckIn) resetDataForLocation()
        (
            (state as? LocationState.CheckIn)?.location
                ?: (state as? LocationState.Updated)?.location
            )
            ?.let { location ->
                location.devices.filterIsInstance<Device.Game>()
                    .let { games ->
                        // Only take the list when at least one game has a name
                        games.takeIf { list ->
                            list.any { it.deviceName.isNotEmpty() }
                        }
                    }.let { games ->
                        games?.let { list ->
                            _gamesList.value = list
                            // Re-resolves the selection by id against the new list so it points at
                            // the fresh game object; it becomes null if the game is gone, and it
                            // stays null right after a CheckIn reset.
                            _selectedGame.value = list.find { it.deviceId == selectedGame.value?.deviceId }
                        }
                    }
            }
    }

    /**
     * Not range-checked here; selectedOption returns null for an index outside the pricing list.
     */
    fun updateSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    /**
     * Built anew on each access, so header image and title follow whichever game is selected when
     * navigate is called.
     */
    private val gameSelectedScreen
        get() = _selectedGame.value.let { selectedGame ->
            GameScreen.GameSelectedScreen(
                DynamicScreenData(
                    headerImage = selectedGame?.getImageDesc(),
                    title = this.selectedGame.value?.deviceName.orEmpty(),
                    buttons = listOf(
                        DynamicButton(
                            title =  CoreRes.strings.play_now.local(),
                            action = {
                                purchaseGame()
                            }
                        ),
                        DynamicButton(
                            title = CoreRes.strings.choose_different_game.local(),
                            style = ButtonStyles.Text,
                            action = {
                                navigate(GameScreen.GamesListScreen)
                            }
                        )
                    )
                )
            )
        }

    /**
     * The Done button clears the screen state; the instructions themselves are exposed through
     * gameInstructions.
     */
    private val instructionsScreen
        get() = GameScreen.InstructionsScreen(
            DynamicScreenData(
                buttons = DynamicButton(title = CoreRes.strings.done.local(), action = {
                    resetScreenState()
                }).asList()
            )
        )

    private val receiptScreen
        get() = GameScreen.ReceiptScreen(
            DynamicScreenData(
                headerImage = _selectedGame.value?.getImageDesc(),
                title = CoreRes.strings.receipt_thankyou.local(),
                message = CoreRes.strings.game_ready.local(),
                buttons = DynamicButton(title = CoreRes.strings.done.local(), action = {
                    resetScreenState()
                }).asList()
            )
        )

    /**
     * A game that can't be interacted with only shows the unavailable alert and leaves the current
     * selection untouched; otherwise the option index goes back to the first pricing entry.
     */
    fun onClickGame(game: Device.Game) {
        if(game.canInteract) {
            _selectedGame.value = game
            updateSelectedIndex(0)
            navigate(gameSelectedScreen)
        } else showGameUnavailableMessage()
    }

    private fun resetDataForLocation() {
        resetScreenState()
        _selectedGame.value = null
        _selectedIndex.value = 0
    }

    /**
     * A pull-to-refresh shows a spinner; any other load shows the inline loading state.
     */
    fun loadGamesList(isRefreshing: Boolean = false) {
        launchWithLoading(status = if(isRefreshing) LoadingStatus.Spinner else LoadingStatus.Inline) {
            loadGamesListBlock()
        }
    }

    /**
     * With no current location the navbar is left as it was. The balance shown is the user's
     * balance in the location currency plus the location's cash promo balance (0 when null), so
     * 5.00 plus 2.50 shows as 7.50. The balance is empty when there is no user, and the back
     * action appears only on the game screen.
     */
    override fun updateNavbar(screen: GameScreen) {
        val location = FeatureManager.location ?: return
        _navBar.value = NavBar(
            location.name,
            user.value?.let { u -> localeHandler.displayMoney(u.getBalance(location.currency) + location.cashPromoBalance.orZero(), location.currency) } ?: "",
            if(screen is GameScreen.GameSelectedScreen) ::onBackClick else null,
            onClickMore,
            onClickAccount
        )
    }

    /**
     * Nothing happens unless requireAuth passes for the PlayGame source.
     */
    private fun purchaseGame() {
        if(CoreNavigator.requireAuth(true, LoginClickSource.PlayGame)) {
            selectedGame.value?.let { selectedGame ->
                selectedOption?.let { selectedOption ->
                    launchWithLoading {
                        // When the funds check returns an alert, that alert is sent and the
                        // purchase waits; its callback later buys the purchase it hands back
                        // through fundsAlertBlock. A null result means the purchase goes ahead
                        // right away.
                        Purchase.Game(selectedGame, selectedOption, localeHandler).let { purchase ->
                            FundsHandler.checkFundsForPurchase(purchase = purchase) { fundsPurchase ->
                                launchWithLoading {
                                    fundsAlertBlock(purchase = fundsPurchase)
                                }
                            }?.let { alert ->
                                CoreNavigator.sendAlert(alert)
                            } ?: run {
                                doPurchase(purchase)
                            }
                        }
                    }
                }
            } ?: let {
                // Reached when no game is selected or selectedIndex has no pricing option.
                alertInvalid()
            }
        }
    }

    /**
     * Its OK button goes back a screen as well as closing the alert.
     */
    private fun alertInvalid() {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = CoreRes.strings.error.local(),
                message = CoreRes.strings.error_general_message.local(),
                positiveButton = DynamicButton(title = CoreRes.strings.ok.local(), action = { onBackClick() })
            )
        )
    }

    /**
     * Only the first emission of the purchase flow is handled. On failure, funds are refreshed in
     * a separate coroutine and the list is reloaded. The result is matched to a ServerResultCode
     * by id, with UNKNOWN when no code matches.
     */
    private suspend fun doPurchase(purchase: Purchase.Game) {
        purchaseRepo.purchase(listOf(purchase)).first().processWith<BaseFailure<*>>(
            { failure ->
                scope.launch { userRepo.getPlayerFunds() }
                loadGamesList()
                ((failure.error as PurchaseResponse.Failure).result).let { result ->
                    (ServerResultCode.entries.find { it.id == result } ?: ServerResultCode.UNKNOWN).let { code ->
                        CoreNavigator.sendAlert(code.toAlert())
                    }
                }
            },
            { response ->
                _recentGameIds.value = buildList {
                    // The bought game goes first, and distinct keeps the first occurrence: with
                    // [b, a], buying a gives [a, b, a], then [a, b].
                    add(purchase.game.deviceId)
                    addAll(_recentGameIds.value)
                }.distinct()
                (response as? PurchaseTracker.Normal)?.let { normal ->
                    val instructions = normal.receipt.gameInstructions
                    // Instructions are kept only if they have images or text; when both are null
                    // or empty the value becomes null.
                    _gameInstructions.value = instructions.takeIf { !(it?.images.isNullOrEmpty() && it?.text.isNullOrEmpty()) }
                }
                // Null instructions lead to the receipt screen; otherwise the instructions screen
                // is shown.
                if(gameInstructions.value == null) navigate(receiptScreen)
                else navigate(instructionsScreen)
            }
        )
    }

    private fun loadRecentGamesList() {
        launchWithLoading {
            // Only the first page of arcade game transactions is read. Only successfully completed
            // purchases count, and their destination device ids are deduplicated keeping the first
            // occurrence.
            userRepo.getTransactions(page = 1, purchaseType = Transaction.Purchase.Type.AC_GAME).doSuccess {
                _recentGameIds.value = it.filterIsInstance<Transaction.Purchase>().filter { it.itemStatus == Transaction.Purchase.Status.COMPLETE_SUCCESS }.map { it.destinationDeviceId }.distinct()
            }
        }
    }

    override fun onUserStateChanged(state: UserState) {
        super.onUserStateChanged(state)
        // Recent games are loaded only on login.
        if (state is UserState.Login) loadRecentGamesList()
    }

    fun navigateAction(action: NavAction.GoToArcade) {
        // Logging is wrapped so an error while building the message is logged instead of thrown.
        runCatching {
            logger.d { "$TAG navigateAction navAction: $action" }
        }.logException("dSafe")
        // A link that arrives before the games are loaded is held until the list first has games;
        // if it never does, the coroutine keeps waiting.
        scope.launch {
            // Wait until the games list has been loaded
            gamesList.first { it.isNotEmpty() }
            navigateActionBlock(navAction = action)
        }
    }

    // A reload of the location details brings a fresh games list through onLocationStateChanged.
    private suspend fun loadGamesListBlock() {
        locationRepo.loadLocationDetails()
    }

    // Called back once funds were added, so the same game purchase goes ahead.
    private suspend fun fundsAlertBlock(purchase: Purchase) {
        doPurchase(purchase as Purchase.Game)
    }

    // A link without a game id stays on the games list; an unknown id shows the unavailable message.
    private fun navigateActionBlock(navAction: NavAction.GoToArcade) {
        val gameId = navAction.gameId ?: return
        // A matched game still goes through onClickGame, so the canInteract check applies to deep
        // links too.
        gamesList.value.find { it.deviceId == gameId }?.let { onClickGame(it) } ?: showGameUnavailableMessage()
    }

    private fun showGameUnavailableMessage() {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = CoreRes.strings.error.local(),
                message = CoreRes.strings.game_unavailable_message.local()
            )
        )
    }

    /**
     * Starts both loads at once, each with its own loading state; only the games list uses the
     * spinner.
     */
    fun pullToRefreshAction() {
        loadGamesList(true)
        loadRecentGamesList()
    }
}
