/*
 * Loads favorite songs a page at a time, sorted by artist name unless sortType is changed, and
 * hands BaseItemListManager the songs from each response. The storage constructor first builds a
 * fresh manager and then calls restoreData, so restored state is applied over the defaults.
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

class FavoritesSongListManager : BaseItemListManager<SongJson> {
    constructor(listManagerListener: ListManagerListener<SongJson>)
            : super(listManagerListener, SelectionCode.FAVORITED)

    override var sortType = SortType.ARTIST_NAME

    override val requestCodes = listOf(RequestCode.GET_FAVORITE_SONGS_V2)

    constructor(storage: LargeDataViewModel, listener: ListManagerListener<SongJson>)
            : this(listener) {
        restoreData(storage, SongJson::class.java)
    }

    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) =
        RequestDispatcher.getFavoriteSongs(context, sortType, page, resultsPerPage)


    /**
     * A missing MediaJson result or a null songs list comes back as null, and no onLoadFail call
     * is made here.
     */
    override fun toItems(bundle: Bundle) = bundle.getResult<MediaJson>()?.songs
}
