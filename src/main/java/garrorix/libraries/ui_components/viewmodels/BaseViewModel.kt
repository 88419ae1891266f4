/*
 * Lets view models turn failed results into UI dialogs: processFailure, on a Failure, runs the
 * caller's action and may send a dialog into the channel that alert exposes as a flow.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.network.response.Completed
import garrorix.libraries.repositories.network.response.Failure
import garrorix.libraries.repositories.util.uiChannel
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.receiveAsFlow

abstract class BaseViewModel : ViewModel() {

    val _alert = uiChannel<ButtonDialogData>()
    val alert = _alert.receiveAsFlow()

    /**
     * Returns the receiver unchanged so calls can chain.
     */
    fun <T> Completed<T>.processFailure(sendAlert: Boolean = true, action: (Failure) -> Unit = {}): Completed<T> {
        if (this is Failure) {
            action(this)
            if (sendAlert) _alert.trySend(errorResult.toDialog())
        }
        return this
    }
}
