/*
 * Holds fixed composable lambdas for the game list: two section headers, an empty-state card for
 * recent games and an "unavailable" label. Each one is a value whose type is an extension lambda,
 * so it can be passed directly as content where a lazy list item or a Column expects it. None
 * takes parameters or holds state; text comes from string resources, and colors come from the
 * theme, an app color resource or fixed white.
 */
package com.bradanix.garrorix.checked_in.arcade.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

// Stateless composable content shared by the game list screen.
object ComposableSingletonsGameListScreen {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     * The inverseOnSurface color is read from the current MaterialTheme, so it follows the theme
     * in effect.
     */
    val allGamesHeader: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = R.string.all_games.stringRes,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = 19.xsp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The styling matches allGamesHeader and only the string differs, so a style change must be
     * made in both.
     */
    val myRecentGamesHeader: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = R.string.my_recent_games.stringRes,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = 19.xsp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Modifier order matters here: padding comes first, so the background and border are drawn
     * inside the 20.dp outer margin rather than filling it.
     */
    val noRecentGamesMessage: @Composable LazyItemScope.() -> Unit = @Composable {
        Box(
            modifier = Modifier
                .padding(20.dp)
                .background(
                    Color.White.copy(alpha = 0.05f),
                    RoundedCornerShape(10.dp)
                )
                .border(
                    2.dp,
                    Color.White.copy(alpha = 0.1f),
                    RoundedCornerShape(10.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The inner 16.dp padding keeps the text clear of the 2.dp border. TextAlign.Center
            // centers lines within the Text's own width, while the Box places the Text at
            // TopStart.
            Text(
                modifier = Modifier.padding(16.dp),
                text = R.string.no_recent_games.stringRes,
                style = TextStyle(
                    Color.White,
                    15.xsp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    /**
     * Unlike the others, this has a ColumnScope receiver and is meant for a Column's content. Its
     * color comes from an app color resource rather than the theme.
     */
    val unavailableLabel: @Composable ColumnScope.() -> Unit = @Composable {
        Text(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
            text = R.string.unavailable.stringRes,
            color = R.color.unavailableGray.colorRes,
            fontSize = 11.xsp
        )
    }
}
