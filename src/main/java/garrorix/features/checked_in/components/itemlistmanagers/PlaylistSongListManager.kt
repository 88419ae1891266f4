/*
 * Shows one playlist's songs, paged and in track order unless sortType changes, and keeps a copy
 * of the playlist itself. Outside edit mode each response replaces that copy, while in edit mode
 * no response ever replaces it. saveData stores the playlist and the edit flag next to the base
 * state. The storage constructor reloads both through companion loaders that run before the
 * instance exists, then calls restoreData for the songs.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.data.json.PlaylistJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.toJsonOrDefault
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle

class PlaylistSongListManager : BaseItemListManager<SongJson> {
    /**
     * The copy is private and mutable so that only this class can swap it, which happens only in
     * toItems; callers read it through playlistJson.
     */
    private var _playlistJson: PlaylistJson
    val playlistJson: PlaylistJson get() = _playlistJson
    val editMode: Boolean

    override var sortType = SortType.TRACK_ORDER

    override val requestCodes = listOf(RequestCode.FETCH_PLAYLIST_DETAILS)

    constructor(
        _playlistJson: PlaylistJson,
        editMode: Boolean,
        listManagerListener: ListManagerListener<SongJson>,
    ) : super(listManagerListener, SelectionCode.PLAYLIST) {
        this._playlistJson = _playlistJson
        this.editMode = editMode
    }

    constructor(storage: LargeDataViewModel, listener: ListManagerListener<SongJson>)
            : this(loadPlaylist(storage), loadShowEditPlaylist(storage), listener) {
        restoreData(storage, SongJson::class.java)
    }

    /**
     * The playlist id comes from the held copy, which in edit mode stays the one this manager was
     * built with.
     */
    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) =
        RequestDispatcher.fetchPlaylistDetails(context, this.playlistJson.playlistId,
            sortType, page, resultsPerPage)

    override fun toItems(bundle: Bundle): List<SongJson>? {
        val playlistJson = bundle.getResult<PlaylistJson>()
        // A null response keeps the previous copy, so a failed fetch never clears the playlist.
        if (!editMode) _playlistJson = playlistJson ?: _playlistJson
        val songs = playlistJson?.songs
        if (songs == null) onLoadFail()
        return songs
    }

    override fun saveData(storage: LargeDataViewModel, classKey: String) {
        super.saveData(storage, classKey)
        // These keys must match the ones the companion loaders build from the class's simple name.
        storage.addItem(tag + "playlist", playlistJson)
        storage.addItem(tag + "showEditPlaylist", editMode)
    }

    companion object {
        // Reads the saved playlist; a missing or unreadable value throws
        private fun loadPlaylist(storage: LargeDataViewModel): PlaylistJson {
            val key = PlaylistSongListManager::class.java.simpleName + "playlist"
            var playlist: Any? = null
            synchronized(storage) {
                try {
                    val value = storage.dict[key] as String?
                    if (value != null) {
                        val json = value.toJsonOrDefault()
                        // only JSON values naming their class can be restored
                        playlist = if (json != null) {
                            GsonCustom.get().fromJson<Any>(value, Class.forName(json.get("class").toString()))
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                    // Any failure ends here with playlist null. This covers a ClassCastException
                    // from a non-String value and an unknown class name.
                    playlist = null
                }
            }
            return playlist!! as PlaylistJson
        }

        // Reads the saved edit mode flag; a missing or unreadable value throws
        private fun loadShowEditPlaylist(storage: LargeDataViewModel): Boolean {
            val key = PlaylistSongListManager::class.java.simpleName + "showEditPlaylist"
            var showEditPlaylist: Any? = null
            synchronized(storage) {
                try {
                    val value = storage.dict[key] as String?
                    if (value != null) {
                        val json = value.toJsonOrDefault()
                        // JSON values name their class; plain values are parsed as booleans
                        val item: Any? = if (json != null) {
                            GsonCustom.get().fromJson<Any>(value, Class.forName(json.get("class").toString()))
                        } else {
                            // toBoolean yields true only for "true" in any letter case, so "TRUE"
                            // gives true and "yes" gives false. A plain value therefore never
                            // leaves the flag null.
                            value.toBoolean()
                        }
                        if (item != null) showEditPlaylist = item
                    }
                } catch (e: Exception) {
                }
            }
            // Only a missing key, a failed JSON restore or a restored non-Boolean value makes this
            // line throw.
            return showEditPlaylist!! as Boolean
        }
    }
}
