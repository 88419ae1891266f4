/*
 * Supplies a MusicType serializer built on EnumIdAwareSerializer, given every MusicType entry and
 * MusicType.Song.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object MusicTypeSerializer : EnumIdAwareSerializer<MusicType>(MusicType.entries.toTypedArray(), MusicType.Song)
