/*
 * Renders a music search screen with a search bar tied to the shared search manager's query, a
 * header with a clear-all action, and a list of recent searches. Typing writes straight into the
 * manager's query state. Submitting, tapping a recent entry and tapping its cross each hand a
 * string back to the manager. Apart from a focus requester, the screen keeps no state of its own.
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.SearchBar
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Only the bottom value of padding is used, and it goes to the recent-searches list.
 */
@Composable
fun MusicSearchScreen(
    padding: PaddingValues
) {
    // remember keeps one FocusRequester across recompositions, so the effect below targets the
    // same requester that is attached to the search bar.
    val searchFocus = remember { FocusRequester() }
    val searchMgr = MusicHandler.searchMgr

    // Keyed on Unit, this runs once when the screen enters composition and not on later
    // recompositions. Effects run after composition, so by then the requester is attached through
    // focusRequester.
    LaunchedEffect(Unit) {
        searchFocus.requestFocus()
    }

    Column {
        // The bar shows this value, and onSearch captures it, so a submit sends the query as of
        // the latest composition.
        val query = searchMgr.query.current
        SearchBar(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                .focusRequester(searchFocus),
            searchQuery = query,
            onQueryUpdated = {
                searchMgr.query.value = it
            },
            placeholder = R.string.search_for_music.stringRes,
            onSearch = {
                if (query.isNotEmpty()) {
                    // Only an empty string is filtered out, so a query of spaces such as "  "
                    // still reaches onSubmitSearch.
                    searchMgr.onSubmitSearch(query)
                }
            }
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = R.string.recent_searches.stringRes,
                style = TextStyle(
                    color = R.color.iconLightBlue.colorRes,
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Medium
                )
            )
            // Clear-all and the cross on each row both call onClickDelete and differ only in the
            // argument they pass.
            Text(
                text = R.string.clear_all.stringRes,
                modifier = Modifier.clickable {
                    // An empty query clears every recent search
                    searchMgr.onClickDelete("")
                },
                style = TextStyle(
                    color = R.color.amiViewAll.colorRes,
                    fontSize = 14.xsp,
                    fontWeight = FontWeight.Medium
                )
            )
        }

        HorizontalDivider(
            color = Color.White.copy(0.1f)
        )

        val recent = searchMgr.recentSearches.current

        // The bottom content padding lets the last entries scroll clear of the space the caller
        // reserves.
        LazyColumn(
            contentPadding = PaddingValues(
                top = 8.dp,
                bottom = padding.calculateBottomPadding()
            )
        ) {
            // The lambda parameter shadows the list. Empty strings produce no visible row, so a
            // list ["a", ""] shows one row.
            items(recent) { recent ->
                if (recent.isNotEmpty()) {
                    // clickable comes before padding in the chain, so the tap area includes the
                    // 16dp start inset. Tapping anywhere on the row submits the stored text as a
                    // new search.
                    Row(
                        modifier = Modifier.clickable {
                            searchMgr.onSubmitSearch(recent)
                        }.padding(start = 16.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = R.drawable.clock_history.drawableRes,
                            contentDescription = null,
                            modifier = Modifier
                                .background(
                                    color = Color.White.copy(0.1f),
                                    shape = CircleShape
                                )
                                .padding(4.dp),
                            tint = R.color.amiLightBlue.colorRes
                        )
                        // weight(1f) gives the text all the width left after the icon and the
                        // button. Single-line ellipsis stops long queries from pushing the cross
                        // off the row.
                        Text(
                            text = recent,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 10.dp),
                            style = TextStyle(
                                color = R.color.amiWhiteSearch.colorRes,
                                fontSize = 14.xsp,
                                fontWeight = FontWeight.Medium
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The button handles its own taps, so tapping the cross deletes the entry
                        // without also submitting it through the row's clickable.
                        IconButton(
                            onClick = {
                                searchMgr.onClickDelete(recent)
                            },
                            content = {
                                Icon(
                                    painter = R.drawable.cross_small.drawableRes,
                                    contentDescription = null,
                                    tint = R.color.amiWhiteSearch.colorRes
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
