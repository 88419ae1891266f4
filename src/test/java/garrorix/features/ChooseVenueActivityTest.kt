package garrorix.features

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import garrorix.features.ModularScreen.clickRowIn
import garrorix.features.ModularScreen.clickText
import garrorix.features.ModularScreen.row
import garrorix.features.ModularScreen.rowTexts
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.signUp
import garrorix.features.ModularScreen.standInPlayer
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.textsOf
import garrorix.features.ModularScreen.waitFor
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.features.choose_venue.fragments.FavoriteLocationsFragment
import garrorix.features.choose_venue.fragments.RecentLocationsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A signed-up player opens the choose-venue screen by its intent action, searches the stand-in's venues by
 * a town's name, marks one a favourite, finds it on the "Favorites" page, picks it there (the checked-in screen opens
 * and checks in), and, back on the screen, finds it on the "Recent" page.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseVenueActivityTest {
    private val action = "com.bradanix.garrorix.choose_venue.OPEN"

    @Test
    fun searchFavouritePickAndRecentVenue() {
        val email = "venues${System.nanoTime()}@example.com"
        signUp(email, "Secret123")
        var activity = start<ChooseVenueActivity>(action)

        // the venue field of the nearby page: a town's name, then search on the keyboard
        val venueName = activity.shown<EditText>(R.id.et_search_venue_name)
        venueName.setText("Springfield")
        venueName.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = waitFor({ "the venues of Springfield: ${activity.rowTexts()}" }) {
            activity.rowTexts().takeIf { "Blue Note Tavern" in it && "Red Lion Pub" in it }
        }
        assertTrue(found.toString(), "Harbor Lights Bar" !in found)

        // the heart of the Blue Note Tavern's row, then the "Favorites" page
        activity.row("Blue Note Tavern").findViewById<View>(R.id.ll_location_details_favorite).performClick()
        waitFor({ "the favourite at the stand-in" }) { standInPlayer(email).getJSONArray("favVenues").toString().takeIf { it == "[1001]" } }
        activity.clickText(activity.getString(R.string.homeFavoriteHeader))
        waitFor({ "the favourites page" }) { activity.textsOf<FavoriteLocationsFragment>().takeIf { "Blue Note Tavern" in it } }

        // picked there: the checked-in screen opens by its intent and checks in
        activity.clickRowIn<FavoriteLocationsFragment>("Blue Note Tavern")
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == "com.bradanix.garrorix.checked_in.OPEN" }
        start<CheckedInActivity>(next.action!!) { putExtras(next.extras!!) }
        waitFor({ "the check-in at the stand-in" }) { standInPlayer(email).optInt("checkedIn").takeIf { it == 1001 } }

        // back on the screen (which checks out), the "Recent" page lists it
        activity = start<ChooseVenueActivity>(action)
        activity.clickText(activity.getString(R.string.homeRecentHeader))
        waitFor({ "the recent page" }) { activity.textsOf<RecentLocationsFragment>().takeIf { "Blue Note Tavern" in it } }
    }
}
