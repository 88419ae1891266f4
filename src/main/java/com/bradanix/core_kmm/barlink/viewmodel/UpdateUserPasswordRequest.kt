/*
 * Sends the password change to userRepo, processes any failure, and goes back on success.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun AccountHandler.updateUserPasswordRequest(
    oldPassword: String,
    newPassword: String
) = userRepo
    .updateUserPassword(oldPassword, newPassword)
    .processFailure()
    .doSuccess { onBackClick() }
