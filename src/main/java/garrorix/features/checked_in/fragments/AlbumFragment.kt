/*
 * Shows one album's details. newInstance sets the album, onCreate restores it from saved state and
 * asks the view model to load it by id, and onViewCreated collects alerts and album updates to
 * refresh the header.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.viewModels.AlbumViewModel
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.ui_components.activities.observeMany
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter

@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment() {
    companion object {
        /**
         * Sets properties directly rather than through arguments, and only album is written to the
         * saved-state bundle.
         */
        fun newInstance(album: AlbumJson, code: SelectionCode) =
            AlbumFragment().apply {
                this.album = album
                this.selectionCode = code
            }
    }

    /**
     * Must be set before onCreate reads album.id, or access throws.
     */
    lateinit var album: AlbumJson
    private val vm by viewModels<AlbumViewModel>()

    override val mediaId: Int
        get() = album.id
    override val title: String
        get() = album.albumName
    override val subTitle: String
        get() = album.artistName
    override val imageUrl: String?
        get() = album.imageUrl
    override var selectionCode: SelectionCode = SelectionCode.SEARCH_ALBUM
    override val mediaSourceType: MediaType.Album = MediaType.Album
    override val mediaItemType: MediaType.Song = MediaType.Song
    override val description: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            // The key must match the one written in onSaveInstanceState, and a missing entry
            // throws.
            album = getParcelable("${simpleName}albumAlbum")!!
        }
        vm.getAlbum(album.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only emissions with the current album's id replace album and redraw the header.
        observeMany(
            { vm.alert.collect { baseActivity!!.showButtonDialog(it) } },
            { vm.album.filter { it.id == album.id }.collect { album = it; updateHeader() } }
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("${simpleName}albumAlbum", album)
    }
}
