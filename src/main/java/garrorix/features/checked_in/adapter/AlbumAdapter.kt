/*
 * Binds AlbumJson items to album list rows and can re-sort the adapter's current items in place.
 * Each row shows the cover image, the explicit marker and the title. The artist line and the
 * release year can be turned off through constructor flags. sortData reorders the backing list and
 * then redraws the whole list, returning false for sort types it does not handle.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemAlbumBinding
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible

/**
 * showArtist and showYear apply to every row alike; each item's data only narrows them further.
 */
class AlbumAdapter(
    private var showArtist: Boolean = true,
    private var showYear: Boolean = true,
    listener: AdapterListener<AlbumJson>
) : ItemAdapter<AlbumJson, AlbumAdapter.AlbumHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        return AlbumHolder(ListItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindHolder(holder: AlbumHolder, item: AlbumJson, position: Int) {
        holder.binding.apply {
            aivAlbumListItemAlbum.fetchImage(item.imageUrl)
            ivAlbumListItemExplicit.isVisible = item.explicit
            tvAlbumListItemName.text = item.albumName

            tvAlbumListItemArtist.also {
                it.text = item.artistName
                it.isVisible = showArtist
            }
            tvAlbumListItemCount.also {
                it.text = item.releaseYear.toString()
                // The year is shown only when it is positive, so a releaseYear of 0 hides the
                // label even when showYear is true.
                it.isVisible = showYear && item.releaseYear > 0
            }
        }
    }

    /**
     * Sorts the current items; returns false if the sort type is not supported.
     */
    fun sortData(sortType: SortType): Boolean {
        // With zero or one item, takeIf yields null and sortBy is skipped, but run still redraws
        // and returns true; only an unhandled type returns false, and it skips the redraw.
        return when (sortType) {
            // Sorts ascending, so 2001, 1999, 2010 become 1999, 2001, 2010.
            SortType.RELEASE_YEAR -> _items.takeIf { it.size > 1 }?.sortBy { it.releaseYear }
            // Titles compare as plain Strings, so case matters: "Zed" sorts before "abba".
            SortType.ALBUM_TITLE -> _items.takeIf { it.size > 1 }?.sortBy { it.albumName }
            else -> return false
        }.run { notifyDataSetChanged(); true }
    }

    /**
     * The holder redeclares binding with the concrete row type, so bindHolder reaches the row's
     * views without casting.
     */
    class AlbumHolder(
        override val binding: ListItemAlbumBinding
    ) : ItemAdapter.Holder<ListItemAlbumBinding>(binding)
}
