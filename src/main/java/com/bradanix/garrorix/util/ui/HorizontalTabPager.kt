/*
 * Wraps optional screens in a horizontally swipeable pager steered by a caller-supplied tab
 * widget. Null screens are filtered out, so the page count and every page index refer to the
 * non-null list. Tab clicks animate the pager inside a composition-scoped coroutine, and the pager
 * state holds the selection. The bottom-bar variant puts the tabs in a Scaffold bottom bar and
 * passes its inner padding to the wrapper and to every screen.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/**
 * selectedTabIndex only seeds the default pager state's initial page; changing it later does not
 * move the pager, and a caller-supplied pagerState ignores it.
 */
@Composable
fun HorizontalTabPager(
    selectedTabIndex: Int,
    onSelectedTab: (index: Int) -> Unit,
    tabWidget: @Composable (onSelectedTab: (index: Int) -> Unit) -> Unit,
    vararg screens: (@Composable () -> Unit)?,
    pagerState: PagerState = rememberPagerState(
        initialPage = selectedTabIndex,
        pageCount = {
            screens.filterNotNull().size
        }
    ),
) {
    val actualScreens = screens.filterNotNull()
    val animatedTabsCoroutine = rememberCoroutineScope()

    // Report every settled page change back to the caller
    LaunchedEffect(pagerState.currentPage) {
        // Runs on first composition as well, so the caller is also told the initial page.
        onSelectedTab(pagerState.currentPage)
    }

    // Keyed on scope and state so the tab widget gets the same lambda across recompositions; the
    // launch is needed because animateScrollToPage suspends.
    val onTabClick: (Int) -> Unit = remember(animatedTabsCoroutine, pagerState) {
        { index: Int ->
            animatedTabsCoroutine.launch {
                pagerState.animateScrollToPage(index)
            }
        }
    }
    tabWidget(onTabClick)
    HorizontalPager(
        state = pagerState,
        verticalAlignment = Alignment.Top
    ) { index ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // With screens (A, null, B), page 1 shows B, because the index counts only non-null
            // screens.
            actualScreens[index]()
        }
    }
}

@Composable
fun BottomTabBar(
    staticContent: @Composable (
        innerPadding: PaddingValues,
        content: @Composable () -> Unit
    ) -> Unit,
    tabWidget: @Composable (onSelectedTab: (index: Int) -> Unit) -> Unit,
    vararg screens: (@Composable (innerPadding: PaddingValues) -> Unit)?
) {
    val actualScreens = screens.filterNotNull()
    val animatedTabsCoroutine = rememberCoroutineScope()
    // No initial page is given, so the bar starts on the first non-null screen and reports no
    // selection back to the caller.
    val pagerState = rememberPagerState(
        pageCount = {
            actualScreens.size
        }
    )

    Scaffold(
        bottomBar = {
            val onTabClick: (Int) -> Unit = remember(animatedTabsCoroutine, pagerState) {
                { index: Int ->
                    animatedTabsCoroutine.launch {
                        pagerState.animateScrollToPage(index)
                    }
                }
            }
            tabWidget(onTabClick)
        }
    ) { innerPadding ->
        staticContent(innerPadding) {
            HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { index ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    actualScreens[index](innerPadding)
                }
            }
        }
    }
}
