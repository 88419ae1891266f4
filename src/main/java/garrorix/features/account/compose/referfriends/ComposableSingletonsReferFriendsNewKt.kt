/*
 * Keeps one reusable composable lambda, run inside a row, that draws a share icon and then a white
 * localized label beside it. A caller passes it as a button's content, and because it extends
 * RowScope, the two elements are laid out horizontally in call order.
 */
package garrorix.features.account.compose.referfriends

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bradanix.core_ui.compose.extensions.toDrawableResource
import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XX_LARGE
import garrorix.features.account.R

/**
 * The icon is a square, PADDING_XX_LARGE on each side, with PADDING_SMALL of end padding
 * separating it from the label after it.
 */
object `ComposableSingletons$ReferFriendsNewKt` {
    // Content of the share button: share icon followed by its label
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Image(
            R.drawable.ic_share.toDrawableResource(),
            "",
            Modifier.padding(end = PADDING_SMALL).height(PADDING_XX_LARGE).width(PADDING_XX_LARGE)
        )
        Text(
            R.string.referFriendShareWithFriends.toStringResource(),
            color = Color.White
        )
    }
}
