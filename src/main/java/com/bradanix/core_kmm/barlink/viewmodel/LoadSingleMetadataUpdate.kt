/*
 * Refreshes one entry of MusicHandler's shared metadata list from the repository, keeping the old
 * entry when the reloaded metadata has no items.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.util.replaceFirst

internal suspend fun loadSingleMetadataUpdate(oldMeta: ItemHolder<ListMetadata, Music>) {
    // A result with no items is dropped, so the stored list stays as it was; otherwise the entry
    // to swap is picked by info.identifier, not by whole-object equality.
    MusicHandler.musicRepo.loadSingleMetadata(oldMeta.info)
        .takeIf { it.items.isNotEmpty() }
        ?.let { newMeta ->
            MusicHandler._metadata.value = MusicHandler._metadata.value.replaceFirst(newMeta) { it.info.identifier == oldMeta.info.identifier }
        }
}
