/*
 * Deletes the user account through the repository. On success it shows an alert whose OK button
 * logs out, then wipes local data five seconds later.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.nukeData
import kotlinx.coroutines.delay

internal class DeleteAccountAction {

    suspend operator fun invoke() {
        // Only a successful deletion reaches the alert, delay and wipe; a failure goes through
        // processFailure alone.
        AccountHandler.processFailure(AccountHandler.userRepo.deleteUser()).doSuccess {
            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = local(CoreRes.strings.deleteAccountProcessingTitle),
                    message = local(CoreRes.strings.deleteAccountProcessingMessage),
                    positiveButton = DynamicButton(
                        title = local(CoreRes.strings.ok),
                        action = { AccountHandler.logOut() }
                    )
                )
            )
            delay(5000L)
            nukeData()
        }
    }
}
