package com.bradanix.garrorix

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.local
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The music jobs (the venue's music, its pages, search, playing songs, the queue, favourites and playlists) through the
 * music tab's screens, the purchase sheet and the alerts, after a check-in at the Blue Note Tavern (1001, jukebox
 * 5001: 100 cents a song) from the venue search. The screen is tall enough to show all of the venue's lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
abstract class MusicJobs {
    protected val screen = Screen()
    protected lateinit var app: Started

    /** A new account with [cents] in its wallet, checked in at the Blue Note Tavern by a tap on it in the venue search. */
    protected fun checkIn(name: String, cents: Int = 0) {
        // Frames only as the test's clock moves: a menu's popup asks for frames without end
        ShadowChoreographer.setPaused(true)
        app = screen.startSignedIn(name, cents)
        screen.checkInAtTheBlueNote(app.activity)
        screen.waitFor("Venue Picks")
    }

    /** Waits until the screen shows [items], in this order, and none of them elsewhere. */
    protected fun waitForList(vararg items: String) =
        screen.waitUntil(items.joinToString()) { screen.texts.filter { it in items } == items.toList() }

    /** A tap on [song], then on its sheet's "Play Song", a yes to the confirmation and "Done" on the receipt. */
    protected fun playSong(song: String) {
        screen.click(song)
        screen.click(CoreRes.strings.play_song.local())
        screen.click(CoreRes.strings.confirm.local())
        screen.click(CoreRes.strings.done.local())
    }

    /** Lets the page that is leaving fade out (until then its rows are on screen too). */
    protected fun settle() = screen.idle(1000)

    /** A tap on [text] that opens a page. */
    protected fun open(text: String) {
        screen.click(text)
        settle()
    }

    /** "View All" of the venue's "My Playlists": the player's playlists, My Favorites first. */
    protected fun myPlaylists() {
        screen.clickAfter("My Playlists", CoreRes.strings.view_all.local())
        settle()
    }

    /** The system's back button. */
    protected fun back() {
        app.back()
        settle()
    }

    /** The song ids of the jukebox 5001: now playing, then the queue. */
    protected fun jukebox(): List<Int> = stubState()["queues"]!!.jsonObject["5001"]!!.jsonObject.let { q ->
        listOfNotNull((q["nowPlaying"] as? JsonObject)?.get("songId")?.jsonPrimitive?.int) +
            q["queue"]!!.jsonArray.map { it.jsonObject["songId"]!!.jsonPrimitive.int }
    }

    protected fun wallet() = app.player()["wallet"]!!.jsonPrimitive.int

    /** The ids of the songs that the account bought, the first first. */
    protected fun bought() = app.player()["transactions"]!!.jsonArray.reversed()
        .mapNotNull { it.jsonObject["song"]?.jsonObject?.get("songId")?.jsonPrimitive?.int }
}

class MusicJobsVenueListsTest : MusicJobs() {
    @Test
    fun theVenuesListsAndAdShowTheAdOpensItsArtistAndViewAllTheRankedChart() {
        checkIn("music9")
        waitForList("Top Songs", "My Playlists", "Top Artists", "Albums Here", "Featured Playlists", "Venue Picks")

        // The local ad below the top songs (the stand-in's ad 100101) opens its artist's page, and the click is counted
        screen.clickIconAfter("Top Songs")
        screen.waitFor("3 songs")
        waitForList("Hoot at the Moon", "Wings Over Water", "Owl Eyes")
        assertTrue(stubState()["records"]!!.jsonArray.any {
            it.jsonObject["kind"]!!.jsonPrimitive.content == "ad/v2/click" && it.jsonObject["params"]!!.jsonObject["clipId"]!!.jsonPrimitive.int == 100101
        })

        // "View All" of the top songs: the whole chart, ranked
        back()
        open(CoreRes.strings.view_all.local())
        waitForList("1", "Neon Garden", "2", "Last Train Home", "3", "Lantern Song", "4", "Hoot at the Moon", "5", "Paper Boats",
            "6", "Static Heart", "7", "Dust Devil")
    }
}

class MusicJobsPagesTest : MusicJobs() {
    @Test
    fun albumArtistFeaturedAndVenuePlaylistPagesShowTheirSongs() {
        checkIn("music10")
        open("Night Flight")
        waitForList("1", "Hoot at the Moon", "2", "Wings Over Water", "3", "Owl Eyes")
        back()
        open("The Midnight Owls")
        screen.waitFor("1 album")
        waitForList("Hoot at the Moon", "Wings Over Water", "Owl Eyes")
        back()
        open("Friday Night")
        screen.waitFor("Songs for the weekend")
        waitForList("Neon Garden", "Last Train Home", "Bloom", "Paper Boats")
        back()
        open("House Favourites")
        waitForList("Lantern Song", "Dust Devil", "Hoot at the Moon", "Static Heart")
    }
}

class MusicJobsSearchTest : MusicJobs() {
    @Test
    fun typingSuggestsOverIrisAndSubmittingSearchesTheCatalogue() {
        checkIn("music11")
        // Typing suggests over Iris: a search, songs, the artist and the album
        open(CoreRes.strings.search_for_music.local())
        screen.type(CoreRes.strings.search_for_music.local(), "owl", submit = false)
        waitForList("owl eyes", "Hoot at the Moon", "Wings Over Water", "Owl Eyes", "The Midnight Owls", "Night Flight")

        // The keyboard's search: the results by kind, on their tabs
        screen.type("owl", "owl")
        screen.click(CoreRes.strings.songs.local())
        screen.waitUntil("the songs found") {
            screen.texts.filter { it in listOf("Hoot at the Moon", "Wings Over Water", "Owl Eyes", "Night Flight") } ==
                listOf("Hoot at the Moon", "Wings Over Water", "Owl Eyes")
        }
    }
}

class MusicJobsPlaySongsTest : MusicJobs() {
    @Test
    fun aSongAndThenSelectedSongsArePlayedForCreditsAndRefusedWhenShort() {
        checkIn("music12", cents = 300)
        playSong("Last Train Home")
        assertEquals(listOf(8), bought())
        assertEquals(200, wallet())

        // Multi-select on an album: two songs; the third (Slow River, 2 credits) is more than the wallet holds
        open("Paper Lanterns")
        open(CoreRes.strings.selectMultiple.local())
        screen.click("Lantern Song")
        screen.click("Paper Boats")
        screen.click("Slow River")
        screen.waitFor(CoreRes.strings.dialogTitleMaxSelected.local())
        screen.click(CoreRes.strings.cancel.local())
        screen.click("Play 2 Songs for 2 Credits")
        screen.click("Play Songs")
        screen.click(CoreRes.strings.done.local())
        screen.click(CoreRes.strings.no_button.local())    // the review prompt that an empty wallet brings
        settle()                                            // back on the album
        assertEquals(listOf(8, 4, 5), bought())
        assertEquals(0, wallet())

        // No credits left: the sheet's play is refused, nothing is bought
        screen.click("Lantern Song")
        screen.click(CoreRes.strings.play_song.local())
        screen.waitFor(CoreRes.strings.dialogInsufficientFundsTitle.local())
        assertEquals(listOf(8, 4, 5), bought())
    }
}

class MusicJobsQueueTest : MusicJobs() {
    @Test
    fun nowPlayingAndTheQueueShowThePlayedSongs() {
        checkIn("music13", cents = 500)
        playSong("Neon Garden")
        playSong("Last Train Home")
        assertEquals(listOf(10, 8), jukebox())

        // Now playing on the main screen, then its "View Queue": the song playing and the one up next
        screen.waitFor("Neon Garden by Static Bloom")
        screen.click(CoreRes.strings.bottomSheetViewQueue.local())
        waitForList(CoreRes.strings.now_playing_title.local(), "Neon Garden", CoreRes.strings.play_queue_next.local(), "Last Train Home")
    }
}

class MusicJobsFavouritesTest : MusicJobs() {
    @Test
    fun aSongIsMadeAFavouriteListedAndRemoved() {
        checkIn("music14")
        screen.click("Last Train Home")
        screen.click(CoreRes.strings.bottomSheetAddToFavorites.local())
        screen.waitFor(CoreRes.strings.bottomSheetRemoveFromFavorites.local())
        assertEquals("[8]", app.player()["favSongs"].toString())

        // My Favorites (the first of my playlists) lists it; its sheet there takes it off the list
        screen.click("Close sheet")
        myPlaylists()
        open(CoreRes.strings.myFavorites.local())
        waitForList("Last Train Home")
        screen.click("Last Train Home")
        screen.click(CoreRes.strings.bottomSheetRemoveFromFavorites.local())
        waitForList()
        assertEquals("[]", app.player()["favSongs"].toString())
    }
}

class MusicJobsPlaylistsTest : MusicJobs() {
    @Test
    fun aPlaylistIsCreatedFilledRenamedReorderedAndDeleted() {
        checkIn("music15")
        val playlists = { app.player()["playlists"]!!.jsonObject.values.map { it.jsonObject["title"]!!.jsonPrimitive.content to it.jsonObject["songIds"].toString() } }

        // On an album: a song's "Add to Playlist", "Create Playlist" and a name; a second song added to it
        open("Paper Lanterns")
        screen.click("Lantern Song")
        screen.click(CoreRes.strings.bottomSheetAddToPlaylist.local())
        screen.click(CoreRes.strings.create_playlist.local())
        screen.type(CoreRes.strings.playlist_name.local(), "Road Trip", submit = false)
        screen.click(CoreRes.strings.save.local())
        screen.click("Paper Boats")
        screen.click(CoreRes.strings.bottomSheetAddToPlaylist.local())
        screen.click("Road Trip")
        screen.waitUntil("two songs in Road Trip") { playlists() == listOf("Road Trip" to "[4,5]") }

        // Opened from My Playlists; its edit menu renames it, reorders it by a drag and deletes it
        back()
        myPlaylists()
        open("Road Trip")
        waitForList("Lantern Song", "Paper Boats")
        screen.clickIconAfter(CoreRes.strings.selectMultiple.local())
        screen.click(CoreRes.strings.rename.local())
        screen.type(CoreRes.strings.playlist_name.local(), "Night Drive", submit = false)
        screen.click(CoreRes.strings.save.local())
        screen.waitFor("Night Drive")
        screen.clickIconAfter(CoreRes.strings.selectMultiple.local())
        open(CoreRes.strings.edit_track_order.local())
        screen.drag("Lantern Song", "Paper Boats")
        screen.click(CoreRes.strings.save.local())
        waitForList("Paper Boats", "Lantern Song")
        assertEquals(listOf("Night Drive" to "[5,4]"), playlists())
        screen.clickIconAfter(CoreRes.strings.selectMultiple.local())
        screen.click(CoreRes.strings.delete.local())
        screen.click(CoreRes.strings.delete.local())      // the confirmation
        screen.waitFor(CoreRes.strings.create_playlist.local())      // back on My Playlists
        assertEquals(emptyList<Any>(), playlists())
    }
}

/** A song as the music service's Json (myJson) reads it. */
class MusicJobsSongJsonTest {
    @Test
    fun aSongKeyedByIdAloneDecodesWithThatSongId() {
        val song = myJson.decodeFromString(Song.serializer(), """{"id":8,"songTitle":"Last Train Home","artistName":"Static Bloom",
            "artistId":2,"imageUrl":"","explicit":false,"local":true}""")
        assertEquals(8, song.songId)
        assertEquals(8, song.id)
    }
}
