/*
 * Updates the user's email and username only after userRepo accepts the given password, with a
 * failure at either step handled by processFailure. A successful update ends by going back,
 * sometimes after an alert.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.local

internal suspend fun AccountHandler.updateUserProfileRequest(
    password: String,
    email: String,
    username: String,
) = userRepo
    .checkPassword(password)
    .processFailure()
    .doSuccess {
        // Captured before updateUser so the comparison below sees the email held before this
        // change.
        val oldEmail = user.value?.email
        userRepo.updateUser(email, username)
            .processFailure()
            .doSuccess {
                // A null old email also counts as changed, so the re-validation alert is shown and
                // its OK button calls onBackClick.
                if (oldEmail != email)
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            title = local(CoreRes.strings.dialogEmailReValidationTitle),
                            message = local(
                                CoreRes.strings.dialogEmailReValidationdMessage,
                                email
                            ),
                            positiveButton = DynamicButton(
                                title = local(CoreRes.strings.ok),
                                action = ::onBackClick
                            )
                        )
                    ) else onBackClick()
            }
    }
