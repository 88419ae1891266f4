/*
 * Builds fixed, in-memory music sample data and wires it into a song list manager with
 * multi-select, for use by the module's UI code. Data flows one way. The single video in
 * mockVideos is attached to some songs, and mockSongs becomes both the manager's item holder and
 * the result of its lambda. mockSongMgr is then handed to mockMultiSelectManager. Kotlin
 * initializes these top-level properties in the order they are written, so each one must stay
 * below everything it reads, or it sees null during startup. The lists come from listOf and are
 * read-only, so callers cannot add or remove entries through them.
 */
package com.bradanix.garrorix.util.ui

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.SortOption
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MultiSelectManager
import com.bradanix.core_kmm.barlink.util.MusicManager

/**
 * One video is enough here, but the list must never be empty. mockSongs calls mockVideos.first(),
 * which throws NoSuchElementException on an empty list and would make initialization of every
 * property in this file fail. Every song that has a video refers to this same instance, so a
 * change to it shows up on all of them at once.
 */
internal val mockVideos = listOf(
    Video(1, 0, "video test", 1, "Rihanna",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", true)
)

/**
 * There are 29 entries, and many repeat the same id and fields. Titles switch between "Needed Me"
 * and a very long name, video varies, and the last four reuse "Needed Me" under the
 * second id. Changing these mixes changes which row variants the list shows.
 */
internal val mockSongs = listOf(
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "This is a ridiculously long song name that should not happen but artists will be artists right? Am I right??", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false, video = mockVideos.first()),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false),
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Song(185990371, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", explicit = false, local = false)
)

/**
 * All eight albums share id 2977 and every other field, except two. The title counts from 1 to 8,
 * and the artwork alternates between two images: odd-numbered titles use the first and
 * even-numbered titles the second. Code that tells albums apart by id alone would treat this whole
 * list as a single album, so a test relying on distinct ids will not get them from this data.
 */
internal val mockAlbums = listOf(
    Album(2977, "Mock Album 1", 9094, "Alex Sample", 4577, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 2", 9094, "Alex Sample", 4577, "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 3", 9094, "Alex Sample", 4577, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 4", 9094, "Alex Sample", 4577, "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 5", 9094, "Alex Sample", 4577, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 6", 9094, "Alex Sample", 4577, "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 7", 9094, "Alex Sample", 4577, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", false, 1980, 9909, false),
    Album(2977, "Mock Album 8", 9094, "Alex Sample", 4577, "https://images.example/released/music/682/374/0/album-6823740-20221129131025.jpg", false, 1980, 9909, false),
)

/**
 * Unlike the albums, the three artists have distinct ids 0, 1 and 2. Only the id and name change
 * between them; all share the same artwork and the same numeric and boolean fields.
 */
internal val mockArtists = listOf(
    Artist(0, "Weezer", 5, 2, 2, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", 1, false),
    Artist(1, "Mother Mother", 5, 2, 2, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", 1, false),
    Artist(2, "Chappell Roan", 5, 2, 2, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", 1, false)
)

/**
 * The list is typed as Music so that one Song, one Album and one Artist can sit side by side. This
 * compiles only while all three types stay subtypes of Music. Each entry is written out again with
 * the same values as the first entry of mockSongs, mockAlbums and mockArtists rather than taken
 * from those lists. Editing one of those lists therefore does not change this one.
 */
internal val mockCombo = listOf<Music>(
    Song(18599037, "Needed Me", "Rihanna", 18599037, 18599037, "Test Album",
        "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", explicit = false, local = false),
    Album(2977, "Mock Album 1", 9094, "Alex Sample", 4577, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", false, 1980, 9909, false),
    Artist(0, "Weezer", 5, 2, 2, "https://images.example/released/music/661/470/6/album-6614706-20221031080958.jpg", 1, false)
)

/**
 * Built from mockSongs, so it must stay declared below that list, or the holder captures it before
 * it is set. onClickItem is an empty lambda, so nothing runs when a row is clicked. Sorting starts
 * at NETWORK_POPULARITY with Song as the sort option, and paging is off.
 */
internal val mockSongMgr = MusicManager<String, Song>(
    holder = ItemHolder(
        "", mockSongs
    ),
    hasMultiSelect = true,
    onClickItem = {  },
    hasPaging = false,
    startPage = PagingArg(
        sortType = SortType.NETWORK_POPULARITY
    ),
    sortOption = SortOption.Song
) {
    // This trailing lambda builds a new ItemHolder each time it is invoked, using the same empty
    // string and the same mockSongs list as the holder passed in above. Whatever the manager gets
    // from it therefore matches its starting contents, and it never receives songs beyond those 29
    // entries through this path.
    ItemHolder(
        "", mockSongs
    )
}

/**
 * Wraps mockSongMgr, which was built with hasMultiSelect = true, and tags the selection with
 * SelectionCode.SearchSong. It must stay declared below mockSongMgr, because a top-level property
 * declared later is still null while an earlier one is being initialized.
 */
internal val mockMultiSelectManager = MultiSelectManager(
    songMgr = mockSongMgr,
    code = SelectionCode.SearchSong
)
