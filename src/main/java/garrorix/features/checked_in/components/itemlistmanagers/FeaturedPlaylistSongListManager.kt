/*
 * Shows the songs of one featured playlist, chosen by playlistId, in track order by default. Each
 * load asks for the playlist details, and toItems pulls the songs out of the FeaturedPlaylistJson
 * result. saveData adds the playlist id to the base state. The storage constructor reads the id
 * back through the companion and then calls restoreData for the songs.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.data.json.FeaturedPlaylistJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.toJsonOrDefault
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle

class FeaturedPlaylistSongListManager : BaseItemListManager<SongJson> {

    val playlistId: Int

    override var sortType: SortType = SortType.TRACK_ORDER

    override val requestCodes = listOf(RequestCode.GET_FEATURED_PLAYLIST_DETAILS)

    constructor(listManagerListener: ListManagerListener<SongJson>, playlistId: Int,
        selectionCode: SelectionCode) : super(listManagerListener,  selectionCode) {
        this.playlistId = playlistId
    }

    constructor(storage: LargeDataViewModel, listener: ListManagerListener<SongJson>)
            : this(listener, loadPlaylistId(storage), SelectionCode.UNKNOWN) {
        restoreData(storage, SongJson::class.java)
    }

    /**
     * Sort type, page and page size are not sent, because the request carries only the playlist
     * id.
     */
    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) =
        RequestDispatcher.getFeaturedPlaylistDetails(context, playlistId)


    override fun toItems(bundle: Bundle): ArrayList<SongJson>? {
        val songs = bundle.getResult<FeaturedPlaylistJson>()?.songs
        if (songs == null) onLoadFail()
        return songs
    }

    override fun saveData(storage: LargeDataViewModel, classKey: String) {
        super.saveData(storage, classKey)
        // This key must equal the one loadPlaylistId builds from the class's simple name, or a
        // later restore finds nothing.
        storage.addItem(tag + "playlist", playlistId)
    }

    /**
     * The loader lives in the companion because it runs inside the constructor delegation, before
     * the instance and its members exist.
     */
    companion object {
        // Reads the saved playlist id; a missing or unreadable value throws
        private fun loadPlaylistId(storage: LargeDataViewModel): Int {
            val key = FeaturedPlaylistSongListManager::class.java.simpleName + "playlist"
            var playlistId: Any? = null
            synchronized(storage) {
                try {
                    // A stored value that is not a String throws ClassCastException here. That
                    // exception is swallowed below, as is an unknown class name in Class.forName,
                    // and playlistId stays null.
                    val value = storage.dict[key] as String?
                    if (value != null) {
                        val json = value.toJsonOrDefault()
                        // JSON values name their class; plain values are parsed as numbers
                        val item: Any? = if (json != null) {
                            GsonCustom.get().fromJson<Any>(value, Class.forName(json.get("class").toString()))
                        } else {
                            // Example: a stored "42" that toJsonOrDefault does not read as JSON
                            // becomes 42, while "abc" gives null and leaves playlistId unset.
                            value.toIntOrNull()
                        }
                        if (item != null) playlistId = item
                    }
                } catch (e: Exception) {
                }
            }
            // A restored value of any Number type is narrowed with toInt, and a non-Number value
            // fails the cast.
            return (playlistId!! as Number).toInt()
        }
    }
}
