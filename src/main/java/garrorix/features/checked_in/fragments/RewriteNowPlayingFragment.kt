/*
 * Shows the song now playing on the checked-in device in a header and opens the queue screen when
 * the header is tapped. refreshView starts a Timer that requests the play queue every
 * UPDATE_PERIOD. The reply comes back through onReceivedBundle and onGetPlayQueueComplete into
 * refreshNowPlaying, which stores the song and calls refreshView again. startTimer skips
 * rescheduling while the last request is recent, so these repeated calls do not restart polling.
 * Polling stops on pause, or after a reply when the parent fragment is not visible.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.RewriteFragmentNowPlayingBinding
import garrorix.features.checked_in.navigation.Navigator
import garrorix.features.checked_in.util.Util
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.data.json.DeviceJson
import garrorix.libraries.base.data.json.NowPlayingJson
import garrorix.libraries.base.data.json.QueueJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.base.util.falseOrNull
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.request.Response
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.UIUtil

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.TextViewCompat

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Fragment controlling the current playing song and Queue bottom sheet.
 *
 */
class RewriteNowPlayingFragment : AblFragment() {
    /**
     * The song last reported by the play queue; null means no song, which selects the "no music"
     * header.
     */
    private var nowPlayingSong: SongJson? = null
    private var refreshTimer: Timer? = null
    /**
     * Set on the timer thread each time a request is sent; starts at 0, so the first startTimer
     * call always schedules.
     */
    private var lastRefresh: Long = 0

    private lateinit var binding: RewriteFragmentNowPlayingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RewriteFragmentNowPlayingBinding.inflate(inflater)
        mRootView = binding.root
        // Sets the starting style from any song already known when the view is rebuilt;
        // refreshHeaderText then overrides the message color.
        TextViewCompat.setTextAppearance(binding.nowPlayingMessage, if (nowPlayingSong == null) R.style.TextSecondary else R.style.TextAccentMedium)

        refreshHeaderText()

        return binding.root
    }

    override fun onReceivedBundle(bundle: Bundle) {
        val requestCode = bundle.getSerializable("requestCode")

        // Only play-queue replies are handled here; every other request code goes to the base
        // class.
        if (requestCode === RequestCode.GET_PLAY_QUEUE) {
            onGetPlayQueueComplete(bundle)
        } else {
            super.onReceivedBundle(bundle)
        }
    }

    private fun startTimer() {
        // Example: a reply calls refreshView 2000 ms after a request, so 2000 < 5000 and the
        // running timer is kept rather than replaced.
        if (System.currentTimeMillis() - lastRefresh >= UPDATE_PERIOD) {
            stopTimer()

            val timerTask = object : TimerTask() {
                override fun run() {
                    lastRefresh = System.currentTimeMillis()
                    // Runs on the Timer's own thread, not the UI thread.
                    RequestDispatcher.getPlayQueue(activity, true)
                }
            }

            val timer = Timer(false)
            // A delay of 0 sends the first request at once, then one every UPDATE_PERIOD.
            timer.schedule(timerTask, 0, UPDATE_PERIOD)
            refreshTimer = timer
        }
    }

    private fun stopTimer() {
        refreshTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    private fun onNowPlayingClicked() {
        if (SharedPrefManager.isAuthenticated()) {
            // activity!! requires the fragment to be attached when the header is tapped.
            Navigator.navigateToFragment(activity!!, RewriteQueueFragment(), "RewriteNowPlaying.showQueue", TabType.LOCATION_TAB)
        } else {
            baseActivity?.showSignInDialog(true)
        }
    }

    /**
     * Called on complete of the play queue request
     *
     * @param a_Bundle Return data extras
     */
    private fun onGetPlayQueueComplete(a_Bundle: Bundle) {
        // A missing or differently typed result leaves queue null, so the song is cleared and the
        // "no music" header is shown.
        val response = a_Bundle.getParcelable<Parcelable>("result") as? Response
        val queue = response?.result as? QueueJson
        refreshNowPlaying(queue?.nowPlaying)

        // Runs after refreshNowPlaying, which may have just restarted polling, so a hidden parent
        // still ends the requests.
        if ((parentFragment as? AblFragment)?.isVisibleToUser.falseOrNull()) {
            stopTimer()
        }

        refreshHeaderText()
    }

    /**
     * Updates the now playing song text, message and click listeners.
     */
    private fun refreshHeaderText() {
        val checkedInDevice = SharedPrefManager.getCheckedInDevice()

        // With no checked-in device, the header views are left unchanged.
        if (checkedInDevice != null) {
            if (nowPlayingSong != null) {
                binding.nowPlayingMenuButton.visibility = View.VISIBLE

                // The video title is used only when the device plays videos and the song has a
                // video; otherwise the song name is shown.
                if (checkedInDevice.nowPlayingType == DeviceJson.NowPlayingType.VIDEO.id && nowPlayingSong!!.video != null) {
                    binding.nowPlayingSongInfo.text = getString(R.string.nowPlayingWithTitle, nowPlayingSong!!.video!!.title)
                } else {
                    binding.nowPlayingSongInfo.text = getString(R.string.nowPlayingWithTitle, nowPlayingSong!!.songName)
                }

                binding.nowPlayingMessage.setText(R.string.bottomSheetViewQueue)
                binding.nowPlayingMessage.setTextColor(UIUtil.fetchColorFromAttribute(requireContext(), R.attr.colorAccent))

                binding.root.setOnClickListener { onNowPlayingClicked() }

                binding.nowPlayingMenuButton.setOnClickListener {
                    // Reads nowPlayingSong when tapped, not when the listener is set, so it uses
                    // the newest song.
                    Util.onSongSelected(baseActivity, nowPlayingSong!!, true, SelectionCode.NOW_PLAYING, false, false)
                }
            } else {
                // Hide the more menu button if there is no song to select
                binding.nowPlayingMenuButton.visibility = View.INVISIBLE

                binding.nowPlayingSongInfo.setText(R.string.locationDetailsNoMusicPrimary)
                binding.nowPlayingMessage.setText(R.string.locationDetailsNoMusicSecondary)
                binding.nowPlayingMessage.setTextColor(resources.getColor(R.color.toolbarTextSecondary, requireActivity().theme))

                // Remove the click listener
                binding.root.setOnClickListener(null)
            }
        }
    }

    override fun refreshView() {
        super.refreshView()
        // Starting the timer before redrawing lets each refresh resume polling that onPause
        // stopped.
        startTimer()
        refreshHeaderText()
    }

    /**
     * Sets the current song.
     *
     */
    private fun refreshNowPlaying(nowPlayingJson: NowPlayingJson?) {
        nowPlayingSong = nowPlayingJson?.songInfo
        // refreshView also calls refreshHeaderText, so the header is redrawn twice for each reply.
        refreshView()
    }

    companion object {
        // 5 seconds in milliseconds
        private val UPDATE_PERIOD = TimeUnit.SECONDS.toMillis(5)
    }
}
