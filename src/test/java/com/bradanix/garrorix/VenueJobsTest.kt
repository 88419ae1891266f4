package com.bradanix.garrorix

import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs A7 and A8 through the venue search's and the checked-in screen's handlers, called as their screens call them
 * (LocationSearchApp, LocationListWidget / LocationInformationWidget, SwitchVenueBottomSheet), against the stand-in.
 * Robolectric has no device location, so venues are found by name.
 */
@RunWith(RobolectricTestRunner::class)
abstract class VenueJobs : Waiting {
    protected val search = LocationSearchHandler

    /**
     * A new account, signed in as the login sheet does it. The handlers are objects, so they outlive the app of one
     * test in the test JVM (each test starts a new MyApp and Koin): they keep the first test's sign-in.
     */
    protected fun signIn(): String = search.user.value?.email ?: runBlocking {
        val cred = LoginCred.AMI("venues${System.currentTimeMillis()}@example.com", "Venue1234")
        signUpAndSignIn(cred)
        waitUntil("the user") { search.user.value?.email == cred.loginId }
        cred.loginId
    }

    /** Where the stand-in has [email] checked in (null: nowhere). */
    protected fun serverCheckedIn(email: String) = Json.parseToJsonElement(StubBackend.admin("state")).jsonObject["players"]!!
        .jsonObject.values.map { it.jsonObject }.first { it["email"]!!.jsonPrimitive.content == email }["checkedIn"]!!.jsonPrimitive.intOrNull

    override val details get() = "search ${search.search.value.map { it.name }}, recent ${search.recent.value.map { it.name }}, " +
        "favourites ${search.favorites.value.map { it.name }}, location ${FeatureManager.location?.name}, " +
        "tabs ${CheckedInHandler.availableTabs.value}, alert ${CoreNavigator.alert.value}"

    /** The search field's "done": the search tab's results for [name]. */
    protected fun searchFor(name: String, expected: String): LocationInfo {
        search.onSearch(name)
        waitUntil("\"$expected\" found for \"$name\"") { search.search.value.any { it.name == expected } }
        return search.search.value.first { it.name == expected }
    }
}

class VenueJobsA7Test : VenueJobs() {
    @Test
    fun a7_venuesAreFoundByNameAndListedAsRecentAndFavourite() {
        signIn()
        assertEquals(emptyList<LocationInfo>(), search.favorites.value)

        // Search by name: only the named venue; by town: both of its venues
        val redLion = searchFor("Red Lion", "Red Lion Pub")
        assertEquals(listOf("Red Lion Pub"), search.search.value.map { it.name })
        assertFalse(redLion.isFavorite)
        searchFor("Springfield", "Blue Note Tavern")
        assertEquals(setOf("Blue Note Tavern", "Red Lion Pub"), search.search.value.map { it.name }.toSet())

        // The heart of a venue in the list marks it favourite (favorites/locations/set)
        val blueNote = search.search.value.first { it.name == "Blue Note Tavern" }
        assertTrue(search.toggleFavoriteStatus(blueNote))
        search.updateTab(LocationSearchScreen.Tabs.Favorites)
        waitUntil("Blue Note Tavern a favourite") {
            search.favorites.value.map { it.name } == listOf("Blue Note Tavern") &&
                search.search.value.first { it.name == "Blue Note Tavern" }.isFavorite
        }

        // A venue checked in from the list shows on the Recent tab, with its heart
        search.onClickLocation(blueNote, LocationSource.NEARBY)
        waitUntil("checked in at Blue Note Tavern") { FeatureManager.location?.id == blueNote.id }
        BottomSheet.Location.screenData.buttons.first().action()     // "View more": back to the search, checked out
        waitUntil("checked out") { FeatureManager.location == null }
        search.updateTab(LocationSearchScreen.Tabs.Recent)
        search.refreshRecent()
        waitUntil("Blue Note Tavern recent") { search.recent.value.firstOrNull()?.name == "Blue Note Tavern" }
        assertTrue(search.recent.value.first().isFavorite)

        // The heart of a favourite asks first, then unmarks it
        assertFalse(search.toggleFavoriteStatus(search.favorites.value.single().copy(isFavorite = true)))
        waitUntil("the confirmation") { CoreNavigator.alert.value != null }
        CoreNavigator.alert.value!!.posBtn.action()
        waitUntil("no favourites") { search.favorites.value.isEmpty() && !search.recent.value.first().isFavorite }
    }
}

class VenueJobsA8Test : VenueJobs() {
    @Test
    fun a8_aUserChecksInSeesTheVenuesTabsSwitchesVenueAndChecksOut() {
        val email = signIn()
        val redLion = searchFor("Springfield", "Red Lion Pub")
        val blueNote = search.search.value.first { it.name == "Blue Note Tavern" }

        // A tap on the venue in the list: checked in, the checked-in screen with the tabs of its devices
        assertTrue(search.onClickLocation(redLion, LocationSource.NEARBY))
        waitUntil("the Red Lion's tabs") {
            FeatureManager.location?.id == redLion.id && CheckedInHandler.availableTabs.value == listOf(Tab.Music, Tab.Trivia, Tab.Arcade, Tab.Funds)
        }
        waitUntil("the Music tab") { CheckedInHandler.selectedTab.value == Tab.Music }
        assertTrue(FeatureManager.hasJukebox && FeatureManager.hasTrivia && FeatureManager.hasArcade && FeatureManager.hasPayment)

        // Out to the search ("View more"), then into the Blue Note
        BottomSheet.Location.screenData.buttons.first().action()
        waitUntil("checked out of the Red Lion") { FeatureManager.location == null }
        assertTrue(search.onClickLocation(blueNote, LocationSource.NEARBY))
        waitUntil("checked in at the Blue Note") { FeatureManager.location?.id == blueNote.id && CheckedInHandler.selectedTab.value == Tab.Music }

        // The switch-venue sheet lists the recent venues; a tap on the Red Lion checks in there
        waitUntil("the sheet's venues") { BottomSheet.Location.locationButtons.value.map { it.second.title }.toSet() == setOf("Blue Note Tavern", "Red Lion Pub") }
        val (enabled, redLionButton) = BottomSheet.Location.locationButtons.value.first { it.second.title == "Red Lion Pub" }
        assertTrue(enabled)
        CheckedInHandler.selectTab(Tab.Arcade, fromUser = true)
        redLionButton.action()
        waitUntil("switched to the Red Lion") {
            FeatureManager.location?.id == redLion.id && CheckedInHandler.selectedTab.value == Tab.Music &&
                CheckedInHandler.availableTabs.value == listOf(Tab.Music, Tab.Trivia, Tab.Arcade, Tab.Funds)
        }
        assertEquals(redLion.id, serverCheckedIn(email))

        // Check out: the sheet's "View more" leaves the venue for the search
        BottomSheet.Location.screenData.buttons.first().action()
        waitUntil("checked out") { FeatureManager.location == null }
        waitUntil("the server's check-out") { serverCheckedIn(email) == null }
    }
}
