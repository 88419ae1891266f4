/*
 * Asks the user to confirm account deletion through a text-input alert sent via CoreNavigator,
 * whose callback receives the typed text. Matching text runs DeleteAccountAction with a loading
 * state around it, while any other text shows an error alert instead.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.local
import kotlinx.coroutines.launch

internal fun AccountHandler.deleteAccountConfirmation() = CoreNavigator.sendAlert(
    CustomAlert.TextInput(
        hideInput = false,
        hint = "",
        oldText = "",
        title = local(CoreRes.strings.deleteAccountConfirmationTitle),
        message = local(CoreRes.strings.deleteAccountConfirmationMessage),
        posText = (local(CoreRes.strings.btn_continue)),
        negativeButton = DynamicButton(local(CoreRes.strings.exitNow), style = ButtonStyles.Text),
    ) {
        // The work runs in a coroutine launched on the handler's scope, so the alert callback
        // itself returns at once.
        scope.launch {
            // The user has to type "delete" (any case) to confirm the deletion.
            if (it.lowercase() == "delete") {
                // The spinner covers the whole call to the action and is reset to None only after
                // that call returns.
                updateIsLoading(LoadingStatus.Spinner)
                DeleteAccountAction()()
                updateIsLoading(LoadingStatus.None)
            } else {
                // Any other text, empty input included, gets an error alert, and the text-input
                // alert is not shown again here.
                val nonClosableAlert = local(CoreRes.strings.deleteAccountBadInputMessage)

                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message = nonClosableAlert
                    )
                )
            }
        }
    }
)
