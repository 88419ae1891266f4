/*
 * Backs a hidden settings screen. It exposes the token read from TestNotificationSender, sends a
 * test notification and reports any failure as a long toast, and it forwards settings changes to
 * AppRepo.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.messaging.util.TestNotificationSender
import garrorix.libraries.repositories.repo.AppRepo

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.ViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class SecretViewModel @Inject constructor(
    private val sender: TestNotificationSender,
    private val appRepo: AppRepo
) : ViewModel() {

    /**
     * Reads sender.fcmToken again on every access instead of caching it.
     */
    val fcmToken: StateFlow<String> get() = sender.fcmToken

    fun sendTestNotification(context: Context, data: String) {
        // Any Throwable from the sender is caught, so a failed send shows a toast instead of
        // crashing the caller.
        runCatching { sender.sendTestNotification(context, data) }
            .onFailure {
                Toast.makeText(
                    context,
                    "Error: ${it.message}\n${it.stackTrace}",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    fun secretSettingsChanged() {
        appRepo.secretSettingsChanged()
    }
}
