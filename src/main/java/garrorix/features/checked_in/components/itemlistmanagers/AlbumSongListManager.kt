/*
 * Loads every song of one album through a single dispatcher request and turns the response bundle
 * into the song list. It persists the album id next to the base manager's sort and selection
 * state. The storage constructor reads that id back under the same key before restoring the rest.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.data.json.MediaJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle

import org.json.JSONException

class AlbumSongListManager(
    listManagerListener: ListManagerListener<SongJson>,
    val albumId: Int,
    selectionCode: SelectionCode
) : BaseItemListManager<SongJson>(listManagerListener, selectionCode) {

    /**
     * Album songs default to track order; restoreData can replace it with the saved sort type.
     */
    override var sortType: SortType = SortType.TRACK_ORDER
    override val requestCodes: List<RequestCode> = listOf(RequestCode.GET_SONGS_FOR_ALBUM)

    /**
     * The sort type, page and page size are ignored, so each call asks for the whole album at
     * once.
     */
    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) {
        RequestDispatcher.getSongsForAlbum(context, albumId)
    }

    /**
     * Returns null when the bundle has no MediaJson result, which the base class reports as a
     * failed load.
     */
    override fun toItems(bundle: Bundle): ArrayList<SongJson>? {
        return bundle.getResult<MediaJson>()?.songs
    }

    /**
     * The key is the class simple name plus "albumAlbum", the same as tag plus "albumAlbum" in
     * saveData; a missing or unreadable id makes the !! throw.
     */
    @Throws(ClassNotFoundException::class, JSONException::class)
    constructor(storage: LargeDataViewModel, listener: ListManagerListener<SongJson>) : this(
        listener,
        storage.readIntFromStorage(AlbumSongListManager::class.java.simpleName + "albumAlbum")!!,
        SelectionCode.UNKNOWN
    ) {
        this.restoreData(storage, SongJson::class.java)
    }

    /**
     * Writes the base state first, then the album id.
     */
    override fun saveData(storage: LargeDataViewModel, classKey: String) {
        super.saveData(storage, classKey)
        storage.addItem(tag + "albumAlbum", albumId)
    }
}
