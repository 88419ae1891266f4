package com.bradanix.core_kmm.shared.model

import com.bradanix.core_kmm.shared.service.JukeboxModeSerializer
import com.bradanix.core_kmm.shared.util.IdAware
import com.bradanix.core_kmm.shared.util.NO_VALUE
import kotlinx.serialization.Serializable

@Serializable(with = JukeboxModeSerializer::class)
enum class JukeboxMode(override val id: Int) : IdAware<Int> {
    /**
     * Fallback entry for ids matching no mode; its id must differ from 0 through 8.
     */
    UNKNOWN(Int.NO_VALUE),
    NORMAL(0),
    SECONDARY_MUSIC(1),
    BACKGROUND_MUSIC(2),
    AUTOPLAY(3),
    AUX(4),
    SPECIAL_EVENT(5),
    OUT_OF_SERVICE(6),
    SOFT_POWER_DOWN(7),
    SUSPENDED(8);

    /**
     * The serialization plugin gives this companion serializer(), returning the serializer named in
     * the annotation, so both paths encode identically.
     */
    companion object
}
