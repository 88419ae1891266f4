/*
 * Loads one page of the user's favorite songs and wraps it in an ItemHolder whose title is the
 * localized favorites label.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.util.local

internal class PlaylistFavoritesLoader() : suspend (PagingArg) -> ItemHolder<String, Song>? {
    override suspend fun invoke(arg: PagingArg): ItemHolder<String, Song>? {
        val data = MusicHandler
            .processFailure(MusicHandler.userMusicRepo.getFavorites(arg))
            .dataOrNull
        // When dataOrNull is null, the loader returns null instead of a titled holder.
        return if (data != null) ItemHolder(local(CoreRes.strings.myFavorites), data) else null
    }
}
