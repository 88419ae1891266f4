/*
 * Renders a music search screen: a back button and an auto-focused search bar, then one lazy list
 * of recent searches, suggestions, top results and a "view all" row. All state is read from the
 * MusicHandler object's searchMgr through current, and every user action goes back to searchMgr or
 * handler instead of being held locally. Typing writes straight into searchMgr.query, while
 * submits, taps and deletes call searchMgr methods and picking a result calls handler.onClickItem.
 * SearchTextRow is the shared row layout for history entries and suggestions, switching icons by
 * isHistory.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.EmptyListTextRow
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.SearchBar
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun MusicSearchScreenV2(padding: PaddingValues) {
    // remember keeps one FocusRequester across recompositions, so the LaunchedEffect below and the
    // SearchBar's focusRequester modifier share the same instance.
    val focusRequester = remember { FocusRequester() }
    val handler = MusicHandler
    val searchMgr = handler.searchMgr
    val result = searchMgr.searchResults.current
    val query = searchMgr.query.current
    // Keyed on Unit, this effect runs once when the screen enters composition, so the bar gets
    // focus on open but not again on later recompositions.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Column {
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 16.dp)
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = { handler.onBackClick() },
                content = {
                    Icon(
                        painter = R.drawable.arrow_back.drawableRes,
                        contentDescription = null,
                        tint = R.color.amiLightBlue.colorRes,
                        modifier = Modifier.size(28.dp),
                    )
                },
            )
            SearchBar(
                modifier = Modifier.focusRequester(focusRequester),
                searchQuery = query,
                onQueryUpdated = { searchMgr.query.value = it },
                placeholder = R.string.search_for_music.stringRes,
                onSearch = {
                    if (query.isNotEmpty()) {
                        searchMgr.onSubmitSearch(query)
                    }
                },
            )
        }
        val recentSearches = searchMgr.recentSearches.current
        // Bottom padding comes from the caller's PaddingValues so the last rows can scroll clear
        // of whatever that padding reserves.
        LazyColumn(
            contentPadding = PaddingValues(
                top = 8.dp,
                bottom = padding.calculateBottomPadding(),
            ),
        ) {
            // Recent searches are listed before the results whether or not results are empty;
            // blank entries render nothing but still take an item slot.
            items(recentSearches){ recentSearch ->
                if (recentSearch.isNotEmpty()) {
                    // Tapping a history entry runs it again through onClickSuggestion with true;
                    // its trailing icon removes it via onClickDelete.
                    SearchTextRow(
                        searchText = recentSearch,
                        isHistory = true,
                        onClick = {
                            searchMgr.onClickSuggestion(recentSearch, true)
                        },
                        onClickIcon = {
                            searchMgr.onClickDelete(recentSearch)
                        },
                    )
                }
            }
            // With no results, a single row shows searchMgr's empty-result text in place of
            // suggestions and top results.
            if (result.isEmpty()) {
                item {
                    EmptyListTextRow(searchMgr.emptyResultDisplay.current)
                }
            } else {
                items(result.suggestions){ suggestion ->
                    if (suggestion.isNotEmpty()) {
                        // The same suggestion calls onClickSuggestion with true for a row tap and
                        // false for the trailing arrow icon.
                        SearchTextRow(
                            searchText = suggestion,
                            isHistory = false,
                            onClick = {
                                searchMgr.onClickSuggestion(suggestion, true)
                            },
                            onClickIcon = {
                                searchMgr.onClickSuggestion(suggestion, false)
                            },
                        )
                    }
                }
                // Each top item gets its subtitle and selection code from searchMgr; the click
                // forwards MusicSearchItem's argument together with the code for this item.
                items(result.top){ item ->
                    MusicSearchItem(
                        music = item,
                        subtitle = searchMgr.getPredictiveSubtitle(item),
                        onClickItem = {
                            handler.onClickItem(it, searchMgr.getSelectionCode(item))
                        },
                    )
                }
                // The view-all row appears only when top results exist and submits the current
                // query without the empty check used by onSearch.
                if (result.top.isNotEmpty()) {
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clickable{ searchMgr.onSubmitSearch(query) },
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            Text(
                                text = R.string.search_view_all.stringRes,
                                style = M16_8(),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one clickable text row whose icons and trailing-icon description depend on isHistory:
 * clock and close for history, search and diagonal arrow for suggestions.
 */
@Composable
private fun SearchTextRow(
    searchText: String,
    isHistory: Boolean,
    onClick: () -> Unit,
    onClickIcon: () -> Unit,
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier order sets the size: the circle background wraps 6dp padding around an 18dp
        // icon, giving a 30dp circle.
        Icon(
            painter = (if (isHistory) R.drawable.clock_history else R.drawable.search).drawableRes,
            contentDescription = null,
            modifier = Modifier.background(
                color = R.color.iconBackgroundGray.colorRes,
                shape = CircleShape,
            )
                .padding(6.dp)
                .size(18.dp),
            tint = R.color.amiLightBlue.colorRes,
        )
        // weight(1f) gives the text all width left between the icons, keeping the trailing icon at
        // the end; long text is cut to one ellipsized line.
        Text(
            text = searchText,
            modifier = Modifier.weight(1f)
                .padding(horizontal = 10.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = R.color.amiWhiteSearch.colorRes,
                fontSize = 14.xsp,
                fontWeight = FontWeight.Medium,
            ),
        )
        // Only this icon has a content description, and its tap runs onClickIcon through
        // noRippleClickable.
        Icon(
            painter = (if (isHistory) R.drawable.close else R.drawable.diagonalarrow).drawableRes,
            contentDescription = (if (isHistory) R.string.remove_suggestion else R.string.search_suggestion).stringRes,
            modifier = Modifier.size(24.dp)
                .noRippleClickable(onClickIcon),
        )
    }
}
