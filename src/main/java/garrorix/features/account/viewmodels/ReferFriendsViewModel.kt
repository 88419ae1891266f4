/*
 * Loads a user's referral data from UserRepo and publishes each part in its own StateFlow as
 * Initial, then Error or Success. Creation starts all loads and reports a VIEW action. Sharing
 * reports a SHARE action and emits the loaded referral link once through a UI channel.
 */
package garrorix.features.account.viewmodels

import garrorix.libraries.repositories.data.ReferralAction
import garrorix.libraries.repositories.data.json.ReferralStatusJson
import garrorix.libraries.repositories.data.json.UserReferStatus
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.uiChannel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ReferFriendsViewModel @Inject constructor(
    private val userRepo: UserRepo,
) : LegacyViewModel() {
    private val _referrals = MutableStateFlow<ScreenState<UserReferStatus>>(ScreenState.Initial)
    val referrals = _referrals.asStateFlow()

    private val _referralAmount = MutableStateFlow<ScreenState<Int>>(ScreenState.Initial)
    val referralAmount = _referralAmount.asStateFlow()

    private val _isUserValid = MutableStateFlow<ScreenState<ReferralStatusJson>>(ScreenState.Initial)
    val isUserValid = _isUserValid.asStateFlow()

    private val _referralQRCode = MutableStateFlow<ScreenState<Bitmap?>>(ScreenState.Initial)
    val referralQRCode = _referralQRCode.asStateFlow()

    /**
     * Not exposed; only onClickShareQRCode reads it, so a share before the link has loaded, or
     * after it failed, sends nothing.
     */
    private val _referralUrl = MutableStateFlow<ScreenState<String>>(ScreenState.Initial)

    /**
     * receiveAsFlow makes each sent link a one-time event taken by a single collector, not
     * replayed like the state flows.
     */
    private val _shareReferralAction = uiChannel<String>()
    val shareReferralAction = _shareReferralAction.receiveAsFlow()

    init {
        loadReferralData()
        userRepo.onReferralAction(ReferralAction.VIEW)
    }

    /** Publishes a repository result to [flow] as an error or success state. */
    private suspend fun <T> processGeneric(
        flow: MutableStateFlow<ScreenState<T>>,
        s: Completed<T>
    ) {
        s.processFailure { flow.value = ScreenState.Error() }.doSuccess { flow.value = ScreenState.Success(it) }
    }

    fun loadReferralData() {
        // The four launches and loadReferrals run concurrently and finish in any order, so some
        // flows may still be Initial while others already hold Success or Error.
        viewModelScope.apply {
            loadReferrals()
            launch {
                processGeneric(_isUserValid, userRepo.referFriendsIsValid())
            }
            launch {
                processGeneric(_referralQRCode, userRepo.getReferralQRCode())
            }
            launch {
                processGeneric(_referralUrl, userRepo.getReferralUrl())
            }
            launch {
                processGeneric(_referralAmount, userRepo.getReferralAmountCents())
            }
        }
    }

    /**
     * Kept separate so the referral status can be reloaded on its own, without refetching the QR
     * code, link or amount.
     */
    fun loadReferrals() {
        viewModelScope.launch {
            processGeneric(_referrals, userRepo.getUserReferStatus())
        }
    }

    fun onClickShareQRCode() {
        userRepo.onReferralAction(ReferralAction.SHARE)
        (_referralUrl.value as? ScreenState.Success)?.let {
            _shareReferralAction.trySend(it.content)
        }
    }
}
