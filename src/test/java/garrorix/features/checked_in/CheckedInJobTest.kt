package garrorix.features.checked_in

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bradanix.garrorix.Screen
import com.bradanix.garrorix.StubBackend
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.checkIn
import garrorix.features.ModularScreen.clickRowIn
import garrorix.features.ModularScreen.clickText
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.shownTexts
import garrorix.features.ModularScreen.signIn
import garrorix.features.ModularScreen.standInPlayer
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.textsOf
import garrorix.features.ModularScreen.waitFor
import garrorix.features.checked_in.fragments.AlbumFragment
import garrorix.features.checked_in.fragments.AlbumSearchResultsFragment
import garrorix.features.checked_in.fragments.ArtistFragment
import garrorix.features.checked_in.fragments.FavoriteSongListFragment
import garrorix.features.checked_in.fragments.FeaturedPlaylistFragment
import garrorix.features.checked_in.fragments.QueueFragment
import garrorix.features.checked_in.fragments.SongSearchResultsFragment
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment
import garrorix.features.checked_in.fragments.locationlists.LocationPlaylistComponentFragment
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.features.payment_provider.activities.PaymentProviderActivity
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The demo player (whose wallet has credits), checked in at the Red Lion Pub by the checked-in screen
 * (opened by its intent action), sees the venue's music lists, searches a song, marks it a favourite and plays it
 * from its sheet (confirmed) onto the venue's jukebox, sees it playing and in the queue, taps the queue's ad (its
 * artist's page) and opens an album's page from there, opens the featured playlist's page from the home's lists,
 * finds the favourite under "My music", saves a Visa on the payment methods screen and adds funds with it under "Add
 * funds" (levels in the jukebox's credits, $0.50 each; the receipt's credits, then the header's; the level's bonus at
 * the venue; the receipt's return button back to the music; the second add asks for auto reload first, "No Thanks" adds),
 * and sees the venue's game under "Arcade".
 */
@RunWith(RobolectricTestRunner::class)
class CheckedInJobTest {
    @Test
    fun venueMusicSearchPlayQueueAdArtistAlbumPlaylistFavouritesFundsAndArcade() {
        signIn("demo@example.com", "Demo1234")
        val screen = Screen()   // the ads, the funds and the arcade are Compose views
        // coming from the choose-venue screen, whose view model passes part 2's check-in on to the core (funds, arcade)
        start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        val activity = checkIn(1002)

        // the venue's music home: its lists from the stand-in
        waitFor({ "the venue's lists: ${activity.shownTexts()}" }) { activity.shownTexts().takeIf { "Top Songs" in it } }

        // search: the search field, a song's name, search on the keyboard, then the song's row
        activity.shown<View>(R.id.search_container).performClick()
        val field = activity.shown<EditText>(R.id.search_edit)
        field.setText("Hoot")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        activity.clickRowIn<SongSearchResultsFragment>("Hoot at the Moon")

        // its sheet: "add to favorites", then "play song", continued in the confirmation
        activity.clickText(activity.getString(R.string.bottomSheetAddToFavorites))
        activity.shown<View>(R.id.song_container).performClick()
        activity.clickText(activity.getString(R.string.purchaseConfirmationContinue))
        waitFor({ "the song on the jukebox: dialogs ${activity.buttonDialogTexts()}" }) {
            JSONObject(StubBackend.admin("state")).getJSONObject("queues").getJSONObject("5002").toString().takeIf { Regex("\"songId\":1\\b") in it }
        }
        waitFor({ "the purchase's receipt: ${activity.shownTexts()}" }) { activity.shownTexts().takeIf { activity.getString(R.string.songAdded) in it } }
        activity.shown<View>(android.R.id.button1).performClick()

        // "All music" again: the home's header shows the song playing; tapped, the queue (with an ad)
        activity.shown<View>(R.id.bottom_nav_all_music).performClick()
        activity.clickText(activity.getString(R.string.nowPlayingWithTitle, "Hoot at the Moon"))
        waitFor({ "the queue: ${activity.textsOf<QueueFragment>()}" }) { activity.textsOf<QueueFragment>().takeIf { "Hoot at the Moon" in it } }

        // the queue's ad: tapped, its artist's page; there the albums tab, then the album's page
        screen.click("ad slot")
        waitFor({ "the ad's artist: ${activity.textsOf<ArtistFragment>()}" }) { activity.textsOf<ArtistFragment>().takeIf { "The Midnight Owls" in it } }
        activity.clickText(activity.getString(R.string.artistAlbumsTab))
        activity.clickRowIn<AlbumListFragment>("Night Flight")
        waitFor({ "the album's songs: ${activity.textsOf<AlbumFragment>()}" }) { activity.textsOf<AlbumFragment>().takeIf { "Wings Over Water" in it } }

        // the home's "Featured Playlists": the playlist's page
        activity.shown<View>(R.id.bottom_nav_all_music).performClick()
        activity.clickRowIn<LocationPlaylistComponentFragment>("Friday Night")
        waitFor({ "the playlist's songs: ${activity.textsOf<FeaturedPlaylistFragment>()}" }) {
            activity.textsOf<FeaturedPlaylistFragment>().takeIf { "Bloom" in it }
        }

        // "My music": the favourite song
        activity.shown<View>(R.id.bottom_nav_my_music).performClick()
        assertEquals(TabType.PLAYLIST_TAB, activity.currentTabType)
        waitFor({ "the favourites: ${activity.textsOf<FavoriteSongListFragment>()}" }) {
            activity.textsOf<FavoriteSongListFragment>().takeIf { "Hoot at the Moon" in it }
        }

        // a Visa saved on the payment methods screen, whose card form a validated player without cards gets straight
        // away; the card saved from the toolbar; card charges pay
        val cards = start<PaymentProviderActivity>("com.bradanix.garrorix.payment_provider.OPEN")
        mapOf(R.id.text_input_card_name to "Pat Doe", R.id.text_input_card_number to "4111111111111111",
            R.id.text_input_card_exp to "12/30", R.id.text_input_card_cvc to "123", R.id.text_input_card_zip to "60601")
            .forEach { (id, text) -> cards.shown<AMITextFieldLayout>(id).editText.setText(text) }
        cards.shown<View>(R.id.button_save).performClick()
        waitFor({ "the card to be saved: dialogs ${cards.buttonDialogTexts()}" }) { cards.isFinishing.takeIf { it } }
        StubBackend.admin("payments", """{"pay": true}""")

        // "Add funds": the venue's funding levels in its jukebox's credits ($20: 40 credits) and the saved Visa; a level
        // added with it, its credits on the receipt, whose return button goes back to the music, where the header shows
        // the wallet's credits; the venue's bonus grown by the level's; the second add asks for auto reload first, and its
        // "No Thanks" adds the level
        var wallet = standInPlayer("demo@example.com").getInt("wallet")
        var bonus = standInPlayer("demo@example.com").getJSONObject("venue").optJSONObject("1002")?.optInt("bonus") ?: 0
        for ((level, amount, bonusCredits) in listOf(Triple("+6 BONUS Credits", 1000, 6), Triple("+2 BONUS Credits", 500, 2))) {
            activity.shown<View>(R.id.bottom_nav_add_funds).performClick()
            screen.waitFor("40 credits")
            screen.waitFor("+16 BONUS Credits")
            screen.waitFor("1111")
            screen.click(level)
            screen.clickButton(activity.getString(R.string.add_funds))
            if (amount == 500) {
                screen.waitFor(activity.getString(R.string.auto_reload_confirmation_title))
                screen.waitFor(activity.getString(R.string.auto_reload_confirm_button))
                screen.clickButton(activity.getString(R.string.auto_reload_no_thanks_button))
            }
            screen.waitFor(activity.getString(R.string.transaction_successful))
            screen.waitFor(activity.getString(R.string.receipt_message, amount / 50, "Visa", "Red Lion Pub"))
            waitFor({ "the wallet grown by $amount" }) { standInPlayer("demo@example.com").getInt("wallet").takeIf { it == wallet + amount } }
            wallet += amount
            bonus += bonusCredits * 50
            assertEquals(bonus, standInPlayer("demo@example.com").getJSONObject("venue").getJSONObject("1002").getInt("bonus"))
            screen.clickButton(activity.getString(R.string.return_to_music_selection))
            assertEquals(TabType.LOCATION_TAB, activity.currentTabType)
            val header = activity.getString(R.string.toolbarVenueCredits, "${wallet / 50}")
            waitFor({ "the header \"$header\": ${activity.shownTexts()}" }) { activity.shownTexts().takeIf { texts -> texts.any { it.startsWith(header) } } }
        }
        // "Arcade": the venue's game
        activity.shown<View>(R.id.bottom_nav_arcade).performClick()
        assertEquals(TabType.ARCADE_TAB, activity.currentTabType)
        screen.waitFor("Arcade")
    }

    @Test
    fun searchMatchingOnlyAnAlbumShowsTheAlbum() {
        signIn("demo@example.com", "Demo1234")
        start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        val activity = checkIn(1001)
        waitFor({ "the venue's lists: ${activity.shownTexts()}" }) { activity.shownTexts().takeIf { "Top Songs" in it } }

        // search an album's name that no artist or song carries: the album is shown, not the no-results info
        activity.shown<View>(R.id.search_container).performClick()
        val field = activity.shown<EditText>(R.id.search_edit)
        field.setText("Night Flight")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor({ "the album among the results: ${activity.shownTexts()}" }) {
            activity.textsOf<AlbumSearchResultsFragment>().takeIf { "Night Flight" in it }
        }
        val noResults = activity.getString(R.string.infoTextNoResults)
        assertFalse(activity.shownTexts().toString(), activity.shownTexts().any { it.startsWith(noResults) })
    }
}
