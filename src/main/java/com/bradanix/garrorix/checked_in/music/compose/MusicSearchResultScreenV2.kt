/*
 * Renders the music search results screen: a header row with a back button and a read-only search
 * bar showing the current query, then a tabbed pager of result lists. All state comes from the
 * shared MusicHandler and its search manager, read through `.current`. Tab clicks are passed back
 * to the search manager, and item taps go to MusicHandler.onClickItem together with a
 * SelectionCode. Every page renders through the private SearchList, and three of the four pages
 * swap in a loading indicator while the handler reports loading.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.util.ui.EmptyListTextRow
import com.bradanix.garrorix.util.ui.HorizontalTabPager
import com.bradanix.garrorix.util.ui.LoadingIndicator
import com.bradanix.garrorix.util.ui.SearchBar
import com.bradanix.garrorix.util.ui.TextTabsWidget
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler.SearchManager.SearchResultsTabs
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.noRippleClickable

@Composable
fun MusicSearchResultScreenV2(padding: PaddingValues) {
    val handler = MusicHandler
    val searcher = handler.searchMgr
    val searchResult: SearchResult = searcher.searchResults.current
    val query: String = searcher.query.current
    val emptyText: String = searcher.emptyResultDisplay.current
    // The enum ordinal of the stored tab is used directly as a page index, for the pager, the
    // HorizontalTabPager and the TextTabsWidget. A click maps an index back through availableTabs.
    // The order of SearchResultsTabs entries, availableTabs and the four screen lambdas below must
    // therefore line up.
    val initialIndex: Int = searcher.selectedTab.current.ordinal

    //Tab Pager
    val tabs = mutableListOf<String>()
    // Labels follow the enum declaration order, and pageCount reads tabs.size, so adding an enum
    // entry adds a page without adding a screen lambda.
    for (tab in SearchResultsTabs.entries) {
        tabs.add(tab.text)
    }
    val pagerState = rememberPagerState(
        initialPage = initialIndex,
        pageCount = { tabs.size },
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Search Bar
        Row(
            modifier = Modifier
                .padding(start = 8.dp, end = 16.dp)
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back button and a tap on the disabled search bar both call onBackClick, so both
            // leave this screen the same way.
            IconButton(
                onClick = {
                    handler.onBackClick()
                },
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Default.ArrowBack,
                    contentDescription = "Back Button"
                )
            }
            // Tapping the search bar returns to the search input screen
            SearchBar(
                modifier = Modifier
                    .noRippleClickable {
                        handler.onBackClick()
                    },
                searchQuery = query,
                enabled = false,
            )
        }

        //Tab Pager Content
        HorizontalTabPager(
            selectedTabIndex = initialIndex,
            onSelectedTab = { searcher.onClickTab(searcher.availableTabs[it]) },
            tabWidget = { onTabSelected ->
                TextTabsWidget(tabs, selectedTabIndex = initialIndex,
                    onSelectedTab = { onTabSelected(it) })
            },
            screens = *arrayOf(
                {
                    // Top results can mix kinds of Music, so the selection code is asked of the
                    // search manager per item. Unlike the other pages, this one never checks the
                    // loading flag.
                    SearchList(
                        searchResult.top,
                        padding,
                        emptyText,
                        searcher::getPredictiveSubtitle
                    ) { searcher.getSelectionCode(it) }
                },
                {
                    // While loading, the song list is replaced by a spinner. Otherwise every song
                    // gets the fixed code SearchSong, whatever its contents.
                    if (handler.isLoading.current.isLoading)
                        LoadingIndicator()
                    else
                        SearchList(
                            musicList = searchResult.songs,
                            padding = padding,
                            emptyText = emptyText,
                            getSubtitle = searcher::getPredictiveSubtitle,
                        ) { SelectionCode.SearchSong }
                },
                {
                    // Same pattern as the songs page, with SearchArtist for every row.
                    if (handler.isLoading.current.isLoading)
                        LoadingIndicator()
                    else
                        SearchList(
                            musicList = searchResult.artists,
                            padding = padding,
                            emptyText = emptyText,
                            getSubtitle = searcher::getPredictiveSubtitle,
                        ) { SelectionCode.SearchArtist }
                },
                {
                    // Same pattern again, with SearchAlbum for every row.
                    if (handler.isLoading.current.isLoading)
                        LoadingIndicator()
                    else
                        SearchList(
                            musicList = searchResult.albums,
                            padding = padding,
                            emptyText = emptyText,
                            getSubtitle = searcher::getPredictiveSubtitle,
                        ) { SelectionCode.SearchAlbum }
                },
            ),
            pagerState = pagerState,
        )
    }
}

/**
 * Generic over a Music subtype, so each page passes subtitle and selection-code functions typed
 * for its own list element.
 */
@Composable
private fun <T : Music> SearchList(
    musicList: List<T>,
    padding: PaddingValues,
    emptyText: String,
    getSubtitle: (T) -> String,
    selectionCodeCall: (T) -> SelectionCode,
) {
    // Only the bottom inset of the given padding is used. Its top and side values are ignored, and
    // the top is fixed at 8dp.
    LazyColumn(
        contentPadding =
        PaddingValues(
            top = 8.dp,
            bottom = padding.calculateBottomPadding()
        )
    ) {
        // An empty list still produces one row holding emptyText. For example, a search with no
        // artists shows a single EmptyListTextRow on the artists page.
        if (musicList.isEmpty()) {
            item { EmptyListTextRow(emptyText) }
        } else
            items(musicList, key = null, contentType = { null }) {
                // With key = null, rows are keyed by position. The click callback's own argument
                // is discarded, and the captured item is sent with its computed SelectionCode
                // instead.
                MusicSearchItem(
                    music = it,
                    subtitle = getSubtitle(it),
                ) { _ ->
                    MusicHandler.onClickItem(
                        it,
                        selectionCodeCall(it)
                    )
                }
            }
    }
}
