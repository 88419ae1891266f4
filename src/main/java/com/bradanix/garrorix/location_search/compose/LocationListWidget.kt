/*
 * Shows a list of locations with a search bar for the nearby source, a loading indicator,
 * pull-to-refresh and an empty-state message. Loading state comes from LocationSearchHandler,
 * which also receives search submits, clears and location clicks. Refreshing goes to the caller's
 * pullToRefreshAction instead. A local flag, cleared on the first location click, keeps the
 * refresh spinner hidden from then on. The list's scroll state is shared with the divider under
 * the search bar, which takes its opacity from it.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bradanix.garrorix.location_search.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.util.ui.LoadingIndicator
import com.bradanix.garrorix.util.ui.SearchBar
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun LocationListWidget(
    emptyMessage: String,
    searchQuery: String = "",
    onSearchUpdated: (String) -> Unit = {},
    locations: List<LocationInfo>,
    locationSource: LocationSource,
    pullToRefreshAction: () -> Unit,
) {
    // The handler object itself is used directly, so every search and click action below goes to
    // it rather than to a callback parameter.
    val info = LocationSearchHandler
    // Its isInline and isSpinner flags choose below between replacing the list with an indicator
    // and showing the pull-to-refresh spinner.
    val loadingState = info.isLoading.current
    // Cleared once a location is picked so the refresh spinner no longer shows
    val allowPullToRefresh = remember { mutableStateOf(true) }
    // Shared by the LazyColumn and the divider under the search bar, whose alpha extension reads
    // this state.
    val feedListState = rememberLazyListState()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the nearby source gets a search bar and the divider under it.
        if (locationSource == LocationSource.NEARBY) {
            // onSearch submits the searchQuery parameter, so the caller must pass edits made
            // through onSearchUpdated back in as searchQuery. onClear sends an empty query.
            SearchBar(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                searchQuery = searchQuery,
                onQueryUpdated = onSearchUpdated,
                onClear = {
                    info.onSearch("")
                },
                onSearch = {
                    info.onSearch(searchQuery)
                },
            )
            HorizontalDivider(
                color = Color.White.copy(alpha = feedListState.alpha)
            )
        }

        when {
            // An inline load takes precedence, so neither the list nor the pull-to-refresh box is
            // composed while it lasts.
            loadingState.isInline -> LoadingIndicator()

            else -> {
                // Both conditions must hold. After any location click, a spinner-type load no
                // longer shows the refresh indicator while this composable stays composed.
                PullToRefreshBox(
                    isRefreshing = allowPullToRefresh.value && loadingState.isSpinner,
                    onRefresh = {
                        pullToRefreshAction()
                    },
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        state = feedListState,
                    ) {
                        // An empty list still yields one item, so the box keeps scrollable content
                        // for the pull gesture.
                        if (locations.isEmpty()) {
                            items(listOf("")) {
                                val infoText =
                                    if (locationSource == LocationSource.NEARBY && searchQuery.isEmpty()) {
                                        com.bradanix.garrorix.R.string.homeLocationServices1Info.stringRes
                                    } else {
                                        emptyMessage
                                    }

                                Text(
                                    text = infoText,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 40.dp),
                                    color = Color.White,
                                    fontSize = 18.xsp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        } else {
                            // Each row gets its own LocationInfoSearchAction around the same
                            // handler.
                            itemsIndexed(locations) { index, location ->
                                LocationInformationWidget(
                                    location = location,
                                    toggleFavorite = LocationInfoSearchAction(info),
                                    onClick = {
                                        allowPullToRefresh.value = false
                                        info.onClickLocation(location, locationSource)
                                    }
                                )

                                // Dividers go only between rows: three locations give dividers
                                // after index 0 and 1.
                                if (index < locations.lastIndex) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        color = Color.White.copy(alpha = 0.1f)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
