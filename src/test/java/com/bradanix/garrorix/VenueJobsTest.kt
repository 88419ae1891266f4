package com.bradanix.garrorix

import android.app.Activity
import androidx.activity.ComponentActivity
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.shared.util.local
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app as [startSignedIn] started it: its activity and the stand-in's record of the account. */
class Started(val activity: Activity, private val playerId: Int) {
    fun player(): JsonObject = stubPlayer(playerId)

    /** The system's back button. */
    fun back() = (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
}

/**
 * Signs up and signs in a new account [name]…@example.com with [cents] in its wallet (setup), then starts the app
 * from its launcher and goes through the onboarding to the venue search, allowing the permissions it asks.
 */
fun Screen.startSignedIn(name: String, cents: Int = 0): Started {
    val email = "$name${System.currentTimeMillis() % 1_000_000_000}@example.com"
    val playerId = runBlocking {
        signUpAndSignIn(LoginCred.AMI(email, "Venue1234")).also {
            StubBackend.admin("wallet", """{"playerId": $it, "balance": $cents}""")
            GlobalContext.get().get<UserRepo>().loadUser()
        }
    }
    return Started(launchPastOnboarding(), playerId)
}

/**
 * Finding venues and checking in through the venue search (LocationSearchApp, LocationListWidget /
 * LocationInformationWidget), the checked-in screen's top bar and the switch-venue sheet, against the stand-in.
 * Robolectric has no device location, so venues are found by name.
 */
@RunWith(RobolectricTestRunner::class)
abstract class VenueJobs {
    protected val screen = Screen()

    protected fun searchFor(name: String) = screen.type(CoreRes.strings.doSearch.local(), name)

    /** Waits until a text that is exactly [text] shows. */
    protected fun waitForExactly(text: String) = screen.waitUntil("\"$text\" exactly") { text in screen.texts }

    /** Waits for the checked-in screen of [venue] (no sheet over it): its name on top, the tabs of its devices below. */
    protected fun waitForVenue(venue: String) = screen.waitUntil("the checked-in screen of $venue") {
        screen.texts.containsAll(listOf(venue, "Music", "Trivia", "Arcade", "Funds")) && CoreRes.strings.viewMore.local() !in screen.texts
    }
}

class VenueJobsFindVenuesTest : VenueJobs() {
    @Test
    fun venuesAreFoundByNameAndListedAsRecentAndFavourite() {
        val app = screen.startSignedIn("venues7")

        // By name: only the named venue; its heart makes it a favourite (favorites/locations/set)
        searchFor("Blue Note")
        screen.waitFor("Blue Note Tavern")
        assertFalse(screen.texts.any { "Red Lion" in it })
        screen.click("Not Favorite")
        waitForExactly("Favorite")
        assertEquals("[1001]", app.player()["favVenues"].toString())
        screen.click(CoreRes.strings.favorites.local())
        screen.waitUntil("the Favorites tab") { "Blue Note Tavern" in screen.texts && "Search" !in screen.texts }

        // A tap on it checks in; out again through the venue's sheet, it is on the Recent tab
        screen.click("Blue Note Tavern")
        waitForVenue("Blue Note Tavern")
        assertEquals("1001", app.player()["checkedIn"]?.jsonPrimitive?.content)
        screen.click("Blue Note Tavern")
        screen.click(CoreRes.strings.viewMore.local())
        screen.waitFor(CoreRes.strings.locationSearchNavBarSubtitle.local())
        screen.click(CoreRes.strings.recent.local())
        screen.waitUntil("the Recent tab") { "Blue Note Tavern" in screen.texts && "Search" !in screen.texts }

        // Its heart asks first, then unmarks it
        screen.click("Favorite")
        screen.click(CoreRes.strings.confirm.local())
        waitForExactly("Not Favorite")
        assertEquals("[]", app.player()["favVenues"].toString())
    }
}

class VenueJobsCheckInTest : VenueJobs() {
    @Test
    fun aUserChecksInSwitchesVenueAndChecksOut() {
        val app = screen.startSignedIn("venues8")
        val checkedIn = { app.player()["checkedIn"]?.jsonPrimitive?.content }

        // A tap on the venue in the list: checked in, the checked-in screen with the tabs of its devices
        searchFor("Springfield")
        screen.click("Red Lion Pub")
        waitForVenue("Red Lion Pub")
        assertEquals("1002", checkedIn())

        // The venue's name opens the switch-venue sheet; its "View More" checks out, back to the search
        screen.click("Red Lion Pub")
        screen.click(CoreRes.strings.viewMore.local())
        screen.waitFor(CoreRes.strings.locationSearchNavBarSubtitle.local())
        screen.waitUntil("checked out") { checkedIn() == "null" }

        // In at the Blue Note, then its sheet lists the recent venues: a tap on the Red Lion switches there
        screen.click("Blue Note Tavern")
        waitForVenue("Blue Note Tavern")
        assertEquals("1001", checkedIn())
        screen.click("Blue Note Tavern")
        screen.click("Red Lion Pub")
        waitForVenue("Red Lion Pub")
        assertEquals("1002", checkedIn())
    }
}
