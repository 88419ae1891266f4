/*
 * Holds fixed composable blocks in one object, so the same lambda instances are reused instead of
 * being built again on each recomposition. Two blocks are lazy-list section headings with the same
 * style, for recent games and for all games. One block is a small unavailable label for a Column.
 * The other lazy-item blocks draw nothing. All text comes from CoreRes strings, resolved through
 * the current Android context.
 */
package com.bradanix.core_kmm.barlink.ui.arcade

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradanix.core_kmm.CoreRes

object `ComposableSingletons$GameListScreenKt` {

    // Empty list item.
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {}

    /**
     * The heading string is resolved during composition through LocalContext, so it follows the
     * context's current locale. Its 16dp horizontal padding and bold 19sp style match the
     * all-games heading.
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = CoreRes.strings.my_recent_games.getString(LocalContext.current),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Empty list item.
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {}

    // Empty list item.
    internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = {}

    /**
     * This repeats the recent-games heading style so that both section titles look alike. The
     * inverseOnSurface colour comes from the active MaterialTheme.
     */
    internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = CoreRes.strings.all_games.getString(LocalContext.current),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Empty list item.
    internal val `lambda-6`: @Composable LazyItemScope.() -> Unit = {}

    /**
     * This block runs in ColumnScope, not LazyItemScope, so it belongs inside a Column. It uses a
     * fixed colour literal instead of a theme colour, and smaller 11sp text.
     */
    internal val `lambda-7`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = CoreRes.strings.unavailable.getString(LocalContext.current),
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
            color = Color(0xFF888888),
            fontSize = 11.sp
        )
    }
}
