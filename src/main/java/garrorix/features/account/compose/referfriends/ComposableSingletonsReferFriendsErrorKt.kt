/*
 * Holds one reusable composable lambda, run inside a row, that shows the localized retry text in
 * large white type so that a button can use it as its content.
 */
package garrorix.features.account.compose.referfriends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.TEXT_LARGE
import garrorix.features.account.R

/**
 * The lambda is a var on a singleton, so every reader sees whatever value was last assigned.
 */
object `ComposableSingletons$ReferFriendsErrorKt` {
    // Content of the "try again" button
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            R.string.tryAgain.toStringResource(),
            color = Color.White,
            fontSize = TEXT_LARGE
        )
    }
}
