/*
 * Base ViewModel that holds an alert channel of dialog data, exposed as a flow, and a helper that
 * turns repository failures into those alerts.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.network.request.WebResult

import androidx.lifecycle.ViewModel

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.uiChannel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class LegacyViewModel : ViewModel() {

    val _alert: Channel<ButtonDialogData> = uiChannel()
    val alert: Flow<ButtonDialogData> = _alert.receiveAsFlow()

    /**
     * On a BaseFailure<WebResult> failure, runs action first and then, unless sendAlert is false,
     * queues the failure's dialog. Returns what onFailureWith gives back, so callers can chain
     * doSuccess.
     */
    protected fun <T> Completed<T>.processFailure(
        sendAlert: Boolean = true,
        action: (BaseFailure<WebResult>) -> Unit = {}
    ): Completed<T> = this.onFailureWith<BaseFailure<WebResult>> {
        action(it)
        if (sendAlert) _alert.trySend(it.result.toDialog())
    }
}
