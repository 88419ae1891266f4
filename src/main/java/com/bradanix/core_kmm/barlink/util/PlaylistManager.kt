/*
 * Keeps an editable copy of a playlist's songs, seeded from the song manager's current info and
 * items and paged in track order, 100 songs at a time. Reorders through updateSongList and
 * confirmed removals through removeSong change the list and mark it dirty, and removed songs are
 * kept in deletedSongs so the collector in init strips them from every later list. Saving needs
 * the whole playlist loaded: savePlaylist either saves through MusicHandler or asks for the next
 * page. While isSaving holds, each new list brings the collector back into savePlaylist, so paging
 * repeats until the counts match. Cancel asks for confirmation only when there are edits.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logger
import com.diamondedge.logging.KmLogging
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

internal class PlaylistManager(songMgr: MusicManager<Playlist, Song>): MusicManager<Playlist, Song>(
    ItemHolder(songMgr.info.value, songMgr.items.value),
    false,
    { },
    true,
    PagingArg(sortType = SortType.TRACK_ORDER, resultsPerPage = 100),
    songMgr.sortOption,
    songMgr.loadPage
) {
    // Set by any edit, and decides whether cancel shows the unsaved-changes alert or goes straight
    // back.
    private var isDirty = false
    // True while a save is waiting for more pages, which makes the collector in init call
    // savePlaylist again on each new list.
    internal var isSaving = false
    // Starts at the playlist's songCount and drops by one per confirmed removal. For example, 250
    // songs with one removal gives 249, which is reached once every page is loaded and the removed
    // song is stripped.
    private var totalSongs = (info.value as Playlist).songCount
    internal val deletedSongs = mutableSetOf<Song>()

    val saveBtn: DynamicButton
    val cancelBtn: DynamicButton

    init {
        scope.launch {
            // Every new list, including each later page, has the removed songs stripped, so a
            // removal survives further paging. A list that a load replaced meanwhile is left as it
            // is: its own turn strips it.
            _items.collectLatest { list ->
                _items.compareAndSet(list, list - deletedSongs)

                // Each new list re-checks the count, which either finishes the save or asks for
                // yet another page.
                if (isSaving)  {
                    savePlaylist()
                }
            }
        }

        saveBtn = DynamicButton(
            local(CoreRes.strings.save),
            action = { savePlaylist() }
        )
        cancelBtn = DynamicButton(
            local(CoreRes.strings.cancel),
            style = ButtonStyles.Text,
            action = {
                if (isDirty) {
                    // This inner cancel has no action, so choosing it leaves the editor open and
                    // the edits kept.
                    val cancelBtn = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
                    val confirmBtn = DynamicButton(
                        local(CoreRes.strings.btn_continue),
                        action = { MusicHandler.onBackClick() }
                    )
                    // Shown only with unsaved edits, and only its continue button leaves through
                    // MusicHandler.onBackClick.
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            local(CoreRes.strings.dialogUnsavedChangesTitle),
                            local(CoreRes.strings.dialogUnsavedChangesMessage),
                            confirmBtn,
                            cancelBtn
                        )
                    )
                } else {
                    MusicHandler.onBackClick()
                }
            }
        )
    }

    // Built from totalSongs, so the shown count already reflects confirmed removals.
    val totalSongsMsg get() = local(CoreRes.strings.totalSongs, totalSongs)

    internal fun savePlaylist() {
        MusicHandler.updateIsLoading(LoadingStatus.Spinner)
        isSaving = true

        if (KmLogging.isLoggingDebug) {
            KmLogging.debug(
                logger.tagName,
                "JS - savePlaylist origTotal: ${(info.value as Playlist).songCount}, " +
                    "newTotal: $totalSongs, itemCount: ${_items.value.size}, " +
                    "deleteCount: ${deletedSongs.size}"
            )
        }

        // Keep paging until every song of the playlist is loaded before saving
        if (totalSongs == items.value.size) {
            // Cleared before handing off, so later emissions of _items do not start the save
            // again.
            isSaving = false
            MusicHandler.savePlaylist(info.value as Playlist, items.value)
        } else {
            // When the next page arrives it emits a new list, and the collector in init calls back
            // here to compare again.
            nextPage(true)
        }
    }

    // Replaces the whole list. The collector in init then strips any removed songs from it.
    fun updateSongList(songs: List<Song>) {
        isDirty = true
        _items.value = songs
    }

    // Nothing changes until the user confirms. Confirming records the song, lowers the expected
    // total and drops it from the current list.
    fun removeSong(song: Song) {
        isDirty = true
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                local(CoreRes.strings.confirm_removal_title),
                local(CoreRes.strings.confirm_removal_msg, song.title),
                DynamicButton(
                    local(CoreRes.strings.confirm),
                    action = {
                        deletedSongs.add(song)
                        totalSongs--
                        _items.value = _items.value - song
                    }
                ),
                DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
            )
        )
    }
}
