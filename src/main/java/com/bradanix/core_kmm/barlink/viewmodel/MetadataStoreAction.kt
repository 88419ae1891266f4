package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.util.ItemHolder

internal suspend fun metadataStoreAction(it: List<ItemHolder<ListMetadata, Music>>) {
    // Replaces the stored list outright rather than merging it with the previous value.
    MusicHandler._metadata.value = it
}
