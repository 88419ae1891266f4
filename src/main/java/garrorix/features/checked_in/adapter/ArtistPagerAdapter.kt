/*
 * Supplies the pages of an artist screen's tab pager: top songs always, albums when the feature
 * flag allows, and videos when the artist has any and playback is allowed. ArtistTab turns a pager
 * position into a tab, and getItem, getPageTitle and restoreAdapterFragments all go through that
 * mapping, so the same position always gives the same tab. The three page fragments are held
 * through lazyVar, and init may first fill them with fragments already in the FragmentManager.
 * updateArtist swaps the artist and renotifies; refreshView passes a refresh to each page whose
 * view is initialized.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment
import garrorix.features.checked_in.fragments.itemlists.SongListFragment
import garrorix.features.checked_in.fragments.itemlists.VideoListFragment
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.ui_components.adapters.SmartFragmentStatePagerAdapter
import garrorix.libraries.ui_components.fragments.AblFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import garrorix.libraries.base.util.lazyVar

class ArtistPagerAdapter(
    fragmentManager: FragmentManager,
    private var artist: ArtistJson,
    private val canPlayVideo: Boolean,
    private val mSelectionCode: SelectionCode
) : SmartFragmentStatePagerAdapter(fragmentManager) {

    private var albumFrag by lazyVar(false) { AlbumListFragment.newInstance(artist, mSelectionCode) }
    /**
     * Song and video pages read artist.id with !!, so building them for an artist without an id
     * throws; the album page takes the whole artist instead.
     */
    private var songFrag by lazyVar(false) { SongListFragment.newInstance(MediaType.Artist, artist.id!!, mSelectionCode) }
    private var videoFrag by lazyVar(false) { VideoListFragment.newInstance(MediaType.Artist, artist.id!!, mSelectionCode) }

    enum class ArtistTab {
        SONG,
        ALBUM,
        VIDEO;

        companion object {
            // The album tab only sits at position 1 when albums are enabled; otherwise that slot holds videos.
            fun getTabForPosition(position: Int): ArtistTab {
                // Any position past 1 also falls to VIDEO, so with albums on, position 2 is VIDEO.
                return when {
                    position == 0 -> SONG
                    position == 1 && isAlbumsTabEnabled() -> ALBUM
                    else -> VIDEO
                }
            }

            fun isAlbumsTabEnabled(): Boolean = FeatureHandler.feature.albums
        }
    }

    init {
        restoreAdapterFragments(fragmentManager)
    }

    override fun getItem(position: Int): Fragment {
        return when (ArtistTab.getTabForPosition(position)) {
            ArtistTab.SONG -> songFrag
            ArtistTab.ALBUM -> albumFrag
            ArtistTab.VIDEO -> videoFrag
        }
    }

    override fun getCount(): Int {
        fun boolToInt(value: Boolean): Int = if (value) 1 else 0
        // The song tab is always counted. Albums and videos on gives 3; albums off and videos on
        // gives 2; both off gives 1, so only position 0 is ever asked for.
        return boolToInt(isAlbumsTabEnabled()) + 1 + boolToInt(isVideosTabEnabled())
    }

    override fun getPageTitle(position: Int): CharSequence {
        val context = Applic.context
        return when (ArtistTab.getTabForPosition(position)) {
            ArtistTab.SONG -> context.getString(R.string.artistTopSongsTab)
            ArtistTab.ALBUM -> context.getString(R.string.artistAlbumsTab)
            ArtistTab.VIDEO -> context.getString(R.string.artistVideosTab)
        }
    }

    fun isAlbumsTabEnabled(): Boolean = ArtistTab.isAlbumsTabEnabled()

    /**
     * Reads the current artist, so a new artist from updateArtist can change the count.
     */
    fun isVideosTabEnabled(): Boolean = canPlayVideo && artist.videoCount > 0

    // Reuses the fragments the FragmentManager already holds so the pages keep their state.
    private fun restoreAdapterFragments(fragMan: FragmentManager) {
        // Each fragment's index in the manager is treated as its pager position; a fragment whose
        // type does not fit the tab at its index gives null from as? and is skipped.
        fragMan.fragments.forEachIndexed { i, frag ->
            when (ArtistTab.getTabForPosition(i)) {
                ArtistTab.VIDEO -> frag as? VideoListFragment
                ArtistTab.SONG -> frag as? SongListFragment
                ArtistTab.ALBUM -> frag as? AlbumListFragment
            }?.let {
                when (it) {
                    is AlbumListFragment -> albumFrag = it
                    is SongListFragment -> songFrag = it
                    is VideoListFragment -> videoFrag = it
                }
            }
        }
    }

    /**
     * notifyDataSetChanged makes the pager ask getCount again, which picks up the new artist's
     * videoCount.
     */
    fun updateArtist(artist: ArtistJson) {
        this.artist = artist
        notifyDataSetChanged()
    }

    /**
     * getItem may build a page fragment on first read; only pages whose view is initialized get
     * the refresh.
     */
    fun refreshView(fromResume: Boolean) {
        (0 until count).forEach {
            (getItem(it) as? AblFragment)?.takeIf { it.viewInitialized() }?.refreshView(fromResume)
        }
    }
}
