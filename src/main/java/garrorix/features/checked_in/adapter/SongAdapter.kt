/*
 * Shows SongJson items in one of two row layouts: a full song row, or a compact track row whenever
 * displayConfig.showTracks is set. getItemViewType picks the layout, createHolder inflates the
 * matching binding, and bindHolder casts the holder by its view type and fills it. displayConfig
 * is a mutable property read during both type lookup and binding, so rows already on screen keep
 * their old look until they are rebound. sortData reorders the shared _items list in place and
 * refreshes the whole list.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemSongBinding
import garrorix.features.checked_in.databinding.ListItemSongTrackBinding
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getRankText
import com.bradanix.core_ui.util.isNotDefault
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable

open class SongAdapter(resultsPerPage: Int, var displayConfig: DisplayConfig, listener: AdapterListener<SongJson>) : ItemAdapter<SongJson, ItemAdapter.Holder<*>>(listener, resultsPerPage) {

    /**
     * View type codes: SONG_TYPE is bound through ListItemSongBinding and ALBUM_TYPE through
     * ListItemSongTrackBinding.
     */
    companion object {
        const val SONG_TYPE = 0
        const val ALBUM_TYPE = 1
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ItemAdapter.Holder<*> {
        return when (viewType) {
            SONG_TYPE -> {
                val bindingSong = ListItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SongHolder(bindingSong)
            }
            ALBUM_TYPE -> {
                val bindingTrack = ListItemSongTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SongTrackHolder(bindingTrack)
            }
            else -> {
                // Any other view type is left to the base class to create.
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun bindHolder(holder: ItemAdapter.Holder<*>, item: SongJson, position: Int) {
        // Every holder whose type is not ALBUM_TYPE is assumed to be a SongHolder, so only these
        // two types should reach this method.
        if (holder.itemViewType == ALBUM_TYPE) {
            getTrackView((holder as SongTrackHolder).binding, item, position);
        } else {
            getSongView((holder as SongHolder).binding, item, position, displayConfig);
        }
    }

    private fun getSongView(binding: ListItemSongBinding, song: SongJson, position: Int, config: DisplayConfig) {

        binding.apply {
            // Every view touched here is set on each bind, because a recycled holder may still
            // show the previous song's state.
            root.isEnabled = true;
            tvSongListItemTitle.text = song.title
            tvSongListItemRank.text = getRankText(position)
            tvSongListItemRank.visibility = if (config.showRank) View.VISIBLE else View.GONE
            tvSongListItemAlbum.text = song.albumName
            tvSongListItemAlbum.visibility = if (config.showAlbum) View.VISIBLE else View.GONE
            tvSongListItemArtist.text = song.artistName
            tvSongListItemArtist.visibility = if (config.showArtist) View.VISIBLE else View.GONE
            ivSongListItemBlocked.visibility = if (song.blocked) View.VISIBLE else View.GONE
            // Video icon needs all four conditions: e.g. a blocked song with a playable video, or
            // any song when showVideo is off, shows no icon.
            ivSongListItemVideo.visibility = if (!song.blocked && config.showVideo && song.video.isNotEmpty() && !(song.video.blocked)) View.VISIBLE else View.GONE
            ivExplicit.visibility = if (song.explicit) View.VISIBLE else View.GONE
            ivTitleExplicit.visibility = if (song.explicit) View.VISIBLE else View.GONE

            // These row controls are always hidden in this adapter.
            ivSongListItemMove.visibility = View.GONE;
            ivSongDelete.visibility = View.GONE;
            ivSongSelection.visibility = View.GONE
            ivSongListItem1cr.visibility = View.GONE

            aivSongListItemAlbum.fetchImage(song.imageUrl)
            // Disabled styling runs last so it can dim the views filled above.
            updateItemDisabledUI(song.blocked, this)
        }
    }

    /**
     * Dims a song row to 0.3 alpha and greys its text with the inactive theme colour, or restores
     * full alpha and the normal accent and secondary colours.
     */
    fun updateItemDisabledUI(disable: Boolean, binding: ListItemSongBinding) {

        val alpha = if (disable) {
            0.3f
        } else {
            1f
        }

        // The album image's alpha marks the row's current state, so repeat calls return early. Set
        // that alpha only through this method, or the text colours can fall out of step.
        if (binding.aivSongListItemAlbum.alpha == alpha) {
            return
        }

        binding.apply {
            aivSongListItemAlbum.alpha = alpha
            ivExplicit.alpha = alpha

            tvSongListItemTitle.setTextColor(fetchColorFromAttribute(root.context, if (disable) {
                R.attr.themeColorInactiveVenue
            } else {
                R.attr.themeColorAccent
            }))

            tvSongListItemArtist.setTextColor(fetchColorFromAttribute(root.context, if (disable) {
                R.attr.themeColorInactiveVenue
            } else {
                R.attr.themeColorSecondaryText
            }))

            tvSongListItemAlbum.setTextColor(fetchColorFromAttribute(root.context, if (disable) {
                R.attr.themeColorInactiveVenue
            } else {
                R.attr.themeColorSecondaryText
            }))
        }
    }

    /**
     * Compact row: unlike the song row, its video icon ignores displayConfig.showVideo and checks
     * only the blocked flags and whether a video is present.
     */
    private fun getTrackView(binding: ListItemSongTrackBinding, item: SongJson, position: Int) {
        binding.apply {
            tvRank.text = getRankText(position)
            tvTitle.text = item.title
            ivTitleExplicit.visibility = if (item.explicit) View.VISIBLE else View.GONE
            ivVideo.visibility = if (!item.blocked && !item.video.isEmpty() && !item.video.blocked) View.VISIBLE else View.GONE

        }
    }

    /**
     * Stable id comes from the item's id. It falls back to -1 when the position is out of range or
     * the id is missing.
     */
    override fun getItemId(position: Int): Long {
        return items.getOrNull(position)?.id?.toLong() ?: -1L
    }

    /**
     * E.g. the base reports SONG_TYPE and showTracks is true, so the row becomes ALBUM_TYPE. Other
     * base types pass through unchanged.
     */
    override fun getItemViewType(position: Int): Int {
        return when (super.getItemViewType(position)) {
            SONG_TYPE -> {
                if (displayConfig.showTracks) {
                    ALBUM_TYPE
                } else {
                    SONG_TYPE
                }
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Sorts ascending by the key for sortType and returns true for the four handled types. Any
     * other type leaves the list as it is and returns false. Lists of zero or one item skip the
     * sort but still return true and trigger a refresh.
     */
    fun sortData(sortType: SortType): Boolean {
        val sorted: Boolean
        when (sortType) {
            SortType.NETWORK_POPULARITY -> {
                if (_items.size > 1) {
                    // Ascending, so the lowest playCount comes first.
                    _items.sortBy {
                        it.playCount
                    }
                }
                sorted = true;
            }
            SortType.SONG_TITLE -> {
                if (_items.size > 1) {
                    _items.sortBy {
                        it.title
                    }
                }
                sorted = true;
            }
            SortType.ARTIST_NAME -> {
                if (_items.size > 1) {
                    _items.sortBy {
                        it.artistName
                    }
                }
                sorted = true;
            }
            SortType.TRACK_ORDER -> {
                if (_items.size > 1) {
                    // Prefer the playlist position when one is set, else the album track number
                    _items.sortBy {
                        // Each item is keyed separately, so a list can mix playlist positions and
                        // track numbers in one ordering.
                        if (it.playlistTrackNo.isNotDefault()) {
                            it.playlistTrackNo;
                        } else {
                            it.trackNo
                        }
                    };
                }
                sorted = true;
            }
            else -> {
                sorted = false
            }
        }
        if (sorted) {
            // The whole order may have changed, so every row is rebound.
            notifyDataSetChanged()
        }
        return sorted
    }

    class SongHolder(override val binding: ListItemSongBinding) : Holder<ListItemSongBinding>(binding)

    class SongTrackHolder(override val binding: ListItemSongTrackBinding) : Holder<ListItemSongTrackBinding>(binding)

    /**
     * Row display switches with their defaults: artist, album and video are shown, while rank and
     * track layout are off. Serializable lets the config be stored or passed wherever a
     * Serializable value is accepted.
     */
    data class DisplayConfig(val showArtist: Boolean = true, val showAlbum: Boolean = true, val showRank: Boolean = false, val showVideo: Boolean = true, val showTracks: Boolean = false, val dragEnabled: Boolean = false, val isAlwaysSelectable: Boolean = true, val showAdd: Boolean = true) : Serializable
}
