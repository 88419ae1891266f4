package garrorix.features.checked_in

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bradanix.garrorix.StubBackend
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.checkIn
import garrorix.features.ModularScreen.shownTexts
import garrorix.features.ModularScreen.signIn
import garrorix.features.ModularScreen.waitFor
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.features.checked_in.viewModels.SearchViewModel
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.ui_components.components.PurchaseViewModel
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job B3: the demo player (whose wallet has credits) is checked in at the Blue Note Tavern by the checked-in screen,
 * opened by its intent action: the venue's music lists show, a search finds a song, the play sheet's "play" (with
 * its confirmation) queues it on the venue's jukebox and the receipt moves the venue's session progress, and the album
 * page lists the album's songs.
 */
@RunWith(RobolectricTestRunner::class)
class CheckedInJobTest {
    @Test
    fun venueMusicSearchPlayAndAlbumPage() {
        signIn("demo@example.com", "Demo1234")

        val activity = checkIn(1001)
        val location = ViewModelProvider(activity)[LocationViewModel::class.java].currentLocation

        // the venue's music home: its lists from the stand-in
        waitFor({ "the venue's lists: ${activity.shownTexts()}" }) { activity.shownTexts().takeIf { "Top Songs" in it } }

        // search
        val search = ViewModelProvider(activity)[SearchViewModel::class.java]
        search.search("Hoot")
        val song = waitFor({ "the search" }) { search.searchResult.replayCache.lastOrNull()?.songs?.firstOrNull() }
        assertTrue(song.title, song.title == "Hoot at the Moon")

        // play it, as the play sheet's button does, and continue in the confirmation
        val purchase = ViewModelProvider(activity)[PurchaseViewModel::class.java]
        val price = location.value.device.getPriceInPennies(song.local, false)
        val progress = location.value.sessionProgress
        purchase.playSingle(activity, song, PlayPurchaseType.NORMAL, price, SelectionCode.SEARCH_SONG)
        purchase.onPositiveButtonClicked(activity, 0, false)
        waitFor({ "the song on the jukebox: dialogs ${activity.buttonDialogTexts()}" }) {
            JSONObject(StubBackend.admin("state")).getJSONObject("queues").getJSONObject("5001").toString()
                .takeIf { "\"songId\":${song.id}" in it || "\"id\":${song.id}" in it }
        }
        waitFor({ "the receipt's session progress at the venue" }) { location.value.sessionProgress.takeIf { it > progress } }

        // the album page, opened as the song's "view album" does
        activity.myNavigator.navigate(activity, NavData(NavData.Action.GoToAlbum, Bundle().apply { putInt("albumId", song.albumId) }))
        waitFor({ "the album's songs: ${activity.shownTexts()}" }) { activity.shownTexts().takeIf { "Wings Over Water" in it } }
    }
}
