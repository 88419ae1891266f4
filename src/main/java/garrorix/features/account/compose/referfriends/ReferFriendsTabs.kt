/*
 * Defines the three tabs of a refer-friends pager and the Compose screens they show. Each
 * ReferFriendsTabs subclass hands its title and a screen lambda to the sealed parent, so a tab's
 * content is a closure over that subclass's constructor values. New calls ReferFriendsNew with a
 * QR code state, a per-referral amount and a share action. Pending and Successful both render
 * ReferFriendsList and differ only in the isPending flag, which picks the heading, the description
 * and the date label for every friend row.
 */
package garrorix.features.account.compose.referfriends

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import com.bradanix.core_ui.compose.components.pager.BaseTabItem
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import garrorix.features.account.R as AMIR
import com.bradanix.core_ui.compose.components.list.ListItemDivider
import com.bradanix.core_ui.compose.components.text.ClickableLink
import com.bradanix.core_ui.compose.extensions.toDrawableResource
import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_LARGE
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XX_SMALL
import com.bradanix.core_ui.compose.resources.dimens.TEXT_LARGE
import com.bradanix.core_ui.compose.resources.dimens.TEXT_SMALL

/**
 * The screen lambda is built once, in the super-constructor call, and captures the constructor
 * arguments rather than the var properties. Assigning to title, qrCode or another var afterwards
 * does not change what screen draws, but copy() runs the constructor again and builds a new
 * lambda.
 */
sealed class ReferFriendsTabs(
	override var title: String,
	override var screen: @Composable () -> Unit,
) : BaseTabItem {
	
	data class New(
		override var title: String,
		var qrCode: ScreenState<Bitmap?>,
		var amountPerReferral: String,
		var shareButtonAction: () -> Unit,
	) : ReferFriendsTabs(
		title,
		{ ReferFriendsNew(qrCode, amountPerReferral, shareButtonAction) },
	)
	
	/**
	 * A null items list means the friends could not be loaded, and ReferFriendsList then shows the
	 * retry screen instead of the list.
	 */
	data class Pending(
		override var title: String,
		val items: List<FriendData>?,
		val onClickTryAgain: () -> Unit,
	) : ReferFriendsTabs(
		title,
		{ ReferFriendsList(items, true, onClickTryAgain) }
	)
	
	data class Successful(
		override var title: String,
		val items: List<FriendData>?,
		val onClickTryAgain: () -> Unit,
	) : ReferFriendsTabs(
		title,
		{ ReferFriendsList(items, false, onClickTryAgain) }
	)
}

@Composable
fun ReferFriendsList(
    list: List<FriendData>?,
    isPending: Boolean,
    onClickTryAgain: () -> Unit
) {
    // Inside apply the receiver is the non-null list, so the bare size below is the number of
    // friends. apply returns that list, so the elvis branch runs only when list is null. An empty
    // list still shows the heading with a count of 0 and an empty LazyColumn, not the error
    // screen.
    list?.apply {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.padding(PADDING_MEDIUM),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The count is passed as the format argument, so three pending friends fill
                    // the referFriendPending string with 3.
                    Text(
                        text = if (isPending) stringResource(
                            AMIR.string.referFriendPending,
                            size
                        ) else stringResource(
                            AMIR.string.referFriendSuccessful, size
                        ),
                        modifier = Modifier.padding(bottom = PADDING_MEDIUM),
                        fontSize = TEXT_SMALL,
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        text = if (isPending) stringResource(AMIR.string.referFriendPendingDesc) else stringResource(
                            AMIR.string.referFriendSuccessfulDesc
                        ),
                        modifier = Modifier.padding(bottom = PADDING_X_LARGE)
                    )
                }
            }
            ListItemDivider()
            LazyColumn {
                // The index is ignored. Each row gets the same date label resource, "account
                // created on" for pending friends and "credits rewarded on" for successful ones.
                itemsIndexed(list) { _, friendData ->
                    FriendItems(
                        friendData, if (isPending) AMIR.string.referFriendAccountCreatedOn else AMIR.string.referFriendCreditsRewardedOn
                    )
                }
            }
        }
    } ?: FriendsListErrorScreen(onClickTryAgain)
}

@Composable
private fun FriendsListErrorScreen(onClickTryAgain: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = PADDING_MEDIUM), Arrangement.Top, Alignment.CenterHorizontally
    ) {
        // The fixed 120.dp spacer pushes the error title down from the top, because the column is
        // top-aligned.
        Spacer(Modifier.height(120.dp))
        Text(AMIR.string.referFriendErrortitle.toStringResource(), fontSize = TEXT_LARGE, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Spacer(Modifier.height(PADDING_XX_SMALL))
        // Tapping the link only calls onClickTryAgain. The caller must reload the data and rebuild
        // the tab with a non-null list to leave this screen.
        ClickableLink(Modifier, AMIR.string.tryAgain.toStringResource(), AMIR.string.dialogTryAgain.toStringResource(), onClickTryAgain)
    }
}

@Composable
fun FriendItems(data: FriendData, dateStringId: Int) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = AMIR.drawable.ic_user.toDrawableResource(),
                contentDescription = "", modifier = Modifier.padding(PADDING_MEDIUM)
            )

            Column(
                modifier = Modifier.padding(top = PADDING_MEDIUM),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data.username,
                    fontSize = TEXT_SMALL,
                    fontWeight = FontWeight.Bold
                )

                // statusDate is the only format argument, so whichever resource is passed as
                // dateStringId must expect exactly one placeholder.
                Text(text = stringResource(dateStringId, data.statusDate))
            }
        }
        // The divider is inset by PADDING_MEDIUM at the start, unlike the full-width divider under
        // the list heading.
        ListItemDivider(modifier = Modifier.padding(start = PADDING_MEDIUM))
    }
}
