/*
 * Loads either the songs or the albums of one artist, page by page and in the requested sort
 * order. The item class passed in picks the media type, and that type picks both the request code
 * and which list is taken from the response. Its tag includes the item class name, so song and
 * album managers for the same artist save their state under separate keys.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.MediaType
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.data.json.AlbumJson
import garrorix.libraries.base.data.json.MediaJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle

import org.json.JSONException

class ArtistItemListManager<T>(
    listManagerListener: ListManagerListener<T>,
    @Transient val itemClass: Class<T>,
    val artistId: Int,
    selectionCode: SelectionCode
) : BaseItemListManager<T>(listManagerListener, selectionCode) {

    /**
     * Only SongJson and AlbumJson are accepted; any other class makes construction throw.
     */
    private val mediaType: MediaType = when (itemClass) {
        SongJson::class.java -> MediaType.SONG
        AlbumJson::class.java -> MediaType.ALBUM
        else -> throw IllegalArgumentException("illegal itemClass $itemClass")
    }

    /**
     * Derived from mediaType: SONG maps to the songs request and ALBUM to the albums request.
     */
    private val requestCode: RequestCode = when(mediaType) {
        MediaType.SONG -> RequestCode.GET_SONGS_FOR_ARTIST
        MediaType.ALBUM -> RequestCode.GET_ALBUMS_FOR_ARTIST
        else -> RequestCode.UNKNOWN
    }

    override val requestCodes: List<RequestCode> = listOf(requestCode)

    /**
     * For example, a song manager gets the tag "ArtistItemListManagerSongJson", and its artist id
     * is then stored under that tag plus "artistId".
     */
    override val tag: String = super.tag + itemClass.simpleName

    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) {
        RequestDispatcher.getMediaForArtist(
            context,
            artistId,
            mediaType,
            sortType,
            page,
            resultsPerPage
        )
    }

    /**
     * Generic types are erased, so the as? cast only checks that the value is a List; a missing
     * result or an unmatched media type gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun toItems(bundle: Bundle): List<T>? {
        return bundle.getResult<MediaJson>()?.let {
            when(mediaType) {
                MediaType.SONG -> it.songs
                MediaType.ALBUM -> it.albums
                else -> null
            }
        } as? List<T>
    }

    /**
     * The key built here must match tag plus "artistId" as written by saveData; restoreData then
     * reads sort and selection under the same tag.
     */
    @Throws(ClassNotFoundException::class, JSONException::class)
    constructor(storage: LargeDataViewModel, listener: ListManagerListener<T>, itemClass: Class<T>): this(
        listener,
        itemClass,
        storage.readIntFromStorage(ArtistItemListManager::class.java.simpleName + itemClass.simpleName + "artistId")!!,
        SelectionCode.UNKNOWN
    ) {
        this.restoreData(storage, itemClass)
    }

    /**
     * Saves the artist id after the base state, using the tag that includes the item class.
     */
    override fun saveData(storage: LargeDataViewModel, classKey: String) {
        super.saveData(storage, classKey)
        storage.addItem(tag + "artistId", artistId)
    }
}
