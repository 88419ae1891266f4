/*
 * Runs the add-funds payment flow in a fragment driven by a PaymentHandler, drawing through
 * Compose whichever PaymentScreen the handler's screen flow holds. onCreate starts the handler on
 * the add-funds screen with a DropInHandler, and onStart hands that same instance over again.
 * setupListeners collects two handler flows: one switches the checked-in activity's tab, the other
 * turns music purchases into a single-play purchase on the activity-scoped PurchaseViewModel. Each
 * view refresh also refreshes the user through that view model.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.toBLPlay
import garrorix.libraries.repositories.data.media.toBLPlayPurchaseType
import garrorix.libraries.repositories.data.toBLSelectionCode
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.compose.ComposeFragment
import garrorix.libraries.ui_components.compose.addfunds.AddFundsScreen
import garrorix.libraries.ui_components.compose.addfunds.ReceiptScreen
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.util.DropInHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.core_kmm.barlink.viewmodel.PaymentScreen
import com.bradanix.core_kmm.shared.ui.AlertStateListener
import com.bradanix.core_kmm.shared.ui.AnimationBox
import com.bradanix.core_kmm.shared.ui.ColumnButtons
import com.bradanix.core_kmm.shared.ui.DynamicScreenView
import com.bradanix.core_ui.util.lazyUnsafe
import kotlinx.coroutines.flow.collectLatest

class AddFundsContainerFragment : ComposeFragment<PaymentHandler>(PaymentHandler) {
    /**
     * Scoped to the host activity, so other fragments in that activity share this instance.
     */
    internal val purchaseVM: PurchaseViewModel by activityViewModels()
    /**
     * Created on first access in onCreate; onStart and initialize receive this same object.
     */
    private val dropInHandler by lazyUnsafe { DropInHandler(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting on AddFundsScreen makes the add-funds form the first content drawn.
        _handler.initialize(PaymentScreen.AddFundsScreen, dropInHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also { mRootView = it }.apply { setContent {
            MaterialTheme(colorScheme = currColorScheme) {
                // The alert listener gets false only on AutoReloadDetailsScreen. That screen, like
                // any type not matched below, falls to the empty else branch and draws no content.
                AnimationBox(
                    padding = PaddingValues(0.dp),
                    screen = _handler.screen,
                    isLoading = _handler.isLoading.collectAsState().value.isLoading,
                    alertListener = { AlertStateListener(_handler.alert, _handler.screen.collectAsState().value !is PaymentScreen.AutoReloadDetailsScreen) },
                    content = {
                        when (val value = _handler.screen.collectAsState().value) {
                            is PaymentScreen.ReceiptScreen -> ReceiptScreen(value.data, _handler)
                            is PaymentScreen.AutoReloadConfirmationScreen -> DynamicScreenView(value.data, true, { ColumnButtons(it) })
                            is PaymentScreen.AddFundsScreen -> AddFundsScreen(_handler) {
                                // Opens the account screen from the add-funds form. Nothing
                                // happens when baseActivity is null.
                                baseActivity?.let { it.navigator.navigate(it, NavData(NavData.Action.GoToAccount)) }
                            }
                            else -> {}
                        }
                    })
            }
        }}
    }

    override fun setupListeners() {
        observeMany({
            // collectLatest drops unfinished handling when a newer tab arrives. The cast skips the
            // switch if the host is not a CheckedInActivity.
            _handler.returnToTab.collectLatest { tab ->
                (baseActivity as? CheckedInActivity)?.selectTab(TabType.getFromId(tab.id))
            }
        }, {
            // Non-music purchases are ignored. The price in pennies comes from the purchase's
            // device, using the play's local flag and the type's priority and video flags.
            _handler.doPurchase.collectLatest { (it as? Purchase.Music)?.let { purchase -> purchaseVM.playSingle(baseActivity!!, purchase.play.toBLPlay(), purchase.type.toBLPlayPurchaseType(), purchase.device.getPriceInPennies(purchase.play.local, purchase.type.isPriority, purchase.type.isVideo), purchase.selectionCode.toBLSelectionCode()) } }
        })
    }

    /**
     * Leaves the toolbar alone unless the funds tab is the current tab.
     */
    override fun updateToolbar() { if ((baseActivity as? CheckedInActivity)?.currentTabType == TabType.FUNDS_TAB) super.updateToolbar() }
    /**
     * Passes the handler the same DropInHandler again on every start.
     */
    override fun onStart() { super.onStart(); _handler.updateDropInHandler(dropInHandler) }
    /**
     * Each refresh, including one from resume, also reloads the user.
     */
    override fun refreshView(fromResume: Boolean) { super.refreshView(fromResume); purchaseVM.refreshUser() }
    companion object { fun newInstance(): AddFundsContainerFragment = AddFundsContainerFragment() }
}
