/*
 * Two full-screen states of the refer-friends screen. ReferFriendsError centres a title, an
 * explanation and a retry button, and gives the caller's reload lambda straight to the button's
 * onClick. ReferFriendsLocked stacks a heading, the earnings per referral and a lock message from
 * the top left. Both take their spacing and text sizes from core_ui's shared constants.
 */
package garrorix.features.account.compose.referfriends

import garrorix.features.account.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_LARGE
import com.bradanix.core_ui.compose.resources.dimens.TEXT_SMALL
import com.bradanix.core_ui.compose.resources.dimens.TEXT_XXX_LARGE
import com.bradanix.core_ui.compose.util.getBoldFirstString

/**
 * Shown when the referral data failed to load; the button loads it again through reload.
 */
@Composable
fun ReferFriendsError(
    reload: () -> Unit
) {
    // fillMaxSize gives the column the whole screen, and Arrangement.Center then places the three
    // items in the middle of it vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = PADDING_MEDIUM, vertical = PADDING_X_LARGE),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = R.string.referFriendErrortitle.toStringResource(),
            fontSize = TEXT_XXX_LARGE,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // The explanation is smaller than the title and sits PADDING_MEDIUM below it.
        Text(
            text = R.string.referFriendErrorExplination.toStringResource(),
            modifier = Modifier.padding(top = PADDING_MEDIUM),
            fontSize = TEXT_SMALL,
            textAlign = TextAlign.Center
        )
        // Each tap calls reload directly; the button uses the theme's secondary colour.
        Button(
            onClick = reload,
            modifier = Modifier.padding(top = PADDING_X_LARGE),
            colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.secondary),
            content = `ComposableSingletons$ReferFriendsErrorKt`.lambda_1
        )
    }
}

/**
 * Shown to a user who may not refer friends: the amount a referral would earn, then the message
 * the server gave for the lock (the unlock hint when it gave none).
 */
@Composable
fun ReferFriendsLocked(
    amountPerReferral: String,
    messageFromDb: String?
) {
    // Top and Start arrangement, unlike the centred error state, so this state reads from the top
    // left.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = PADDING_MEDIUM, vertical = PADDING_X_LARGE),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = R.string.referFriendEarnCredits.toStringResource(),
            fontSize = TEXT_XXX_LARGE,
            fontWeight = FontWeight.Bold
        )
        // amountPerReferral arrives as text that is already formatted, so this screen does no
        // number formatting.
        Text(
            text = getBoldFirstString(
                R.string.referFriendEarnAmount,
                R.string.referFriendAmountDesc,
                amountPerReferral
            ),
            modifier = Modifier.padding(top = PADDING_X_LARGE),
            fontSize = TEXT_SMALL
        )
        // Only null falls back to the unlock hint; an empty string from the server is shown as it
        // is, as a blank line.
        Text(
            text = messageFromDb ?: R.string.referFriendUnlockDesc.toStringResource(),
            modifier = Modifier.padding(top = PADDING_X_LARGE),
            fontSize = TEXT_SMALL
        )
    }
}
