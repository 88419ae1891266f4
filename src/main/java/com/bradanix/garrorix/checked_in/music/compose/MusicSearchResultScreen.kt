/*
 * Renders music search results from the state held in MusicHandler: a disabled search bar, a
 * divider, then a loading indicator or a lazy list of result sections for artists, songs and
 * albums. Each section is shown only if its list has items. If all three lists are empty, an
 * empty-state message appears instead. Clicks on an item or on "view all" call back into
 * MusicHandler with a SelectionCode that names the section. The caller supplies the list's scroll
 * state, which also sets the divider's opacity, and one scroll state per section.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.LoadingIndicator
import com.bradanix.garrorix.util.ui.SearchBar
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.barlink.viewmodel.MusicScreen
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * Precondition: resultScrollStates needs at least three entries, read by fixed index (0 for
 * artists, 1 for songs, 2 for albums). A shorter list throws IndexOutOfBoundsException as soon as
 * a section at a missing index has items.
 */
@Composable
fun MusicSearchResultScreen(
    screen: MusicScreen.SearchResultScreen,
    scrollState: LazyListState,
    resultScrollStates: List<LazyListState>,
    padding: PaddingValues
) {
    // The with block brings searchMgr, isLoading, onBackClick, onClickItem and onClickViewAll into
    // scope, so every read and callback below goes through this one handler.
    with(MusicHandler) {
        val query = searchMgr.query.current
        val result = searchMgr.searchResults.current
        val loading = isLoading.current.isLoading
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The search bar is read-only here; tapping it goes back to the search screen
            SearchBar(
                modifier = Modifier.padding(16.dp, vertical = 12.dp).noRippleClickable { onBackClick() },
                searchQuery = query,
                enabled = false
            )
            // The divider's opacity comes from the result list's scroll state, so it changes as
            // that list scrolls.
            HorizontalDivider(color = Color.White.copy(alpha = scrollState.alpha))
            // While loading, the whole result list is replaced, so no stale sections or empty
            // message show under the indicator.
            if (loading) LoadingIndicator() else {
                // Only the bottom of the outer padding is applied, as content padding, so the last
                // section can scroll clear of whatever the padding reserves. Top and side insets
                // are ignored here.
                val itemPadding = PaddingValues(bottom = padding.calculateBottomPadding())
                LazyColumn(state = scrollState, contentPadding = itemPadding) {
                    //////////////// ARTIST SEARCH RESULTS /////////////////////
                    if (result.artists.isNotEmpty()) item {
                        // This query-specific title is used only for the "view all" target. The
                        // row itself shows the plain section label.
                        val title = R.string.artist_results.format(query)
                        // The "view all" callback wraps the formatted title with the full artist
                        // list in an ItemHolder, so the next screen gets both the heading and the
                        // items.
                        MusicRowWidget(
                            title = R.string.artists.stringRes,
                            music = result.artists,
                            scrollState = resultScrollStates[0],
                            onClickItem = { onClickItem(it, SelectionCode.SearchArtist) },
                            onClickViewAll = {
                                onClickViewAll(
                                    ItemHolder(title, result.artists),
                                    SelectionCode.SearchArtist
                                )
                            }
                        )
                    }
                    //////////////// SONG SEARCH RESULTS /////////////////////
                    if (result.songs.isNotEmpty()) item {
                        val title = R.string.song_results.format(query)
                        MusicRowWidget(
                            title = R.string.songs.stringRes,
                            music = result.songs,
                            scrollState = resultScrollStates[1],
                            onClickItem = { onClickItem(it, SelectionCode.SearchSong) },
                            onClickViewAll = {
                                onClickViewAll(
                                    ItemHolder(title, result.songs),
                                    SelectionCode.SearchSong
                                )
                            }
                        )
                    }
                    //////////////// ALBUM SEARCH RESULTS /////////////////////
                    if (result.albums.isNotEmpty()) item {
                        val title = R.string.album_results.format(query)
                        MusicRowWidget(
                            title = R.string.albums.stringRes,
                            music = result.albums,
                            scrollState = resultScrollStates[2],
                            onClickItem = { onClickItem(it, SelectionCode.SearchAlbum) },
                            onClickViewAll = {
                                onClickViewAll(
                                    ItemHolder(title, result.albums),
                                    SelectionCode.SearchAlbum
                                )
                            }
                        )
                    }
                    // The three conditions mirror the three section guards. For example, with no
                    // artists, three songs and no albums, only the song section renders and this
                    // message is skipped.
                    if (result.albums.isEmpty() && result.songs.isEmpty() && result.artists.isEmpty()) item {
                        // The empty message formats the current query into its string resource and
                        // is centred across the full width.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = R.string.music_search_empty.stringRes.format(query),
                            style = TextStyle(fontSize = 16.xsp, textAlign = TextAlign.Center)
                        )
                    }
                }
            }
        }
    }
}
