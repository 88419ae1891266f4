/*
 * Binds NowPlayingType to the shared id-aware enum serializer, handing it every entry along with
 * SONG.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.NowPlayingType
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

internal object NowPlayingTypeSerializer : EnumIdAwareSerializer<NowPlayingType>(
	NowPlayingType.entries.toTypedArray(), NowPlayingType.SONG
)
