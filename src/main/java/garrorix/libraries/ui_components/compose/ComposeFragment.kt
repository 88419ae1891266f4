/*
 * Base fragment that drives a screen through a NavigationScreenHandler given in its constructor.
 * On creation it starts observing the handler's navBar flow, then runs the subclass's
 * setupListeners. Every view refresh calls the handler's onShow and redraws the action bar from
 * the current navBar value. Back and reset actions are forwarded to the handler and can be
 * overridden.
 */
package garrorix.libraries.ui_components.compose

import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.fragments.AblFragment

import android.os.Bundle

import com.bradanix.core_kmm.shared.viewModel.NavigationScreenHandler

import kotlinx.coroutines.flow.collectLatest

abstract class ComposeFragment<T : NavigationScreenHandler<*>>(val _handler: T) : AblFragment() {


    /***********************************************/
    //region Lifecycle
    /***********************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base observer is registered before the subclass hook, so toolbar updates are wired
        // up even if setupListeners fails.
        baseSetupListeners()
        setupListeners()
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // The handler is notified each time the view refreshes, including when fromResume is true.
        _handler.onShow()
        updateToolbar()
    }

    //endregion

    /***********************************************/
    //region Functions
    /***********************************************/
    open fun resetState() {
        _handler.resetScreenState()
    }

    open fun onBackClick() {
        _handler.onBackClick()
    }

    private fun baseSetupListeners() {
        observe {
            // Each new navBar value cancels any unfinished earlier handling and redraws the
            // toolbar.
            _handler.navBar.collectLatest {
                updateToolbar()
            }
        }
    }

    open fun updateToolbar() {
        // Reads the flow's current value directly, so it can be called outside the collector as
        // well.
        displayActionBar(_handler.navBar.value)
    }


    //endregion

    /***********************************************/
    //region Functions needing implementation
    /***********************************************/
    abstract fun setupListeners()
    //endregion
}
