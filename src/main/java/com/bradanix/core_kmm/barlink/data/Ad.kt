/*
 * Models a serializable ad with image size and image string, an optional action pairing an action
 * kind with a string value, and id-bearing enums for action kinds and ad locations.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable
data class Ad(
    val id: Int,
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val image: String = "",
    val action: Action? = null,
) {

    /**
     * Serialized through AdActionSerializer, not the default enum form.
     */
    @Serializable(with = AdActionSerializer::class)
    enum class AdAction(override val id: Int) : IdAware<Int> {
        /**
         * Fallback kind, also the default in Action.
         */
        UNKNOWN(Int.NO_VALUE),
        WEBSITE(1),
        ARTIST(2),
        ALBUM(3),
        PLAYLIST(4)
    }

    @Serializable
    data class Action(
        val adAction: AdAction = AdAction.UNKNOWN,
        val value: String = "",
    )

    enum class AdLocation(override val id: Int) : IdAware<Int> {
        RECEIPT(3),
    }

    /**
     * Each type carries a lowercase string label.
     */
    enum class AdTypes(val label: String) {
        Network("network"),
        Local("local");
    }
}
