/*
 * Defines device modes keyed by integer id, maps each one to its shared-module mode of the same
 * name, and looks modes up by id. Unknown ids fall back to NORMAL.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_ui.util.lazyPub
import kotlinx.serialization.Serializable
import com.bradanix.core_kmm.shared.model.JukeboxMode as KmmDeviceMode

/**
 * Serialization goes through DeviceModeSerializer, whose fallback is also NORMAL.
 */
@Serializable(with = DeviceModeSerializer::class)
enum class DeviceMode(override val id: Int) : IdAware<Int> {
    UNKNOWN(-1),
    NORMAL(0),
    SECONDARY_MUSIC(1),
    BACKGROUND_MUSIC(2),
    AUTOPLAY(3),
    AUX(4),
    SPECIAL_EVENT(5),
    OUT_OF_SERVICE(6),
    SOFT_POWER_DOWN(7),
    SUSPENDED(8);

    fun toKMMDeviceMode() = when (this) {
        UNKNOWN -> KmmDeviceMode.UNKNOWN
        NORMAL -> KmmDeviceMode.NORMAL
        SECONDARY_MUSIC -> KmmDeviceMode.SECONDARY_MUSIC
        BACKGROUND_MUSIC -> KmmDeviceMode.BACKGROUND_MUSIC
        AUTOPLAY -> KmmDeviceMode.AUTOPLAY
        AUX -> KmmDeviceMode.AUX
        SPECIAL_EVENT -> KmmDeviceMode.SPECIAL_EVENT
        OUT_OF_SERVICE -> KmmDeviceMode.OUT_OF_SERVICE
        SOFT_POWER_DOWN -> KmmDeviceMode.SOFT_POWER_DOWN
        SUSPENDED -> KmmDeviceMode.SUSPENDED
    }

    companion object {
        /**
         * Built on first use. The ids are distinct, so each key maps to exactly one entry.
         */
        private val map by lazyPub { entries.associateBy(DeviceMode::id) }
        /**
         * An unmatched id such as 42 gives NORMAL, not UNKNOWN. Only -1 gives UNKNOWN.
         */
        fun getFromId(id: Int) = map[id] ?: NORMAL
    }
}
