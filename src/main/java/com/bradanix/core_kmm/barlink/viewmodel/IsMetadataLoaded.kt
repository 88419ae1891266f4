/*
 * Shorthand that forwards the metadata holders to MusicHandler.isLoaded and returns its answer
 * unchanged.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.util.ItemHolder

internal suspend inline fun meta(
    metadata: List<ItemHolder<ListMetadata, Music>>
) = MusicHandler.isLoaded(metadata)
