package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local

suspend fun MusicHandler.verifyMusicDeviceIsAvailable() {
    // Location details are loaded before the music device is read from FeatureManager below.
    locationRepo.loadLocationDetails()
    if (FeatureManager.getMusicDevice()?.canInteract.isTrue()) {
        // Only this branch changes the connected state; the alert branch leaves it as it was.
        setDeviceConnected(true)
    } else {
        // A paused device shows its own alert with an exit button; otherwise the venue is treated as offline
        val pausedAlert = FeatureManager.getMusicDevice()?.takeIf { it.isPaused }?.pausedAlert
        // The paused alert keeps its own text, but its primary button becomes exit; the offline
        // alert adds retry, which runs onShow again.
        CoreNavigator.sendAlert(
            pausedAlert?.copy(
                primaryButton = DynamicButton(
                    text = local(CoreRes.strings.exit),
                    style = ButtonStyles.Text,
                    onClick = CheckedInHandler::goToDefaultTabOrExit
                )
            ) ?: CustomAlert.Default(
                header = local(CoreRes.strings.venueOfflineTitle),
                message = local(CoreRes.strings.venueOfflineMessage),
                primaryButton = DynamicButton(
                    text = local(CoreRes.strings.retry),
                    onClick = ::onShow
                ),
                secondaryButton = DynamicButton(
                    text = local(CoreRes.strings.exit),
                    style = ButtonStyles.Text,
                    onClick = CheckedInHandler::goToDefaultTabOrExit
                )
            )
        )
    }
}
