/*
 * Manages the signed-in user's playlists and favorite songs on top of a music service, and keeps a
 * shared playlist list and a per-song favorite cache. Construction and any non-null auth change
 * start a playlist fetch if the list is empty, and signing out clears both caches. After each
 * playlist change succeeds, a background reload of the whole list is launched instead of editing
 * it locally. Favorite checks read the cache first and go to the service only on a miss. Adding a
 * song to a playlist or favoriting it sends an analytics event that carries the current list size.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.service.UserMusicService
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.toResource

import dev.icerock.moko.resources.desc.image.asImageDesc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UserMusicRepoImpl(
    private val userMusicService: UserMusicService,
    private val eventMgr: EventManager
) : BaseRepo(), UserMusicRepo {

    /**
     * Kept in the companion object, so this state is shared by every instance and outlives any
     * single one.
     */
    companion object {
        // playlist cache
        private val _playlistList = MutableStateFlow<List<Playlist>>(emptyList())

        // holds only favorite status of current user
        private val favoriteMap = mutableMapOf<Int, Boolean>()
    }

    /**
     * loadData only launches a coroutine, so the playlist fetch may still be running when
     * initialize is called.
     */
    init {
        loadData()
        initialize()
    }

    private fun loadData() {
        scope.launch {
            // A finished load always leaves at least two placeholder entries, so the list is empty
            // only before the first load or after sign-out.
            if (_playlistList.value.isEmpty()) {
                loadPlaylistList()
            }
        }
    }

    override fun onAuthChanged(playerAuth: PlayerAuth?) {
        super.onAuthChanged(playerAuth)
        if (playerAuth != null) {
            loadData()
        } else {
            // clear
            _playlistList.value = emptyList()
            favoriteMap.clear()
        }
    }

    override val playlistList: StateFlow<List<Playlist>> = _playlistList.asStateFlow()

    /**
     * For example, if the service returns [A, B], the list becomes [Playlist(-1), A, B,
     * Playlist(-2)]; mapOrFail drops the value and keeps only success or failure.
     */
    override suspend fun loadPlaylistList(): Completed<Unit> {
        return userMusicService.getPlaylistList().doSuccess { list ->
            _playlistList.value = list.toMutableList().also {
                // add dummy playlist on top
                it.add(0, Playlist(-1))
                // place empty holder at the end as a button to add new playlist
                it.add(Playlist(-2, defaultImage = CoreRes.images.newplaylist.asImageDesc()))
            }
        }.mapOrFail { }
    }

    /**
     * Splits the response into the playlist header, with its songs removed, and the paged songs.
     */
    override suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg): Completed<ItemHolder<Playlist, Song>> {
        return userMusicService.getPlaylistDetails(id, pagingArg).map {
            ItemHolder(it.copy(songs = emptyList()), it.songs)
        }
    }

    override suspend fun updatePlaylistName(id: Int, name: String): Completed<String?> {
        return userMusicService.updatePlaylistName(id, name).doSuccess {
            scope.launch { loadPlaylistList() }
        }
    }

    override suspend fun updatePlaylist(playlist: Playlist): Completed<Unit> {
        return userMusicService.updatePlaylist(playlist).doSuccess {
            scope.launch { loadPlaylistList() }
        }
    }

    override suspend fun addToPlaylist(id: Int, song: MusicPlay, selectionCode: SelectionCode): Completed<Unit> {
        return userMusicService.addToPlaylist(id, song.songId).doSuccess {
            scope.launch { loadPlaylistList() }
            // The size counts the two placeholders, so three real playlists give 5, and it is read
            // before the reload launched above finishes.
            eventMgr.sendEvent(
                AppEvent.AddSongsToCustomListEvent(
                    song,
                    false,
                    selectionCode,
                    _playlistList.value.size
                )
            )
        }
    }

    override suspend fun createPlaylist(name: String): Completed<Playlist> {
        return userMusicService.createPlaylist(name).doSuccess {
            scope.launch { loadPlaylistList() }
        }
    }

    override suspend fun deletePlaylist(id: Int): Completed<Int> {
        return userMusicService.deletePlaylist(id).doSuccess {
            scope.launch { loadPlaylistList() }
        }
    }

    override suspend fun getFavorites(pagingArg: PagingArg): Completed<List<Song>> {
        // Only true entries are added, so songs that are no longer favorites stay cached until
        // updateFavoriteStatus or sign-out changes them.
        return userMusicService.getFavorites(pagingArg).doSuccess { list ->
            // cache favorite status for current user
            favoriteMap.putAll(list.map { it.songId to true })
        }
    }

    override suspend fun updateFavoriteStatus(
        play: MusicPlay,
        isFavorite: Boolean,
        selectionCode: SelectionCode,
    ): Completed<Unit> {
        return userMusicService.updateFavoriteStatus(play.songId, isFavorite).doSuccess {
            // Both true and false are cached, so later checks for this song skip the service.
            favoriteMap[play.songId] = isFavorite  // update cache
            if (isFavorite) {
                eventMgr.sendEvent(
                    AppEvent.AddSongsToCustomListEvent(
                        play,
                        true,
                        selectionCode,
                        _playlistList.value.size
                    )
                )
            }
        }
    }

    override suspend fun checkFavoriteStatus(id: Int): Completed<Boolean> {
        // A cached value, true or false, is returned at once without a network call.
        favoriteMap[id]?.toResource()?.also { return it }

        return userMusicService.checkFavoriteStatus(id).doSuccess {
            favoriteMap[id] = it  // update cache
        }
    }
}
