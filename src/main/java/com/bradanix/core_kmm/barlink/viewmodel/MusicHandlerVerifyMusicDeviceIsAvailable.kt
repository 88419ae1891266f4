/*
 * Runs while loading: reloads location details, then checks whether FeatureManager's music device
 * can be interacted with. If it can, the handler is marked connected. Otherwise exactly one alert
 * goes through CoreNavigator. A paused device's own pausedAlert is reused, with its positive
 * button swapped for an exit action. In every other case a venue-offline alert is built, offering
 * retry through onShow or exit through goToDefaultTabOrExit.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local

suspend fun MusicHandler.whileLoadingVerifyMusicDeviceIsAvailable() {
    locationRepo.loadLocationDetails()
    // isDeviceConnected is set only in this branch; the alert branch leaves it unchanged.
    if (FeatureManager.musicDevice?.canInteract.isTrue()) {
        isDeviceConnected = true
    } else {
        // A paused device shows its own alert with an exit button; otherwise the venue is treated as offline
        val pausedAlert = FeatureManager.musicDevice?.takeIf { it.isPaused() }?.pausedAlert
        CoreNavigator.sendAlert(
            pausedAlert?.copy(
                positiveButton = DynamicButton(
                    title = local(CoreRes.strings.exit),
                    style = ButtonStyles.Text,
                    action = CheckedInHandler::goToDefaultTabOrExit
                )
            ) ?: CustomAlert.Default(
                title = local(CoreRes.strings.venueOfflineTitle),
                message = local(CoreRes.strings.venueOfflineMessage),
                positiveButton = DynamicButton(
                    title = local(CoreRes.strings.retry),
                    action = ::onShow
                ),
                negativeButton = DynamicButton(
                    title = local(CoreRes.strings.exit),
                    style = ButtonStyles.Text,
                    action = CheckedInHandler::goToDefaultTabOrExit
                )
            )
        )
    }
}
