/*
 * Describes one venue playlist to the base media screen. The id, title, creator (shown as the
 * subtitle) and image all come from the stored VenuePlaylistJson, the description is empty and the
 * items are songs. newInstance sets the playlist and selection code on a fresh instance. The
 * playlist is written to and read back from the saved instance state, so it survives re-creation.
 */
package garrorix.features.checked_in.fragments

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.VenuePlaylistJson

import android.os.Bundle

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VenuePlaylistFragment : Hilt_VenuePlaylistFragment(){
  private lateinit var venuePlaylist: VenuePlaylistJson

  /**
   * This default holds unless newInstance passes another code.
   */
  override var selectionCode: SelectionCode = SelectionCode.FEATURED_PLAYLISTS
  override val mediaSourceType = MediaType.VenuePlaylist

  override val mediaId : Int
    get() = venuePlaylist.id

  override val title : String
    get() = venuePlaylist.title

  override val subTitle : String
    get() = venuePlaylist.creator

  override val description : String
    get() = ""

  override val imageUrl : String
    get() = venuePlaylist.imageUrl

  override val mediaItemType : MediaType<*> = MediaType.Song

  companion object{
    fun newInstance(venuePlaylist: VenuePlaylistJson, code : SelectionCode) : VenuePlaylistFragment {
      // The playlist is set on the instance itself, so after re-creation it exists only if
      // onCreate restores it from the saved bundle.
      return VenuePlaylistFragment().apply {
        this.venuePlaylist = venuePlaylist
        selectionCode = code
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.let {
      // The key must match the one written in onSaveInstanceState, or the forced read finds
      // nothing and fails.
      venuePlaylist = it.getParcelable(simpleName + "venuePlaylist")!!
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(simpleName + "venuePlaylist", venuePlaylist)
  }
}
