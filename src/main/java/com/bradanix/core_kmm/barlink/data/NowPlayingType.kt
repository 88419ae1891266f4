/*
 * Now-playing media kinds, each carrying an integer id through IdAware and serialized by a custom
 * serializer.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.NowPlayingTypeSerializer
import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = NowPlayingTypeSerializer::class)
enum class NowPlayingType(override val id: Int) : IdAware<Int> {
    SONG(1),
    VIDEO(2)
}
