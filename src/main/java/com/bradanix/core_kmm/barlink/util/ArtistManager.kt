package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.stateMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages artist information and music data, including songs, albums, and videos.
 * It handles the available tabs across different music types.
 *
 * @constructor Creates an ArtistManager with managers for different types of music.
 * @param songMgr Manages the current Artist and list of songs.
 * @param albumMgr Manages the current Artist and list of albums.
 * @param videoMgr Manages the current Artist and list of videos.
 * @param showVideo Determines whether the current artist content on this app has Video support.
 */
class ArtistManager(
    val songMgr: MusicManager<Artist, Song>,
    val albumMgr: MusicManager<Artist, Album>,
    val videoMgr: MusicManager<Artist, Video>,
    private val showVideo: Boolean,
) : ScopeHolder() {

    /**
     * Internal mutable state for the currently selected tab. Initialized to [Tabs.Songs].
     */
    private val _selectedTab = MutableStateFlow(Tabs.Songs)

    /**
     * Public read-only [StateFlow] that holds the currently selected tab.
     */
    val selectedTab = _selectedTab.asStateFlow()

    /**
     * Public read-only [StateFlow] that holds the list of currently available tabs ([Tabs.Songs], [Tabs.Albums], etc.).
     */
    val availableTabs = songMgr.info.stateMap { computeTabs }

    /**
     * Computes the list of available tabs based on the artist's data and feature flags.
     * Albums are added when the albums feature flag is on; videos when video is shown
     * and the artist has at least one video.
     *
     * @return A list of available [Tabs].
     */
    private val computeTabs: List<Tabs>
        get() {
            // Tab order is fixed: Songs, then Albums, then Videos. Songs is always present, so the
            // list is never empty.
            val newTabs = mutableListOf<Tabs>()
            newTabs.add(Tabs.Songs)

            // Feature flags are read as a snapshot each time this runs. The mapping ignores its
            // argument and reads the flags and songMgr.info.value directly.
            val features = ConfigManager.featureFlags.value
            if (features.albums) newTabs.add(Tabs.Albums)

            // The video tab needs both showVideo and a nonzero videoCount. An artist with zero
            // videos gets no video tab even when showVideo is true.
            if (showVideo && songMgr.info.value.videoCount > 0) newTabs.add(Tabs.Videos)

            return newTabs
        }

    /**
     * Computes a subtitle string summarizing the content of the current artist.
     * For example:
     * "100 Songs, 5 Albums, 20 Videos"
     *
     * @return A formatted string representing the subtitle.
     */
    val subtitle: String
        get() = songMgr.info.value.run {
            // Album and video counts are added only when their tab is available, so the subtitle
            // matches the tabs. With albums off and 20 videos, it reads like "100 Songs, 20
            // Videos".
            var result =
                "${local(CoreRes.plurals.songCount, songCount, songCount)}${
                    if (availableTabs.value.contains(Tabs.Albums)) {
                        ", ${local(CoreRes.plurals.albumCount, albumCount, albumCount)}"
                    } else {
                        ""
                    }
                }"

            if (availableTabs.value.contains(Tabs.Videos)) {
                result += ", ${
                    local(
                        CoreRes.plurals.videoCount,
                        videoCount,
                        videoCount,
                    )
                }"
            }

            result
        }

    /**
     * Enum representing different tabs (Songs, Albums, Videos) available in the artist's view.
     * Each tab provides its translated title.
     *
     * @property title The localized title of the tab.
     */
    enum class Tabs(val title: String) {
        /**
         * Titles are resolved once, when the enum is first initialized. A later language change
         * does not update them.
         */
        Songs(CoreRes.strings.songs.local()),
        Albums(CoreRes.strings.albums.local()),
        Videos(CoreRes.strings.videos.local()),
    }

    /**
     * Updates the currently selected tab.
     *
     * @param tab The [Tabs] value to set as the selected tab.
     */
    fun updateSelectedTab(tab: Tabs) {
        // Any tab can be set. It is not checked against availableTabs.
        _selectedTab.value = tab
    }

    /**
     * Returns the music manager corresponding to the currently selected tab.
     *
     * @return The [MusicManager] for the active tab.
     */
    fun getCurrMgr(): MusicManager<Artist, out Music> {
        // This follows selectedTab alone, even if that tab is no longer in availableTabs.
        return when (selectedTab.value) {
            Tabs.Songs -> songMgr
            Tabs.Albums -> albumMgr
            Tabs.Videos -> videoMgr
        }
    }
}
