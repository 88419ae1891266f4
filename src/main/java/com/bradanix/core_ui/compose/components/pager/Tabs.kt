/*
 * Two composables share one PagerState. BaseTabsContent shows the screen of the tab at each pager
 * page. BaseTabs draws a black tab row whose selection and label colors follow
 * pagerState.currentPage, and whose clicks animate the pager to that tab. Both should get the same
 * tabs list, in the same order, so that tab index and page index match.
 */
package com.bradanix.core_ui.compose.components.pager

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.launch

@Composable
fun BaseTabsContent(
    modifier: Modifier = Modifier,
    tabs: List<BaseTabItem>,
    pagerState: PagerState,
) {

    // Each page index is used directly as an index into tabs, so the pager's page count must not
    // exceed tabs.size.
    HorizontalPager(
        state = pagerState,
        modifier = modifier
    ) { page ->
        tabs[page].screen()
    }
}

@Composable
fun BaseTabs(
    tabs: List<BaseTabItem>,
    pagerState: PagerState,
) {

    // This scope is tied to the composition, so a scroll animation still running is cancelled when
    // BaseTabs leaves it.
    val coroutineScope = rememberCoroutineScope()

    TabRow(selectedTabIndex = pagerState.currentPage, containerColor = Color.Black) {
        tabs.forEachIndexed { index, item ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    coroutineScope.launch {
                        // animateScrollToPage suspends, hence the launch; the highlighted tab
                        // changes as currentPage changes during the scroll.
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(
                        text = item.title,
                        color = if (pagerState.currentPage == index) {
                            MaterialTheme.colorScheme.onPrimary
                        } else {
                            MaterialTheme.colorScheme.secondary
                        }
                    )
                }
            )
        }
    }
}
