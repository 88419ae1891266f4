/*
 * Works out which features the current location offers from the stored location's devices and a
 * list of jam capabilities. Each property is recomputed on every read from Store.temp.location and
 * the capabilities flow, so nothing is cached. updateCapabilities is the only writer of that flow,
 * and trivia detection reads it.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.storage.Store
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

object FeatureManager : KoinComponent {

    private val _capabilities: MutableStateFlow<List<JamCapability>> = MutableStateFlow(emptyList())
    val capabilities: StateFlow<List<JamCapability>> = _capabilities.asStateFlow()

    val location: Location? get () = Store.temp.location.value
    val devices: List<Device> get() = location?.devices ?: emptyList()

    val hasJukebox: Boolean
        get() =
            devices.any { it.deviceType == Device.Type.MUSIC }

    val hasArcade: Boolean
        get() =
            devices.any { it.deviceType == Device.Type.AC_GAME_DEVICE }

    val hasTrivia: Boolean
        get() {
            // Trivia is available from a trivia device or from any capability in TRIVIA mode, even
            // when there is no trivia device.
            return devices.any { it.deviceType == Device.Type.TRIVIA } ||
                (capabilities.value.any { jam -> jam.mode == JamMode.TRIVIA })
        }

    val hasPayment: Boolean
        get() = hasJukebox || hasArcade

    fun updateCapabilities(capabilities: List<JamCapability>) {
        _capabilities.value = capabilities
    }

    val musicDevice: Device.Music? get() = devices.firstNotNullOfOrNull {
        if (it is Device.Music) {
            it
        } else null
    }

    val gameDevice: Device.Game? get() = devices.firstNotNullOfOrNull {
        if (it is Device.Game) {
            it
        } else null
    }

    // Falls back to the music device when trivia is offered without a dedicated trivia device
    val triviaDevice: Device? get() = devices.firstNotNullOfOrNull {
        if (it is Device.Trivia) {
            it
        } else null
    } ?: if (hasTrivia) musicDevice else null

    val paymentDevice: Device? get() {
        // Uses the music device only when it can interact; otherwise falls back to the game
        // device, which may also be null.
        val device = musicDevice?.takeIf { it.canInteract }

        return device ?: gameDevice
    }


}
