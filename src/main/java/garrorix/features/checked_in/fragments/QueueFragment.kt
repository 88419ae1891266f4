/*
 * Shows the song playing now and the first few queued plays from an activity-scoped view model.
 * newInstance seeds nowPlayingSong before any view exists, and onCreateView renders that seed
 * first. It then sets up the list and, inside the observe block, starts the view model's queue
 * auto-refresh and collects playQueue. Each emission replaces the now-playing card and the list
 * items and resizes the list view; onPause stops the refresh. Tapping the card or a row passes the
 * play to onPlaySelected with NOW_PLAYING.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.databinding.FragmentQueueBinding
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.dpToPx
import garrorix.libraries.ui_components.util.getDimenInPix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.dropWhile

@AndroidEntryPoint
class QueueFragment : AblFragment() {
    private lateinit var binding: FragmentQueueBinding
    private val vm: LocationViewModel by activityViewModels()
    /**
     * Each tapped item is cast to Play, so the adapter's items must be Play values or the cast
     * throws.
     */
    private val listAdapter: SongAdapter by lazyUnsafe {
        val displayConfig = SongAdapter.DisplayConfig(showAdd = false)
        SongAdapter(mResultsPerPage, displayConfig) {
            onPlaySelected(baseActivity, it as Play, true, SelectionCode.NOW_PLAYING, false, false)
        }
    }
    /**
     * Replaced on every queue emission, so the card's click listener always acts on the latest
     * song.
     */
    private var nowPlayingSong: SongJson = SongJson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQueueBinding.inflate(inflater)
        mRootView = binding.root

        // Renders the seeded song at once, before the first emission arrives.
        updateNowPlaying(nowPlayingSong)
        binding.llNowPlayingSongDetails.setOnClickListener {
            // An empty song hides the card in updateNowPlaying, and this check keeps it from being
            // selected.
            if (nowPlayingSong.isNotEmpty()) {
                onPlaySelected(baseActivity, nowPlayingSong as Play, true, SelectionCode.NOW_PLAYING, false, false)
            }
        }

        binding.clvMain.apply {
            setSwipeRefreshEnabled(false)
            adapter = listAdapter
            addDivider()
            footerText = getString(R.string.queueInfo)
            footerEnabled = true
            // Content stays hidden until an emission gets past dropWhile.
            state = CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
        }
        observe {
            vm.startQueueAutoRefresh()
            // Skip emissions while both the now playing song and the queue are still empty
            vm.playQueue.dropWhile { it.nowPlaying.isEmpty() && it.playQueue?.isEmpty().isTrue() }.collect {
                // dropWhile drops only leading values, so once one emission passes, later empty
                // ones still arrive here.
                updateNowPlaying(it.nowPlaying)
                // A null queue becomes an empty list, and longer queues are cut to
                // MAX_QUEUE_LENGTH.
                listAdapter.setItems(it.playQueue?.take(MAX_QUEUE_LENGTH) ?: emptyList())
                binding.clvMain.apply {
                    if (listAdapter.items.isEmpty()) {
                        layoutParams = layoutParams.apply {
                            height = dpToPx(250)
                        }
                        // A null queue means the queue is disabled, while an empty list means
                        // nothing is queued.
                        info = if (it.playQueue == null) getString(R.string.playQueueDisabled) else getString(R.string.playQueueEmpty)
                        state = CustomLoadingView.LoadingViewState.INFO
                    } else {
                        layoutParams = layoutParams.apply {
                            // Makes room for one row more than the items, e.g. 5 items gives 6
                            // item heights.
                            height = getDimenInPix(R.dimen.imageClickItemHeight) * (1 + listAdapter.itemCount)
                        }
                        state = CustomLoadingView.LoadingViewState.DEFAULT
                    }
                }
            }
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startQueueAutoRefresh in onCreateView.
        vm.stopQueueAutoRefresh()
    }

    private fun updateNowPlaying(song: SongJson) {
        binding.cvNowPlaying.visibility = if (song.isEmpty()) View.GONE else View.VISIBLE
        nowPlayingSong = song
        binding.tvSongName.text = song.title
        binding.tvArtistName.text = song.artistName
        binding.aivNowPlayingAlbum.fetchImage(song.imageUrl)
        binding.ivNowPlayingExplicit.visibility = if (song.explicit) View.VISIBLE else View.GONE
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits()
    }

    companion object {
        const val MAX_QUEUE_LENGTH = 5

        fun newInstance(nowPlaying: SongJson?) = QueueFragment().apply {
            // A null argument becomes an empty SongJson, which keeps the card hidden.
            nowPlayingSong = nowPlaying ?: SongJson()
        }
    }
}
