package garrorix.features.account.compose.referfriends

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import com.bradanix.core_ui.compose.components.pager.BaseTabItem
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState

sealed class ReferFriendsTabs(
	override var title: String,
	override var screen: @Composable () -> Unit,
) : BaseTabItem {
	
	/**
	 * The screen lambda captures the constructor arguments, so later reassigning these vars leaves
	 * the rendered screen unchanged; create a new instance instead.
	 */
	data class New(
		override var title: String,
		var qrCode: ScreenState<Bitmap>,
		var amountPerReferral: String,
		var shareButtonAction: () -> Unit,
	) : ReferFriendsTabs(
		title,
		{ ReferFriendsNew(qrCode, amountPerReferral, shareButtonAction) },
	)
	
	/**
	 * Pending and Successful differ only in the flag passed to ReferFriendsList.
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
