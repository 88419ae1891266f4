package com.bradanix.garrorix

import android.app.Activity
import androidx.activity.ComponentActivity
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.card.CardPaymentMethod
import com.adyen.checkout.components.core.Address
import com.adyen.checkout.components.core.PaymentComponentData
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.adyen.AdyenStandIn

/**
 * Starts the app as Android starts it from the launcher, goes through the onboarding (allowing what it asks) to the
 * venue search, and signs [cred] in as the login sheet does (a new account first, with [signUp]); the activity.
 */
fun Screen.launchSignedIn(cred: LoginCred.AMI, signUp: Boolean = true): ComponentActivity {
    // Frames come at their vsync as the looper's clock goes on, as on a device: Robolectric's default runs the next
    // frame at once, so a screen with an endless animation (trivia's waiting screens) keeps one idle() for ever
    ShadowChoreographer.setPaused(true)
    val activity = launchPastOnboarding()
    val id = runBlocking { signUpAndSignIn(cred, signUp) }
    waitUntil("the user") { CoreNavigator.user.value?.playerId == id }
    return activity
}

/** Checks in at the seed venue [name] as a user does: its town in the search field, then a tap on the venue. */
fun Screen.checkInAt(activity: Activity, name: String) {
    type(activity.getString(R.string.doSearch), "Springfield")
    click(name)
    waitUntil("checked in at $name, its tabs") { FeatureManager.location?.name == name && "Music" in texts }
}


/** The stand-in's purchases of player [id] of item type [itemType] (payments have none). */
fun stubPurchases(id: Int, itemType: Int) =
    stubPlayer(id)["transactions"]!!.jsonArray.map { it.jsonObject }.filter { it["itemType"]?.jsonPrimitive?.int == itemType }

/**
 * Tournaments and arcade at the Red Lion Pub (stubs/backend/seed.json: a trivia TV with the running
 * "Winter Trivia Cup", and an arcade game named "Arcade"), through the screens against the stand-in. Each job runs in
 * a JVM of its own: the handlers are objects that outlive a test's app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameJobs {
    protected val screen = Screen()

    @After
    fun braintree() {
        StubBackend.admin("provider", """{"provider": "BRAINTREE"}""")
        AdyenStandIn.nextSubmit = null
    }
}

class GameJobsTournamentTest : GameJobs() {
    @Test
    fun aPlayerJoinsTheVenuesTournamentAndSeesItsStandingsAndHistory() {
        // The demo account: a tournament entry needs a validated account
        val activity = screen.launchSignedIn(LoginCred.AMI("demo@example.com", "Demo1234"), signUp = false)
        val me = CoreNavigator.user.value!!.playerId
        screen.checkInAt(activity, "Red Lion Pub")
        screen.click("Trivia")
        screen.click("Continue")
        screen.click("Skip and Play Now")

        // JOIN: the running tournament and its "Join Now" (transaction/purchasewithpayment)
        screen.click("JOIN")
        screen.waitFor("Winter Trivia Cup")
        screen.click("Join Now")
        screen.waitUntil("the stand-in's entry") { stubPurchases(me, 11).isNotEmpty() }
        assertEquals(501, stubPurchases(me, 11).single()["itemId"]!!.jsonPrimitive.int)

        // Back to the chooser, PLAY: the player plays as the tournament's entry; the Tournament tab shows the rank
        activity.onBackPressedDispatcher.onBackPressed()
        screen.click("PLAY")
        screen.waitUntil("playing in the tournament") { TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.JoinedTournament }
        screen.click("Tournament")
        screen.waitFor("Tournament Rank: 1")

        // The account's Tournament History: the tournament under In Progress, then its details with the rank (the
        // trivia tab, hidden behind the account, keeps showing its own card)
        screen.click("Account page")
        screen.click("Tournament History")
        screen.click("In Progress")
        screen.click("Winter Trivia Cup")
        screen.waitUntil("the tournament's details") { screen.texts.count { it == "Tournament Rank: 1" } == 2 }
    }
}

class GameJobsArcadeTest : GameJobs() {
    @Test
    fun aPlayerShortOfFundsAddsThemAndPlaysAnArcadeGame() {
        // The demo account (adding funds needs a validated one), short of the game's $1.00; it pays through Adyen
        StubBackend.admin("provider", """{"provider": "ADYEN"}""")
        val activity = screen.launchSignedIn(LoginCred.AMI("demo@example.com", "Demo1234"), signUp = false)
        val me = CoreNavigator.user.value!!.playerId
        StubBackend.admin("wallet", """{"playerId": $me, "balance": 50}""")
        screen.checkInAt(activity, "Red Lion Pub")
        // The venue's tutorials first (while one shows, the other tabs are locked), then the Arcade tab
        screen.click("Next")
        screen.click("OK")
        screen.click("Arcade")
        screen.waitFor("$0.50")

        // The game "Arcade" in All Games, its first price, Play Now: "Insufficient Funds", whose Add Funds opens the Funds tab
        screen.waitFor("All Games")
        screen.click("Arcade")
        screen.waitFor("One game")
        screen.click("Play Now")
        screen.waitFor("Insufficient Funds")
        screen.click("Add Funds")
        screen.waitUntil("the shopper's payment methods") { AdyenDropInHandler.paymentMethodResponse.value != null }

        // $5 paid with a new card in the drop-in (the billing stand-in set to pay for it); the receipt's Play Now buys the game
        screen.click("$5")
        StubBackend.admin("payments", """{"pay": true}""")
        try {
            AdyenStandIn.nextSubmit = CardComponentState(PaymentComponentData(CardPaymentMethod(brand = "visa"), Address("12345")))
            screen.click("Select Payment Method")
            screen.waitFor("Transaction Successful")
        } finally {
            StubBackend.admin("payments", """{"pay": false}""")
        }
        screen.click("Play Now")
        screen.waitUntil("the game bought") { stubPurchases(me, 40).isNotEmpty() }
        val bought = stubPurchases(me, 40).single()
        assertEquals("7002", bought["destinationDeviceId"]!!.jsonPrimitive.content)
        assertEquals(100, bought["amount"]!!.jsonPrimitive.int)
        assertEquals(50 + 500 - 100, stubPlayer(me)["wallet"]!!.jsonPrimitive.int)
        // The game's receipt, on the Arcade tab
        screen.click("Arcade")
        screen.waitFor("Your game is ready!")

        // Done: the game under My Recents (transaction/v3/get)
        screen.click("Done")
        screen.waitFor("My Recents")
    }
}
