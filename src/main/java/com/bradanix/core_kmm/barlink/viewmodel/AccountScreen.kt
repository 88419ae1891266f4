/*
 * Models each screen of the account area as one case of a sealed hierarchy, so a `when` over it
 * must handle every screen. Each case carries only what that screen needs to render and act:
 * callbacks, flows, managers or buttons. Cases with no data are singleton objects.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.ItemManager
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import kotlinx.coroutines.flow.MutableStateFlow

sealed class AccountScreen {
    data object Main : AccountScreen()
    data class UserProfile(val onSave: (String, String) -> Unit) : AccountScreen()
    data class Password(val onSave: (String, String) -> Unit) : AccountScreen()

    /**
     * Equality compares the flow object itself, not the list it currently holds.
     */
    data class TournamentHistory(val tournamentSummaryList: MutableStateFlow<List<TournamentPlayerDetails>>) : AccountScreen()
    data object TournamentDetails: AccountScreen()

    data class Transactions(
        val mgr: ItemManager<String, Transaction>,

        ) : AccountScreen() {
        // Any two Transactions screens compare equal, whatever their mgr.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Transactions is a final data class, so this check only lets another Transactions
            // through; for example, two instances built with different managers still compare
            // equal.
            if (other == null || this::class != other::class) return false

            return true
        }

        /**
         * Every instance returns the class's hash, which keeps hashCode consistent with the equals
         * above.
         */
        override fun hashCode(): Int = Transactions::class.hashCode()
    }
    data class ManageAccount(
        val btns: List<DynamicButton>,
        val deleteBtn: DynamicButton,
        val biometricToggle: DynamicToggle?,
        val onBiometricSuccess: () -> Unit
    ) : AccountScreen()

    data class Settings(val toggles: List<DynamicToggle>): AccountScreen()
    data class AutoReload(val mgr: IPaymentManager, val hasJukebox: Boolean): AccountScreen()
    data class RedeemPromo(val promoCode: MutableStateFlow<String>, val location: Location?, val btn: DynamicButton, val changeVenueAction: (() -> Unit)): AccountScreen()

    data object ReferFriend: AccountScreen()
    data object Help : AccountScreen() {
        /**
         * Read from AppConfig once, when this singleton is first initialized.
         */
        val url: String = AppConfig.help
    }
    data object Terms : AccountScreen() {
        val url: String = AppConfig.terms
    }
    data object PrivacyPolicy : AccountScreen() {
        val url: String = AppConfig.privacyPolicy
    }

    data object SupportChatbot : AccountScreen()
}
