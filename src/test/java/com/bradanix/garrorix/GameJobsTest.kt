package com.bradanix.garrorix

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.TournamentStatus
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.GameHandler
import com.bradanix.core_kmm.barlink.viewmodel.GameScreen
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.local
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Jobs A20 (tournaments) and A21 (arcade) at the Red Lion Pub (stubs/backend/seed.json: a trivia TV and an arcade
 * game) through the handlers' own screens and buttons, called as the trivia, arcade and account screens call them,
 * against the stand-in. Each job runs in a JVM of its own: the handlers are objects that outlive a test's app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameJobs : Waiting {
    protected val koin get() = GlobalContext.get()
    protected val redLion = 1002

    @After
    fun stop() {
        CoreNavigator.alert.value?.close()
    }

    override val details get() = "trivia ${TriviaHandler.screen.value}, games ${GameHandler.screen.value}, " +
        "account ${AccountHandler.screen.value}, alert ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}"

    /** Signs in as the login sheet does; returns the player id. */
    protected fun signIn(cred: LoginCred.AMI, register: Boolean): Int = runBlocking {
        val id = signUpAndSignIn(cred, signUp = register)
        waitUntil("the user") { CoreNavigator.user.value?.playerId == id }
        id
    }

    /** Checked in at the Red Lion Pub (as a tap on it in the venue list), then its [tab]. */
    protected fun checkInAt(tab: Tab) = runBlocking {
        assertTrue(koin.get<LocationRepo>().checkIn(redLion, LocationSource.UNKNOWN) is Success)
        waitUntil("the venue's tabs") { FeatureManager.location?.id == redLion && tab in CheckedInHandler.availableTabs.value }
        // the check-in restarts trivia at the venue first
        waitUntil("trivia at the venue") { TriviaHandler.joinState.value.locationId == redLion && !TriviaHandler.joinState.value.status.isLeaving }
        waitUntil("the $tab tab") {
            if (CoreNavigator.alert.value == null && CheckedInHandler.selectedTab.value != tab) CheckedInHandler.selectTab(tab, fromUser = true)
            CheckedInHandler.selectedTab.value == tab
        }
    }

    protected fun stubPlayer(id: Int): JsonObject =
        Json.parseToJsonElement(StubBackend.admin("state")).jsonObject["players"]!!.jsonObject["$id"]!!.jsonObject

    /** The stand-in's purchases of player [id] of item type [itemType]. */
    protected fun stubPurchases(id: Int, itemType: Int) = stubPlayer(id)["transactions"]!!.jsonArray.map { it.jsonObject }
        .filter { it["itemType"]!!.jsonPrimitive.int == itemType }
}

class GameJobsA20Test : GameJobs() {
    @Test
    fun a20_aPlayerJoinsTheVenuesTournamentAndSeesItsStandingsAndHistory() {
        // The demo account: a tournament entry needs a validated account
        val me = signIn(LoginCred.AMI("demo@example.com", "Demo1234"), register = false)
        checkInAt(Tab.Trivia)
        try {
            // Welcome → nickname ("skip and play now") → the tournament chooser, since a tournament is running
            waitUntil("the welcome screen") { TriviaHandler.screen.value is TriviaScreen.WelcomeTriviaScreen }
            (TriviaHandler.screen.value as TriviaScreen.WelcomeTriviaScreen).screenData.buttons.first().action()
            waitUntil("the nickname screen") { TriviaHandler.screen.value is TriviaScreen.UsernameScreen }
            (TriviaHandler.screen.value as TriviaScreen.UsernameScreen).data.buttons[1].action()
            waitUntil("the tournament chooser") { TriviaHandler.screen.value is TriviaScreen.TournamentChooserScreen }

            // JOIN: the tournament's card with its "Join now" button
            (TriviaHandler.screen.value as TriviaScreen.TournamentChooserScreen).joinClickAction()
            waitUntil("the join screen") { TriviaHandler.screen.value is TriviaScreen.JoinTournamentScreen }
            val mgr = TriviaHandler.tournamentMgr
            waitUntil("the tournament's details") { mgr.tournamentPlayerDetails.value != null }
            assertEquals("Winter Trivia Cup", mgr.tournamentPlayerDetails.value!!.name)
            assertEquals(false, mgr.tournamentPlayerDetails.value!!.playerStatus.joined)
            assertEquals(emptyList<JsonObject>(), stubPurchases(me, 11))
            (TriviaHandler.screen.value as TriviaScreen.JoinTournamentScreen).clickAction()

            // Paid with transaction/purchasewithpayment: the stand-in has the entry, the app the player in the tournament
            waitUntil("the stand-in's entry") { stubPurchases(me, 11).isNotEmpty() }
            assertEquals(501, stubPurchases(me, 11).single()["itemId"]!!.jsonPrimitive.int)
            waitUntil("the player in the tournament") { TriviaHandler.isPlayerInTournament }

            // Back (the join screen's arrow): trivia starts again and the player, entered, plays as a tournament entry
            TriviaHandler.navBar.value.onClickBack!!.invoke()
            waitUntil("playing in the tournament", 30_000) { TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.JoinedTournament }
            assertTrue(TriviaHandler.isPlayerInTournament)

            // The Tournament tab: the player's rank and the standings
            TriviaHandler.onClickTab(TriviaScreen.Tab.Tournament)
            waitUntil("the standings with the player") {
                mgr.tournamentPlayerDetails.value?.playerStatus?.joined == true &&
                    mgr.tournamentStandings.value?.standings.orEmpty().any { it.playerId == me }
            }
            assertEquals(1, mgr.tournamentPlayerDetails.value!!.playerStatus.currentRank)
        } finally {
            CheckedInHandler.selectTab(Tab.Music)
            TriviaHandler.resetTrivia()
            waitUntil("trivia left") { TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.Unstarted }
        }

        // The account's tournament history: the running tournament under "in progress", then its details
        AccountHandler.resetScreenState()
        AccountHandler.onShow()
        waitUntil("the tournament history entry") { AccountHandler.personalList.value.any { it.title == CoreRes.strings.tournament_history.local() } }
        AccountHandler.personalList.value.first { it.title == CoreRes.strings.tournament_history.local() }.action()
        waitUntil("the tournament history") { AccountHandler.screen.value is AccountScreen.TournamentHistory }
        val history = (AccountHandler.screen.value as AccountScreen.TournamentHistory).tournamentSummaryList
        waitUntil("the history's tournaments") { history.value.isNotEmpty() }
        val running = history.value.single { it.status == TournamentStatus.Running }
        assertEquals("Winter Trivia Cup", running.name)
        assertTrue(running.playerStatus.joined)
        AccountHandler.updateTournamentId(running.tournamentId)
        waitUntil("the tournament's details") { AccountHandler.screen.value == AccountScreen.TournamentDetails }
        val account = AccountHandler.tournamentMgr
        assertEquals(running.tournamentId, account.tournamentPlayerDetails.value!!.tournamentId)
        assertEquals(listOf(me), account.tournamentStandings.value!!.standings.map { it.playerId })
        assertEquals(running.tournamentId, account.tournamentScores.value!!.tournamentId)
        runBlocking { koin.get<LocationRepo>().checkOut() }
    }
}

class GameJobsA21Test : GameJobs() {
    @Test
    fun a21_aPlayerStartsAnArcadeGamePaidWithCredits() {
        val me = signIn(LoginCred.AMI("arcade${System.currentTimeMillis()}@example.com", "Arcade123"), register = true)
        StubBackend.admin("wallet", """{"playerId": $me, "balance": 150}""")
        runBlocking { koin.get<UserRepo>().loadUser() }
        waitUntil("the balance") { CoreNavigator.user.value?.wallets?.any { it.balance == 150 } == true }
        checkInAt(Tab.Arcade)

        // The games list → the game → "Play now" (its first price: one game, 100)
        waitUntil("the venue's games") { GameHandler.gamesList.value.isNotEmpty() }
        val game: Device.Game = GameHandler.gamesList.value.single()
        assertEquals("7002", game.deviceId)
        GameHandler.onClickGame(game)
        waitUntil("the game's screen") { GameHandler.screen.value is GameScreen.GameSelectedScreen }
        (GameHandler.screen.value as GameScreen.GameSelectedScreen).data.buttons.first().action()

        // transaction/v4/purchase: the receipt, the credits taken, the game started
        waitUntil("the receipt") { GameHandler.screen.value is GameScreen.ReceiptScreen || GameHandler.screen.value is GameScreen.InstructionsScreen }
        val bought = stubPurchases(me, 40).single()
        assertEquals("7002", bought["destinationDeviceId"]!!.jsonPrimitive.content)
        assertEquals(100, bought["amount"]!!.jsonPrimitive.int)
        assertEquals(50, stubPlayer(me)["wallet"]!!.jsonPrimitive.int)
        waitUntil("the balance after the game") { CoreNavigator.user.value?.wallets?.any { it.balance == 50 } == true }

        // Recently played (transaction/v3/get), as a pull to refresh reloads it
        (GameHandler.screen.value as? GameScreen.ReceiptScreen)?.data?.buttons?.first()?.action()
        GameHandler.pullToRefreshAction()
        waitUntil("recently played") { runBlocking { withTimeoutOrNull(100) { GameHandler.recentGamesList.first() } } == listOf(game) }
        runBlocking { koin.get<LocationRepo>().checkOut() }
    }
}
