/*
 * Gives each version action a numeric id through IdAware, and VersionActionSerializer handles its
 * serialization.
 */
package com.bradanix.core_kmm.barlink.data.config

import com.bradanix.core_kmm.barlink.service.VersionActionSerializer
import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = VersionActionSerializer::class)
enum class VersionAction(override val id: Int) : IdAware<Int> {
    NONE(0),
    SUGGEST(1),
    FORCE(2),
}
