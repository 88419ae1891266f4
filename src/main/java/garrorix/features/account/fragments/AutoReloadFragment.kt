/*
 * Shows the auto-reload payment screen inside a Compose view. onCreate sets the shared
 * PaymentHandler to the auto-reload details screen and gives it a DropInHandler bound to this
 * fragment. onCreateView then builds a ComposeView whose content collects the handler's screen,
 * loading, alert and funding-level flows. The fragment lifecycle runs onCreate before
 * onCreateView, so the handler is set up before any of its state is read.
 */
package garrorix.features.account.fragments

import garrorix.libraries.ui_components.compose.addfunds.AutoReloadScreen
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
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.core_kmm.barlink.viewmodel.PaymentScreen
import com.bradanix.core_kmm.shared.ui.AlertStateListener
import com.bradanix.core_kmm.shared.ui.AnimationBox
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AutoReloadFragment : Hilt_AutoReloadFragment<PaymentHandler>(PaymentHandler) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before the view exists, so the first composition
        // already sees AutoReloadDetailsScreen.
        _handler.initialize(
            screen = PaymentScreen.AutoReloadDetailsScreen,
            dropInHandler = DropInHandler(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is assigned here and returned below, so the non-null assertion at the return
        // cannot fail.
        mRootView = ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme(colorScheme = currColorScheme) {
                    // The alert listener gets a single flag, which is true only while the
                    // collected screen is AutoReloadDetailsScreen.
                    AnimationBox(
                        padding = PaddingValues(0.dp),
                        screen = _handler.screen,
                        isLoading = _handler.isLoading.collectAsState().value.isLoading,
                        alertListener = {
                            AlertStateListener(
                                _handler.alert,
                                *booleanArrayOf(
                                    _handler.screen.collectAsState().value is PaymentScreen.AutoReloadDetailsScreen
                                )
                            )
                        },
                        content = {
                            AutoReloadScreen(
                                fundingLevelList = _handler.fundingLevelList.collectAsState().value,
                                handler = _handler
                            )
                        }
                    )
                }
            }
        }

        return mRootView!!
    }

    /**
     * Left empty because the Compose content receives the handler directly.
     */
    override fun setupListeners() {

    }
}
