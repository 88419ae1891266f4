/*
 * Renders the refer-a-friend screen as one vertically scrolling column: a heading with an icon, a
 * line built from the per-referral amount, a pink prompt, a share button, the QR code and a
 * closing description. The caller supplies all dynamic data: the QR bitmap wrapped in a
 * ScreenState, the amount text, and the callback for the share button. The composable keeps no
 * state of its own besides the scroll position. The QR code appears only when its state is Success
 * with a non-null bitmap; in every other case its Box stays empty and the rest of the layout still
 * shows.
 */
package garrorix.features.account.compose.referfriends

import android.graphics.Bitmap
import garrorix.features.account.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bradanix.core_ui.compose.extensions.toColorResource
import com.bradanix.core_ui.compose.extensions.toDrawableResource
import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_LARGE
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XX_LARGE
import com.bradanix.core_ui.compose.resources.dimens.TEXT_SMALL
import com.bradanix.core_ui.compose.resources.dimens.TEXT_XXX_LARGE
import com.bradanix.core_ui.compose.util.getBoldFirstString
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState

/**
 * qrCode decides whether the QR image is drawn, amountPerReferral is passed unchanged to
 * getBoldFirstString, and shareButtonAction is handed straight to the Button's onClick, so it runs
 * on each tap.
 */
@Composable
fun ReferFriendsNew(
    qrCode: ScreenState<Bitmap?>,
    amountPerReferral: String,
    shareButtonAction: (() -> Unit)
) {
    // The outer column fills the screen with no padding, so all spacing and scrolling come from
    // the inner column.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // verticalScroll comes before padding in the chain, so the padding lies inside the
        // scrolling area and moves with the content. rememberScrollState keeps the scroll position
        // across recompositions.
        Column(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .fillMaxSize()
                .padding(horizontal = PADDING_MEDIUM, vertical = PADDING_X_LARGE),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon and heading are top-aligned in one row, so if the heading wraps onto
            // several lines the icon stays level with its first line.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = R.drawable.ic_get_credits_back.toDrawableResource(),
                    contentDescription = "",
                    modifier = Modifier.padding(end = PADDING_MEDIUM)
                )
                Text(
                    text = R.string.referFriendEarnCredits.toStringResource(),
                    fontSize = TEXT_XXX_LARGE,
                    fontWeight = FontWeight.Bold
                )
            }

            // This line is built from two string resources and the amount. How they are joined and
            // what is shown in bold is decided by getBoldFirstString.
            Text(
                text = getBoldFirstString(
                    R.string.referFriendEarnAmount,
                    R.string.referFriendAmountDesc,
                    amountPerReferral
                ),
                modifier = Modifier
                    .padding(top = PADDING_X_LARGE),
                fontSize = TEXT_SMALL
            )

            // The parent column aligns its children to the start. A full-width row with Center
            // arrangement is what centres this prompt horizontally.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    text = R.string.referFriendShareQrCode.toStringResource(),
                    modifier = Modifier
                        .padding(top = PADDING_X_LARGE),
                    color = R.color.referFriendPink.toColorResource(),
                    fontSize = TEXT_SMALL
                )
            }

            // The button is centred the same way, with medium padding on every side.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PADDING_MEDIUM)
            ) {
                // The button background uses the theme's secondary colour. The label below is
                // fixed to white whatever the theme is.
                Button(
                    onClick = shareButtonAction,
                    modifier = Modifier,
                    colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.secondary)
                ) {
                    // Height and width both use PADDING_XX_LARGE, so the icon is square, with a
                    // small gap before the label.
                    Image(
                        painter = R.drawable.ic_share.toDrawableResource(),
                        contentDescription = "",
                        modifier = Modifier.padding(end = PADDING_SMALL).height(PADDING_XX_LARGE).width(PADDING_XX_LARGE)
                    )
                    Text(
                        text = R.string.referFriendShareWithFriends.toStringResource(),
                        color = Color.White
                    )
                }
            }

            // The Box is laid out even when no image is drawn; with no QR code it takes no height
            // and the description moves up.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The smart cast lets content be read only in the Success state; any other state
                // draws nothing here.
                if (qrCode is ScreenState.Success) {
                    // A Success state with null content also draws nothing. When a bitmap is
                    // present, it is converted and shown at a fixed 180.dp square.
                    qrCode.content?.let {
                        Image(
                            bitmap = it.asImageBitmap(),
                            contentDescription = "qr code",
                            modifier = Modifier.size(180.dp)
                        )
                    }
                }
            }

            Text(
                text = R.string.referFriendDesc.toStringResource(),
                modifier = Modifier
                    .padding(top = PADDING_X_LARGE),
                fontSize = TEXT_SMALL
            )
        }
    }
}
