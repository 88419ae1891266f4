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
import com.bradanix.core_kmm.shared.ui.getColorRes
import com.bradanix.core_kmm.shared.ui.getStringRes
import com.bradanix.core_kmm.shared.ui.getXsp

// Stateless composable content shared by the game list screen.
object ComposableSingletonsGameListScreen {
    /**
     * The two headers share padding, size and weight, so a style change should be made in both.
     */
    val allGamesHeader: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = getStringRes(R.string.all_games),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = getXsp(19),
            fontWeight = FontWeight.Bold
        )
    }

    val myRecentGamesHeader: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = getStringRes(R.string.my_recent_games),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = getXsp(19),
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Padding comes before background and border, so the 20dp margin stays outside the tinted,
     * outlined box. Swapping the order would stretch the tint and border across the margin. The
     * border is drawn at twice the fill's alpha (0.1 vs 0.05) so its edge stays visible.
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
            // The Text wraps its content inside a TopStart Box, so Center alignment only centres
            // lines against each other when the message wraps.
            Text(
                modifier = Modifier.padding(16.dp),
                text = getStringRes(R.string.no_recent_games),
                style = TextStyle(
                    Color.White,
                    getXsp(15),
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    /**
     * The ColumnScope receiver limits this to a Column content slot, not a lazy list item.
     */
    val unavailableLabel: @Composable ColumnScope.() -> Unit = @Composable {
        Text(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
            text = getStringRes(R.string.unavailable),
            color = getColorRes(R.color.unavailableGray),
            fontSize = getXsp(11)
        )
    }
}
