/*
 * Shows the play queue: a now-playing card plus at most five queued songs, all from
 * RequestDispatcher.getPlayQueue, whose result comes back through onReceivedBundle. onResume asks
 * for the queue once, and the response handler fills the card and adapter and then resets the
 * loading states. refreshView starts a timer that asks again every ten seconds, and onPause
 * cancels it. lastRefresh is written on the timer's thread and read by the handler and startTimer.
 * Tapping the card or a queued row both call Util.onSongSelected with NOW_PLAYING.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.QueueAdapter
import garrorix.features.checked_in.databinding.RewriteFragmentQueueBinding
import garrorix.features.checked_in.util.Util
import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.json.QueueJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.util.Applic
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.network_bridge.util.getRequestCode
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.UIUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.Timer

import kotlin.concurrent.timer

class RewriteQueueFragment : AblFragment() {

  /**
   * Set only by a successful response; null whenever that response had no song info, in which case
   * the card is hidden.
   */
  private var nowPlayingSong: SongJson? = null
  private lateinit var queueAdapter: QueueAdapter

  private lateinit var binding: RewriteFragmentQueueBinding

  private var refreshTimer: Timer? = null
  /**
   * Wall-clock milliseconds of the last timer tick; 0 means the timer has never fired.
   */
  private var lastRefresh: Long = 0

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = RewriteFragmentQueueBinding.inflate(inflater)
    mRootView = binding.root
    binding.clvQueue.setContentView(binding.svQueueBody)

    binding.llNowPlayingSongDetails.setOnClickListener {
      Util.onSongSelected(baseActivity, nowPlayingSong!!, true, SelectionCode.NOW_PLAYING, false, false)
    }

    binding.lvQueuedSongs.apply {
      setContentView(container)
      setSwipeRefreshEnabled(false)
      infoTextView.textSize = 18f

      queueAdapter = getNewQueueAdapter()
      adapter = queueAdapter

      setInfo(getString(R.string.playQueueEmpty))

      val context = context
      UIUtil.createAndSetDivider(context, this, UIUtil.dpToPx(1))

      setFooterText(getString(R.string.queueInfo))
      setRetryOnClickListener {
        refreshData()
      }
    }

    return binding.root
  }

  override fun onResume() {
    super.onResume()
    refreshData()
  }

  override fun onPause() {
    super.onPause()
    stopTimer()
  }

  override fun refreshData() {
    // Returns without a request while the adapter reports loading, so repeated retry taps do not
    // pile up requests.
    if (queueAdapter.isLoading) {
      return
    }

    RequestDispatcher.getPlayQueue(activity, true)
    // Content stays hidden until onGetPlayQueueComplete sets clvQueue back to DEFAULT.
    binding.clvQueue.state = CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
  }

  override fun onReceivedBundle(bundle: Bundle) {
    when (getRequestCode(bundle)!!) {
      RequestCode.GET_PLAY_QUEUE -> onGetPlayQueueComplete(bundle)
      else -> super.onReceivedBundle(bundle)
    }
  }

  private fun onGetPlayQueueComplete(bundle: Bundle) {
    // If baseActivity is null or the call gives no result code, nothing is updated here, but the
    // loading states below are still reset; non-SUCCESS codes keep the previous card and list.
    baseActivity?.onCallComplete(bundle, true, true)?.let {
      when (it) {
        VolleyIntentService.ResultCode.SUCCESS -> {
          val result = getResult(bundle) as QueueJson

          if (result.nowPlaying != null && result.nowPlaying.songInfo != null) {
            binding.cvNowPlaying.visibility = View.VISIBLE
            val nowPlaying = result.nowPlaying.songInfo

            binding.tvSongName.text = nowPlaying!!.songTitle
            binding.tvArtistName.text = nowPlaying.artistName
            binding.aivNowPlayingAlbum.fetchImage(nowPlaying.imageUrl)
            binding.ivNowPlayingExplicit.visibility =
                if (nowPlaying.explicit) View.VISIBLE else View.GONE

            nowPlayingSong = nowPlaying

          } else {
            nowPlayingSong = null
            binding.cvNowPlaying.visibility = View.GONE
          }

          // A null queue counts as empty; a queue of 8 songs shows only its first 5.
          queueAdapter.setItems((result.playQueue ?: listOf()).take(MAX_QUEUE_LENGTH))
          UIUtil.updateCustomListViewHeight(binding.lvQueuedSongs, R.dimen.imageClickItemHeight)
        }
      }
    }

    // An empty list gets a fixed 250dp height so the play-queue-empty info text has room.
    if (queueAdapter.count <= 0) {
      binding.lvQueuedSongs.layoutParams.height = UIUtil.dpToPx(250)
      setQueueListLoadingState(CustomLoadingView.LoadingViewState.INFO)
    } else {
      setQueueListLoadingState(CustomLoadingView.LoadingViewState.DEFAULT)
    }

    binding.clvQueue.state = CustomLoadingView.LoadingViewState.DEFAULT

    // Only report the view event before the periodic refresh has started
    if (lastRefresh == 0L) {
      BarLinkEventUtil.sendViewQueueEvent(Applic.getContext(), queueAdapter.count)
    }
  }

  private fun setQueueListLoadingState(state: CustomLoadingView.LoadingViewState) {
    binding.lvQueuedSongs.state = state
  }

  private fun getNewQueueAdapter(): QueueAdapter {
    val adapter = QueueAdapter(mResultsPerPage, object : CustomListAdapter.CustomListAdapterListener {
      override fun onItemSelected(item: Any) {
        Util.onSongSelected(baseActivity, item as SongJson, true, SelectionCode.NOW_PLAYING, false, false)
      }

      override fun onLoadMore(page: Int, resultsPerPage: Int) {

      }
    })

    // The queue is never paged, so onLoadMore has nothing to do.
    adapter.setHasMoreItems(false)
    return adapter
  }

  private fun startTimer() {
    // Restarts only when at least DELAY_MILLIS have passed since the last tick. With lastRefresh
    // at 0 it always starts; if the last tick was at t and refreshView runs at t+4000, 4000 <
    // 10000 and nothing changes.
    if ((System.currentTimeMillis() - lastRefresh) >= DELAY_MILLIS) {
      stopTimer()
      // initialDelay 0 makes the first request fire at once, on the timer's own background thread
      // rather than the main thread.
      refreshTimer = timer(initialDelay = 0, period = DELAY_MILLIS) {
        lastRefresh = System.currentTimeMillis()
        RequestDispatcher.getPlayQueue(activity, true)
      }
    }
  }

  private fun stopTimer() {
    // Cancels future ticks but keeps the reference; startTimer cancels it again before replacing
    // it.
    refreshTimer?.cancel()
  }

  override fun refreshView() {
    super.refreshView()
    Util.displayVenueCredits(this)
    startTimer()
  }

  companion object {
    /**
     * Both the polling period and the minimum gap that startTimer needs before it starts a new
     * timer.
     */
    private const val DELAY_MILLIS = 10000L
    private const val MAX_QUEUE_LENGTH = 5
  }
}
