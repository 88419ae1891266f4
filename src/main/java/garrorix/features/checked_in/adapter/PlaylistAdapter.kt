/*
 * Binds playlists into list rows, with position 0 always drawn as a "new playlist" entry whatever
 * item sits there. Every other row uses a single image view or a 2×2 grid, depending on how many
 * album images the playlist has.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemPlaylistBinding
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class PlaylistAdapter(
    listener: AdapterListener<PlaylistJson>
) : ItemAdapter<PlaylistJson, PlaylistAdapter.PlaylistHolder>(listener){

    override fun createHolder(parent: ViewGroup, viewType: Int): PlaylistHolder {
        return PlaylistHolder(
            ListItemPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bindHolder(holder: PlaylistHolder, item: PlaylistJson, position: Int) {
        with (holder.binding) {
            // Both image areas are reset first because holders are recycled. Without this, a grid
            // left over from a previous row could stay visible.
            aivPlaylist.visibility = View.VISIBLE
            llPlaylistMultipleImage.visibility = View.GONE

            // Position 0 ignores the item's title and images.
            if (position == 0) {
                aivPlaylist.setPreloadedImage(R.drawable.new_playlist)
                tvText.setText(R.string.playlistsNewPlaylistTitle)
            } else {
                tvText.text = item.title
                if (item.albumImages.isEmpty()) {
                    aivPlaylist.setDefaultImage()
                } else if (item.albumImages.size < 4) {
                    aivPlaylist.fetchImage(item.albumImages.first().imageUrl)
                } else {
                    aivPlaylist.visibility = View.GONE
                    llPlaylistMultipleImage.visibility = View.VISIBLE

                    // imageNum walks through indices 0 to 3, filling top-left, top-right,
                    // bottom-left and bottom-right in that order. Any image after the fourth is
                    // not shown.
                    var imageNum = 0
                    listOf(aivPlaylistImageTopLeft, aivPlaylistImageTopRight, aivPlaylistImageBottomLeft, aivPlaylistImageBottomRight).forEach {
                        it.fetchImage(item.albumImages[imageNum++].imageUrl)
                    }
                }
            }
        }
    }

    class PlaylistHolder(override val binding: ListItemPlaylistBinding) : ItemAdapter.Holder<ListItemPlaylistBinding>(binding)
}
