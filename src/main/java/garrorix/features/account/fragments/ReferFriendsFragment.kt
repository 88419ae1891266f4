/*
 * Shows the refer-friends screen in Compose and turns each share-referral event from the view
 * model into a system share sheet. onCreateView starts collecting those events before returning
 * the ComposeView. shareLink reads the view model's current referral amount at the moment of
 * sharing to build the message text.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.compose.referfriends.ReferFriendsScreen
import garrorix.features.account.viewmodels.ReferFriendsViewModel
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.util.getAmountDisplay
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReferFriendsFragment: Hilt_ReferFriendsFragment() {

	private val referFriendsViewModel by viewModels<ReferFriendsViewModel>()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		setupCollectors()
		return ComposeView(requireContext()).apply {
			setContent {
				MaterialTheme(
					colorScheme = currColorScheme
				) {
					ReferFriendsScreen(referFriendsViewModel)
				}
			}
		}
	}

	override fun refreshView(fromResume: Boolean) {
		super.refreshView(fromResume)
		// The action bar title is set on every refresh, including when it comes from resume.
		displayActionBar(getString(R.string.accountReferFriend))
	}

	private fun setupCollectors() {
		observe {
			referFriendsViewModel.shareReferralAction.collect {
				shareLink(it)
			}
		}
	}

	@SuppressLint("QueryPermissionsNeeded")
	private fun shareLink(link: String) {
		// Any state other than Success gives an empty amount, so the link is still shared without
		// waiting for the amount to load.
		val amount: String = when(val amountState = referFriendsViewModel.referralAmount.value) {
			is ScreenState.Success -> getAmountDisplay(currency = AppConfig.defaultCurrency.name, amount = amountState.content, withDecimals = false)
			else -> ""
		}
		val contentIntent = Intent(Intent.ACTION_SEND).apply {
			type = "text/plain"
			// The link is appended straight after the formatted body with no separator, so the
			// body string must supply any spacing before it.
			putExtra(Intent.EXTRA_TEXT, "${getString(R.string.referFriendEmailBody, AppConfig.appCompanyShort, amount)}$link")
			putExtra(Intent.EXTRA_SUBJECT, getString(R.string.referFriendEmailSubject, AppConfig.appCompanyShort))
			putExtra(Intent.EXTRA_TITLE, getString(R.string.referFriendShareTitle, AppConfig.appCompanyShort))
		}
		// Passing a null chooser title leaves the chooser heading to the system.
		startActivity(Intent.createChooser(contentIntent, null))
	}

}
