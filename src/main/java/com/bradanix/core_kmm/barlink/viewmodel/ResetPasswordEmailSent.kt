/*
 * Shows the alert confirming a password-reset email was sent; resetPassword calls this only after
 * the reset request succeeds.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.util.local

internal suspend fun resetPasswordEmailSent() {
    CoreNavigator.sendAlert(
        CustomAlert.Default(
            local(CoreRes.strings.email_sent),
            local(CoreRes.strings.email_sent_message)
        )
    )
}
