/*
 * Shows a number of composable pages in a HorizontalPager with a row of dots below. The pager
 * state links the two: swiping changes currentPage, and each dot reads it to choose full or 30%
 * white, so the dots follow the swipes.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Swipeable pages with a row of dots under them; the dot of the shown page is white.
 */
@Composable
fun ScreenPager(vararg pages: @Composable () -> Unit) {
    // The page count is a lambda over pages.size; with no pages, both the pager and the dot row
    // are empty.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Top alignment keeps pages of different heights flush with the top, and each page sits in
        // a full-width Box.
        HorizontalPager(state = pagerState, verticalAlignment = Alignment.Top) { index ->
            Box(modifier = Modifier.fillMaxWidth()) { pages[index]() }
        }
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One 8 dp circle per page, 8 dp apart: with three pages, the middle dot is white when
            // currentPage is 1.
            repeat(pages.size) { index ->
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(if (index == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.3f))
                )
            }
        }
    }
}
