/*
 * Keeps three shared composable lambdas in one object: two LazyItemScope items that each add a 16
 * dp vertical Spacer, and a RowScope label showing the localized retry string.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

internal object `ComposableSingletons$ScheduleWidgetKt` {
  /**
   * Draws nothing but vertical space, so as lazy list item content it leaves a 16 dp gap.
   */
  internal val `lambda$468232756`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
  }

  /**
   * Same 16 dp spacer as the lambda above, kept as a separate instance.
   */
  internal val `lambda$571688125`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
  }

  // Content of the retry button
  internal val `lambda$1989716488`: @Composable RowScope.() -> Unit = {
    Text(
        text = R.string.retry.stringRes,
        style = TextStyle(
            color = R.color.amiBlue.colorRes,
            fontSize = 24.xsp,
            textAlign = TextAlign.Center
        )
    )
  }
}
