/*
 * Renders an artist page with the artist name, a subtitle and, when the manager offers any tabs, a
 * tab row above a horizontal pager holding one music list per tab. All state is read from the
 * manager's observable values, and tab clicks go back through updateSelectedTab. The selected
 * index is therefore always derived from the manager's state rather than held locally. Each page
 * passes one of the manager's sub-managers to ArtistTabList, which lists its items with a subtitle
 * chosen by item type.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.util.ui.HorizontalTabPager
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.AmiBlue
import com.bradanix.garrorix.util.ui.AmiDarkBlue
import com.bradanix.garrorix.util.ui.AmiLightBlue
import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.ArtistManager
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.MusicManager
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.xsp

import androidx.compose.foundation.layout.PaddingValues

@Composable
fun ArtistScreen(manager: ArtistManager, values: PaddingValues) {
    val artist = manager.songMgr.info.current
    val tabs = manager.availableTabs.current
    // indexOf gives -1 when the selected tab is not in the current tab list, so no tab is then
    // marked selected.
    val selectedIndex = tabs.indexOf(manager.selectedTab.current)
    Column(modifier = Modifier.fillMaxSize()) {
        Text(artist.artistName, modifier = Modifier.padding(horizontal = 16.dp), style = M16_8())
        Text(manager.subtitle, color = AmiLightBlue, fontSize = 14.xsp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        if (tabs.isNotEmpty()) {
            // Keyed on manager and tabs, so the lambda is rebuilt when the tab list changes and an
            // index always maps into the current list.
            val onClickTab = remember(manager, tabs) {{ index: Int ->
                manager.updateSelectedTab(tabs[index])
            }}
            // With exactly one tab this composable draws nothing, so the header shows only when
            // there is a real choice to make.
            val tabRow = @Composable { onClickTab: (Int) -> Unit ->
                if (tabs.size > 1)
                    // The indicator and divider are emptied, so the per-tab background colour is
                    // the only mark of selection.
                    TabRow(
                        selectedTabIndex = selectedIndex,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        indicator = {},
                        divider = {},
                        tabs = {
                            tabs.forEachIndexed { index, tab ->
                                val onClick = remember(onClickTab, index) {{ onClickTab(index) }}
                                Tab(
                                    selected = index == selectedIndex,
                                    onClick = onClick,
                                    modifier = Modifier.background(if (index == selectedIndex) AmiBlue else AmiDarkBlue),
                                ) {
                                    Text(tab.title, modifier = Modifier.padding(vertical = 10.dp), style = M16_8())
                                }
                            }
                        },
                    )
                   }
            // Pages are passed in the fixed order Songs, Albums, Videos, with null in place of any
            // tab missing from the list.
            HorizontalTabPager(
                selectedIndex,
                onClickTab,
                tabRow,
                *arrayOf(
                    if (tabs.contains(ArtistManager.Tabs.Songs)) { { ArtistTabList(manager.songMgr, values) } } else null,
                    if (tabs.contains(ArtistManager.Tabs.Albums)) { { ArtistTabList(manager.albumMgr, values) } } else null,
                    if (tabs.contains(ArtistManager.Tabs.Videos)) { { ArtistTabList(manager.videoMgr, values) } } else null,
                )
            )
        }
    }
}

/**
 * Works for any Music subtype, so songs, albums and videos share one list implementation.
 */
@Composable
private fun <T : Music>ArtistTabList(manager: MusicManager<Artist, T>, values: PaddingValues) {
    MusicListWidget(manager, {}, padding = values) { music ->
        // Songs show their album name only while the albums feature is enabled
        val subtitle = if (music is Song) music.albumName.takeIf { ConfigManager.featureFlags.value.albums } ?: "" else if (music is Album) music.releaseYear.toString() else music.subtitle
        // Remembered per manager, so each item click is forwarded to manager.onClickItem without
        // creating a new lambda on every recomposition.
        val onClickItem = remember(manager) {{ it: T -> manager.onClickItem(it) }}
        MusicImageItem(music, subtitle = subtitle, onClickItem = onClickItem)
    }
}
