/*
 * Shows one artist's name, a tabbed pager of that artist's content and a summary line of song,
 * album and video counts. newInstance sets the artist and selection code directly on the fragment;
 * onSaveInstanceState writes both to the bundle and onCreate reads them back, and both must be set
 * before onCreate builds the pager adapter. onCreateView binds the views, links the tabs to the
 * pager and collects artist updates from the view model, which refresh the adapter, name and
 * counts. A data-set observer, registered only between onResume and onPause, re-evaluates tab
 * visibility and the count text when the adapter changes.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.ArtistPagerAdapter
import garrorix.features.checked_in.databinding.FragmentArtistBinding
import garrorix.features.checked_in.viewModels.ArtistViewModel
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.util.getStringPlural
import android.database.DataSetObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter

@AndroidEntryPoint
class ArtistFragment : Hilt_ArtistFragment() {

    companion object {
        @JvmStatic
        fun newInstance(newArtist: ArtistJson, code: SelectionCode): ArtistFragment {
            val fragment = ArtistFragment()
            fragment.artist = newArtist
            fragment.selectionCode = code
            return fragment
        }
    }

    private val vm: ArtistViewModel by viewModels()

    /**
     * The counts start at zero and are filled only from view-model artist updates, so the summary
     * shows 0 until one arrives.
     */
    var songCount = 0
    var albumCount = 0
    var videoCount = 0
    private lateinit var selectionCode: SelectionCode
    lateinit var artist: ArtistJson
    lateinit var mPagerAdapter: ArtistPagerAdapter
    private lateinit var observer: DataSetObserver
    lateinit var binding: FragmentArtistBinding

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match those written in onSaveInstanceState, and the !! throws if the
        // artist entry is missing.
        savedInstanceState?.let {
            selectionCode = it.getSerializable("artistSelectionCode") as SelectionCode
            artist = it.getParcelable(simpleName + "artistArtist")!!
        }

        // Built here so it exists before onCreateView reads its count; childFragmentManager makes
        // the page fragments children of this fragment.
        mPagerAdapter = ArtistPagerAdapter(childFragmentManager, artist, vm.canPlayVideo, selectionCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentArtistBinding.inflate(inflater)
        mRootView = binding.root

        binding.tvPrimaryField.text = artist.artistName
        // Hides the tab strip when there is a single page: a count of 1 gives GONE and 3 gives
        // VISIBLE.
        binding.tabContainer.visibility = if (mPagerAdapter.count > 1) View.VISIBLE else View.GONE
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = mPagerAdapter
        binding.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        binding.tabLayout.setupWithViewPager(binding.pager)
        // Created here but registered only in onResume, so adapter changes while paused do not
        // touch the views.
        observer = object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                binding.tabContainer.visibility = if (mPagerAdapter.count > 1) View.VISIBLE else View.GONE
                updateCountString()
            }
        }
        observe {
            // Applies only updates whose id matches the shown artist and ignores the rest of the
            // flow.
            vm.artist.filter { it.id == artist.id }.collect {
                artist = it
                // The adapter gets the new artist before the counts are copied and the summary is
                // rebuilt.
                mPagerAdapter.updateArtist(artist)
                binding.tvPrimaryField.text = it.artistName
                songCount = it.songCount
                albumCount = it.albumCount
                videoCount = it.videoCount
                updateCountString()
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mPagerAdapter.registerDataSetObserver(observer)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the observer that onResume registered, keeping the two calls paired.
        mPagerAdapter.unregisterDataSetObserver(observer)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(simpleName + "artistArtist", artist)
        outState.putSerializable("artistSelectionCode", selectionCode)
    }

    // endregion Lifecycle

    // region Helper Methods

    fun updateCountString() {
        val countString: StringBuilder = StringBuilder()

        countString.append(getSongCountString())

        if (mPagerAdapter.isAlbumsTabEnabled()) {
            countString.append(", ").append(getAlbumCountString())
        }

        if (mPagerAdapter.isVideosTabEnabled()) {
            countString.append(", ").append(getVideoCountString())
        }

        binding.tvSecondaryField.text = countString.toString()
    }

    private fun getSongCountString(): String {
        // Puts the number, a space, then whichever of the two string resources getStringPlural
        // picks for that count.
        return songCount.toString() + " " + getStringPlural(songCount, R.string.song, R.string.countSong)
    }

    private fun getAlbumCountString(): String {
        return albumCount.toString() + " " + getStringPlural(albumCount, R.string.album, R.string.countAlbum)
    }

    private fun getVideoCountString(): String {
        return videoCount.toString() + " " + getStringPlural(videoCount, R.string.video, R.string.artistVideosTab)
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits()
        // Passes fromResume on to the adapter after the base refresh.
        mPagerAdapter.refreshView(fromResume)
    }

    // endregion Helper Methods
}
