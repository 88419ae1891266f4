/*
 * Shows an OK alert with the email validation title and message.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.ui.CoreAlert
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format

/**
 * The Unit parameter lets this serve as the success callback reference.
 */
internal suspend fun resendValidationSuccess(unit: Unit) {
    val title = CoreRes.strings.emailvalidationtitle.desc()
    val msg = CoreRes.strings.emailvalidationmessage
        .format(PaymentHandler.user.value?.email ?: "")
    PaymentHandler.sendAlert(CoreAlert.Ok(title, msg))
}
