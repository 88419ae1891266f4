package com.bradanix.garrorix

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.UserMusicRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.barlink.viewmodel.MusicScreen
import com.bradanix.core_kmm.shared.util.local
import kotlinx.coroutines.runBlocking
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
 * Jobs A9–A15 (the venue's music, its pages, search, playing songs, the queue, favourites and playlists) through
 * MusicHandler, the purchase sheet's PurchaseHandler, MultiSelectManager and PlaylistManager, called as the music
 * screens' buttons call them, after a check-in at the Blue Note Tavern (1001, jukebox 5001: 100 cents a song).
 * Each test signs up an account of its own; each job runs in a JVM of its own (the handlers are objects).
 */
@RunWith(RobolectricTestRunner::class)
abstract class MusicJobs : Waiting {
    protected val music = MusicHandler
    private val stamp = System.currentTimeMillis() % 1_000_000_000

    @After
    fun stop() {
        CoreNavigator.alert.value?.close()
        CoreNavigator.showBottomSheet.value?.close()
    }

    override val details get() = "screen ${music.screen.value}, alert ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}, " +
        "sheet ${CoreNavigator.showBottomSheet.value}, lists ${music.metadata.value.map { "${it.info.displayTitle}=${it.items.size}" }}"

    /**
     * A new account with [cents] in its wallet, checked in at the Blue Note Tavern from the venue search as a tap on
     * it does; returns once the venue's music lists are loaded.
     */
    protected fun checkIn(name: String, cents: Int = 0): Int = runBlocking {
        val koin = GlobalContext.get()
        val playerId = signUpAndSignIn(LoginCred.AMI("$name$stamp@example.com", "Music1234"))
        StubBackend.admin("wallet", """{"playerId": $playerId, "balance": $cents}""")
        koin.get<UserRepo>().loadUser()
        waitUntil("the user") { music.user.value?.playerId == playerId && music.user.value?.getBalance() == cents }
        LocationSearchHandler.onSearch("Blue Note")
        waitUntil("the Blue Note found") { LocationSearchHandler.search.value.any { it.id == 1001 } }
        assertTrue(LocationSearchHandler.onClickLocation(LocationSearchHandler.search.value.first { it.id == 1001 }, LocationSource.NEARBY))
        waitUntil("checked in with the jukebox") { FeatureManager.location?.id == 1001 && music.musicDevice?.deviceId == "5001" }
        waitUntil("the venue's lists") { music.metadata.value.size == 5 && music.metadata.value.all { it.items.isNotEmpty() } }
        playerId
    }

    protected fun list(title: String): ItemHolder<ListMetadata, Music> = music.metadata.value.first { it.info.displayTitle == title }

    protected inline fun <reified S : MusicScreen> screen(what: String): S {
        waitUntil(what) { music.screen.value is S }
        return music.screen.value as S
    }

    protected fun back() {
        music.onBackClick()
        waitUntil("back on the main screen") { music.screen.value == MusicScreen.MainScreen }
    }

    /** The purchase sheet that a tap on [song] in the list [title] opens. */
    protected fun sheetOf(song: Song, title: String): BottomSheet.Purchase {
        music.onClickItem(song, list(title).info.selectionCode)
        waitUntil("the purchase sheet of ${song.title}") {
            (CoreNavigator.showBottomSheet.value as? BottomSheet.Purchase)?.run { play == listOf(song) && playBtns.value.isNotEmpty() } == true
        }
        return CoreNavigator.showBottomSheet.value as BottomSheet.Purchase
    }

    /** A tap on the sheet's "Play song", a yes to the confirmation, and OK to the receipt ("Song added!"). */
    protected fun playSong(song: Song, title: String) {
        sheetOf(song, title).playBtns.value.first { it.title == CoreRes.strings.play_song.local() }.action()
        waitUntil("the confirmation") { CoreNavigator.alert.value is CustomAlert.SongConfirmation }
        CoreNavigator.alert.value!!.posBtn.action()
        closeReceipt()
    }

    protected fun closeReceipt() {
        waitUntil("the purchase's receipt") { CoreNavigator.alert.value is CustomAlert.Bonus }
        CoreNavigator.alert.value!!.posBtn.action()
        waitUntil("the receipt closed") { CoreNavigator.alert.value !is CustomAlert.Bonus }
    }

    protected fun alert(title: String): CustomAlert {
        waitUntil("the alert \"$title\"") { CoreNavigator.alert.value?.title == title }
        return CoreNavigator.alert.value!!
    }

    protected fun standIn(): JsonObject = Json.parseToJsonElement(StubBackend.admin("state")).jsonObject

    protected fun wallet(playerId: Int) = standIn()["players"]!!.jsonObject["$playerId"]!!.jsonObject["wallet"]!!.jsonPrimitive.int

    /** The song ids of the jukebox 5001: now playing, then the queue. */
    protected fun jukebox(): List<Int> = standIn()["queues"]!!.jsonObject["5001"]!!.jsonObject.let { q ->
        listOfNotNull((q["nowPlaying"] as? JsonObject)?.get("songId")?.jsonPrimitive?.int) +
            q["queue"]!!.jsonArray.map { it.jsonObject["songId"]!!.jsonPrimitive.int }
    }

    protected val List<Music>.titles get() = map { it.title }
}

class MusicJobsA9Test : MusicJobs() {
    @Test
    fun a9TheVenuesListsAndAdsShowAndAnAdOpensItsArtist() {
        checkIn("music9")
        assertEquals(listOf("Top Songs", "Top Artists", "Albums Here", "Featured Playlists", "Venue Picks"),
            music.metadata.value.map { it.info.displayTitle })
        assertEquals(listOf("Neon Garden", "Last Train Home", "Lantern Song"), list("Top Songs").items.titles.take(3))
        assertEquals("Copper Canyon", list("Top Artists").items.first().title)

        // The main screen's timer brings the network and local ads
        waitUntil("the ads") { music.adMap.value[Ad.AdTypes.Network].orEmpty().isNotEmpty() && music.adMap.value[Ad.AdTypes.Local].orEmpty().size == 2 }
        val ad = music.adMap.value[Ad.AdTypes.Local]!!.first()
        music.onClickAd(ad)
        val artist = screen<MusicScreen.ArtistScreen>("the ad's artist")
        waitUntil("the artist's songs") { artist.artistMgr.songMgr.items.value.isNotEmpty() }
        assertEquals(ad.action!!.value.toInt(), artist.artistMgr.songMgr.info.value.id)
        assertTrue(standIn()["records"]!!.jsonArray.any {
            it.jsonObject["kind"]!!.jsonPrimitive.content == "ad/v2/click" &&
                it.jsonObject["params"]!!.jsonObject["clipId"]!!.jsonPrimitive.int == ad.id
        })
        back()

        // "View all" of a row
        music.onClickViewAll(list("Top Songs"), list("Top Songs").info.selectionCode)
        val all = screen<MusicScreen.ViewAllScreen<*>>("all top songs")
        assertEquals(list("Top Songs").items.titles, all.mgr.items.value.titles)
        assertTrue(all.showRank)
    }
}

class MusicJobsA10Test : MusicJobs() {
    @Test
    fun a10AlbumArtistFeaturedAndVenuePlaylistPagesShowTheirSongs() {
        checkIn("music10")
        music.onClickItem(list("Albums Here").items.first(), list("Albums Here").info.selectionCode)
        val album = screen<MusicScreen.AlbumScreen>("the album page")
        waitUntil("the album's tracks") { album.mgr.items.value.isNotEmpty() }
        assertEquals("Night Flight", album.mgr.info.value.title)
        assertEquals(listOf("Hoot at the Moon", "Wings Over Water", "Owl Eyes"), album.mgr.items.value.titles)
        back()

        music.onClickItem(list("Top Artists").items.first(), list("Top Artists").info.selectionCode)
        val artist = screen<MusicScreen.ArtistScreen>("the artist page").artistMgr
        waitUntil("the artist's songs and albums") { artist.songMgr.items.value.isNotEmpty() && artist.albumMgr.items.value.isNotEmpty() }
        assertEquals("Copper Canyon", artist.songMgr.info.value.title)
        assertEquals(setOf("Dust Devil", "Last Train Home", "Canyon Echo"), artist.songMgr.items.value.titles.toSet())
        assertEquals(listOf("Dust and Rail"), artist.albumMgr.items.value.titles)
        back()

        music.onClickItem(list("Featured Playlists").items.first(), list("Featured Playlists").info.selectionCode)
        val featured = screen<MusicScreen.FeaturedPlaylistScreen<*>>("the featured playlist")
        waitUntil("its songs") { featured.mgr.items.value.isNotEmpty() }
        assertEquals(listOf("Neon Garden", "Last Train Home", "Bloom", "Paper Boats"), featured.mgr.items.value.titles)
        back()

        music.onClickItem(list("Venue Picks").items.first(), list("Venue Picks").info.selectionCode)
        val venue = screen<MusicScreen.VenuePlaylistScreen>("the venue playlist")
        waitUntil("its songs") { venue.mgr.items.value.isNotEmpty() }
        assertEquals("House Favourites", venue.mgr.info.value.title)
        assertEquals(listOf("Lantern Song", "Dust Devil", "Hoot at the Moon", "Static Heart"), venue.mgr.items.value.titles)
    }
}

class MusicJobsA11Test : MusicJobs() {
    @Test
    fun a11TypingSuggestsOverIrisAndSubmittingSearchesTheCatalogue() {
        checkIn("music11")
        val search = music.searchMgr
        music.onClickSearch()
        screen<MusicScreen.PredictiveSearchScreen>("the predictive search")
        search.query.value = "owl"                                       // typed into the search field
        waitUntil("the predictive results") { search.searchResults.value.top.isNotEmpty() }
        assertTrue(search.searchResults.value.top.titles.containsAll(listOf("Owl Eyes", "The Midnight Owls")))

        search.onSubmitSearch("owl")                                     // the keyboard's search
        screen<MusicScreen.PredictiveSearchResultScreen>("the search results")
        waitUntil("the full results") { search.searchResults.value.songs.isNotEmpty() && search.searchResults.value.artists.isNotEmpty() }
        assertEquals(setOf("Hoot at the Moon", "Wings Over Water", "Owl Eyes"), search.searchResults.value.songs.titles.toSet())
        assertEquals(listOf("The Midnight Owls"), search.searchResults.value.artists.titles)
        assertEquals("owl", search.recentSearches.value.first())
    }
}

class MusicJobsA12Test : MusicJobs() {
    @Test
    fun a12ASongAndThenSelectedSongsArePlayedForCreditsAndRefusedWhenShort() {
        val id = checkIn("music12", cents = 300)
        val top = list("Top Songs").items.filterIsInstance<Song>()

        // One song from its sheet: 100 cents
        playSong(top[1], "Top Songs")
        assertTrue(top[1].songId in jukebox())
        assertEquals(200, wallet(id))
        waitUntil("the app's balance") { music.user.value?.getBalance() == 200 }

        // Multi-select on the album: two songs, then a third is more than the wallet holds
        music.onClickItem(list("Albums Here").items[1], list("Albums Here").info.selectionCode)
        val album = screen<MusicScreen.AlbumScreen>("the album page")
        waitUntil("the album's tracks") { album.mgr.items.value.size == 3 }
        album.mgr.onClickMultiSelect()
        val select = screen<MusicScreen.MultiSelectScreen>("multi-select").mgr
        val (a, b, c) = album.mgr.items.value
        select.toggleSongSelected(a)
        select.toggleSongSelected(b)
        select.toggleSongSelected(c)                                     // Slow River: not local, 200 cents
        alert(CoreRes.strings.dialogTitleMaxSelected.local()).negBtn!!.action()
        assertEquals(listOf(a, b), select.songsSelected.value)
        select.playSelectedButton.action()
        waitUntil("the multi-select sheet") {
            (CoreNavigator.showBottomSheet.value as? BottomSheet.Purchase)?.run { isMultiSelect && playBtns.value.isNotEmpty() } == true
        }
        (CoreNavigator.showBottomSheet.value as BottomSheet.Purchase).playBtns.value.last().action()   // the normal play of both
        closeReceipt()
        assertTrue(jukebox().containsAll(listOf(a.songId, b.songId)))
        assertEquals(0, wallet(id))

        // No credits left: the sheet's play is refused with the insufficient-funds alert, nothing is queued
        val before = jukebox()
        sheetOf(top[0], "Top Songs").playBtns.value.first { it.title == CoreRes.strings.play_song.local() }.action()
        assertEquals(CoreRes.strings.selection_exceeds_funds.local(), alert(CoreRes.strings.dialogInsufficientFundsTitle.local()).message)
        assertEquals(before, jukebox())
    }
}

class MusicJobsA13Test : MusicJobs() {
    @Test
    fun a13NowPlayingAndTheQueueShowThePlayedSongs() {
        checkIn("music13", cents = 500)
        waitUntil("the venue's jam sessions (jamNowNext)") { FeatureManager.capabilities.value.isNotEmpty() }
        val top = list("Top Songs").items.filterIsInstance<Song>()
        playSong(top[0], "Top Songs")
        playSong(top[1], "Top Songs")
        assertEquals(listOf(top[0].songId, top[1].songId), jukebox())

        // Now playing on the main screen (NowPlayingWidget) and, after its tap, the queue: as the jukebox has them
        // (a song plays for 30 s on the stand-in)
        waitUntil("now playing") { music.playQueue.value?.nowPlaying?.songId.let { it != null && it == jukebox().firstOrNull() } }
        music.onClickQueue()
        screen<MusicScreen.QueueScreen>("the queue")
        waitUntil("the queue") {
            music.playQueue.value.let { q -> q?.nowPlaying != null && listOf(q.nowPlaying!!.songId) + q.playQueue.orEmpty().map { it.songId } == jukebox() }
        }
        assertTrue(top[1].songId in jukebox())
    }
}

class MusicJobsA14Test : MusicJobs() {
    @Test
    fun a14ASongIsMadeAFavouriteListedAndRemoved() {
        val id = checkIn("music14")
        val song = list("Top Songs").items.first() as Song
        val addFavourite = CoreRes.strings.bottomSheetAddToFavorites.local()
        val removeFavourite = CoreRes.strings.bottomSheetRemoveFromFavorites.local()
        sheetOf(song, "Top Songs").actionBtns.value.first { it.title == addFavourite }.action()
        waitUntil("the sheet's favourite button turned") {
            (CoreNavigator.showBottomSheet.value as BottomSheet.Purchase).actionBtns.value.any { it.title == removeFavourite }
        }

        // My favourites (the first entry of the playlists)
        music.onClickItem(Playlist(Playlist.MyFavorites_Id))
        val favourites = screen<MusicScreen.UserFavoritesScreen>("my favourites").mgr
        waitUntil("the favourite listed") { favourites.items.value.map { it.songId } == listOf(song.songId) }

        // A new sheet of the song knows it is a favourite; its button removes it from the list shown
        CoreNavigator.showBottomSheet.value?.close()
        favourites.onClickItem(favourites.items.value.first())
        waitUntil("the favourite's sheet") {
            (CoreNavigator.showBottomSheet.value as? BottomSheet.Purchase)?.actionBtns?.value?.any { it.title == removeFavourite } == true
        }
        (CoreNavigator.showBottomSheet.value as BottomSheet.Purchase).actionBtns.value.first { it.title == removeFavourite }.action()
        waitUntil("no favourites") { favourites.items.value.isEmpty() }
        assertTrue(standIn()["players"]!!.jsonObject["$id"]!!.jsonObject["favSongs"]!!.jsonArray.isEmpty())
    }
}

class MusicJobsA15Test : MusicJobs() {
    @Test
    fun a15APlaylistIsCreatedRenamedFilledReorderedAndDeleted() {
        checkIn("music15")
        val repo = GlobalContext.get().get<UserMusicRepo>()
        val (first, second) = list("Top Songs").items.filterIsInstance<Song>()

        // "Add to playlist" on a song's sheet, "New playlist", a name: a playlist with that song
        val addToPlaylist = CoreRes.strings.bottomSheetAddToPlaylist.local()
        sheetOf(first, "Top Songs").actionBtns.value.first { it.title == addToPlaylist }.action()
        waitUntil("the playlists") { (CoreNavigator.alert.value as? CustomAlert.PlaylistAlert)?.playlist?.value?.isNotEmpty() == true }
        (CoreNavigator.alert.value as CustomAlert.PlaylistAlert).let { it.onClickPlaylist(it.playlist.value.first { p -> p.id == Playlist.Create_Id }) }
        (alert(CoreRes.strings.create_playlist.local()) as CustomAlert.PlaylistName).let {
            it.name.value = "Road Trip"
            it.posBtn.action()
        }
        waitUntil("the new playlist") { repo.playlistList.value.any { it.title == "Road Trip" && it.songCount == 1 } }

        // The second song added to it from its sheet
        sheetOf(second, "Top Songs").actionBtns.value.first { it.title == addToPlaylist }.action()
        waitUntil("the playlists") { CoreNavigator.alert.value is CustomAlert.PlaylistAlert }
        (CoreNavigator.alert.value as CustomAlert.PlaylistAlert).let { it.onClickPlaylist(it.playlist.value.first { p -> p.title == "Road Trip" }) }
        waitUntil("two songs") { repo.playlistList.value.any { it.title == "Road Trip" && it.songCount == 2 } }

        // Opened from my playlists: rename
        music.onClickItem(repo.playlistList.value.first { it.title == "Road Trip" })
        val open = screen<MusicScreen.UserPlaylistScreen>("the playlist")
        waitUntil("its songs") { open.mgr.items.value.map { it.songId } == listOf(first.songId, second.songId) }
        open.editButtons[0].action()                                     // Rename
        (alert(CoreRes.strings.edit_playlist_name.local()) as CustomAlert.PlaylistName).let {
            it.name.value = "Night Drive"
            it.posBtn.action()
        }
        waitUntil("renamed") { open.mgr.info.value.title == "Night Drive" }

        // Edit track order: the two songs swapped and saved
        open.editButtons[1].action()
        val edit = screen<MusicScreen.UserPlaylistEditScreen>("the track order editor").mgr
        waitUntil("the editor's songs") { edit.items.value.size == 2 }
        edit.updateSongList(edit.items.value.reversed())                  // the drag of the list
        edit.saveBtn.action()
        val reopened = screen<MusicScreen.UserPlaylistScreen>("back on the playlist")
        waitUntil("the new order") { reopened.mgr.items.value.map { it.songId } == listOf(second.songId, first.songId) }

        // Delete, confirmed
        reopened.editButtons[2].action()
        alert(CoreRes.strings.delete_playlist_title.local()).posBtn.action()
        waitUntil("deleted") { music.screen.value !is MusicScreen.UserPlaylistScreen && repo.playlistList.value.none { it.id > 0 } }
    }
}
