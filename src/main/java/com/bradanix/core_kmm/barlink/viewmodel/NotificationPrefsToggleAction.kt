/*
 * Suspending action that saves the notification preferences held in a shared reference, and on
 * failure resets that reference to the stored AccountHandler.prefs and inverts the toggle's
 * checked state.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class NotificationPrefsToggleAction(
    private val localPrefs: Ref.ObjectRef<NotificationPrefData>,
    private val toggle: DynamicToggle
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(AccountHandler) {
            // localPrefs is a shared Ref, so the reset below changes what other holders of the
            // same reference read afterwards.
            userRepo.updateNotificationPreferences(localPrefs.element).processFailure {
                // Saving failed: fall back to the stored prefs and undo the toggle
                localPrefs.element = AccountHandler.prefs.value
                toggle.isChecked.value = !toggle.isChecked.value
            }
        }
    }
}
