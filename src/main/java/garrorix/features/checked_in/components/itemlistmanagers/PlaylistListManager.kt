/*
 * Fetches the playlists in a single request and hands the PlaylistJson entries to
 * BaseItemListManager. The storage constructor builds a fresh manager and then restores its saved
 * items.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.data.json.PlaylistJson
import garrorix.libraries.base.data.json.PlaylistsJson
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle

class PlaylistListManager : BaseItemListManager<PlaylistJson> {
    constructor(listManagerListener: ListManagerListener<PlaylistJson>)
            : super(listManagerListener, SelectionCode.PLAYLIST)

    override val requestCodes = listOf(RequestCode.FETCH_PLAYLISTS)

    constructor(storage: LargeDataViewModel, listener: ListManagerListener<PlaylistJson>)
            : this(listener) {
        restoreData(storage, PlaylistJson::class.java)
    }

    /**
     * The request takes no sort or page arguments, so those parameters are ignored.
     */
    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) =
        RequestDispatcher.fetchPlaylists(context)

    override fun toItems(bundle: Bundle): List<PlaylistJson>? {
        val result = bundle.getResult<PlaylistsJson>()
        // Only a missing PlaylistsJson counts as a failure. A result whose playlists field is null
        // is returned as null without an onLoadFail call.
        if (result == null) onLoadFail()
        return result?.playlists
    }
}
