/*
 * Base fragment that keeps a navigation screen handler; resetState by default asks that handler to
 * reset its screen state.
 */
package garrorix.features.checked_in.compose

import garrorix.libraries.ui_components.fragments.AblFragment
import com.bradanix.core_kmm.shared.viewModel.NavigationScreenHandler

abstract class ComposeFragment<T : NavigationScreenHandler<*>>(val theHandler: T) : AblFragment() {
    open fun resetState() {
        theHandler.resetScreenState()
    }
}
