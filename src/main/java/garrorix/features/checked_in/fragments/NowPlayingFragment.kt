/*
 * Shows the current song of the checked-in location's device as a header, driven by the
 * activity-scoped LocationViewModel. onCreateView inflates the layout and collects
 * currentLocation, and each emission whose device is non-empty redraws the header through
 * refreshHeaderText. refreshView starts the view model's device auto-refresh. onPause stops it,
 * and so does any emission that arrives while isVisibleToUser() returns false. Tapping the header
 * opens the queue for the current song when the user is authenticated, or offers a login
 * otherwise.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.databinding.FragmentNowPlayingBinding
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.WebJson
import garrorix.libraries.repositories.data.json.ifEmpty
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getColor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NowPlayingFragment : Hilt_NowPlayingFragment() {

    /**
     * activityViewModels scopes this to the hosting activity, so other fragments of that activity
     * see the same currentLocation.
     */
    private val vm by activityViewModels<LocationViewModel>()
    /**
     * Set in onCreateView, so refreshHeaderText must not run before the view is created.
     */
    private lateinit var binding: FragmentNowPlayingBinding

    companion object {
        fun newInstance(): NowPlayingFragment {
            return NowPlayingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNowPlayingBinding.inflate(inflater)
        mRootView = binding.root
        observe {
            vm.currentLocation.collect {
                // Checked on every emission, so a refresh that is still running is stopped once
                // the fragment is no longer shown.
                if (!isVisibleToUser()) {
                    vm.stopDeviceAutoRefresh()
                }
                // An empty device is skipped, so the header keeps whatever it showed last.
                if (it.device.isNotEmpty()) {
                    refreshHeaderText(it.device)
                }
            }
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startDeviceAutoRefresh in refreshView, so polling does not run while the
        // fragment is paused.
        vm.stopDeviceAutoRefresh()
    }

    private fun onNowPlayingClicked() {
        // Read at click time, so a login made after the header was drawn takes effect without a
        // redraw.
        if (DataStore.authStatus.value) {
            // Reads the latest location from the view model, not the device passed to
            // refreshHeaderText; a null result from the nullable cast means no navigation happens.
            val song = (vm.currentLocation.value.device.currentSong as WebJson).ifEmpty() as SongJson?
            song?.let {
                (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                    QueueFragment.newInstance(it),
                    "NowPlaying.showQueue",
                    TabType.LOCATION_TAB
                )
            }
        } else {
            // Safe call: nothing is shown when baseActivity is null.
            baseActivity?.showAutoLogin(
                TabType.LOCATION_TAB,
                getString(R.string.dialogNotAuthenticatedMsgPlayQueue, AppConfig.appCompanyShort)
            )
        }
    }

    internal fun refreshHeaderText(device: DeviceJson) {
        // Picks one of three header states: a song is playing, nothing is playing but the device
        // can interact, or music selection is unavailable.
        if (device.currentSong.isNotEmpty()) {
            binding.ivMore.isVisible = true
            binding.tvTitle.text = getString(
                R.string.nowPlayingWithTitle,
                if (device.currentSongType == DeviceJson.NowPlayingType.VIDEO) device.currentSong.video.title else device.currentSong.title
            )
            with(binding.tvSubTitle) {
                isVisible = true
                setText(R.string.bottomSheetViewQueue)
                setTextColor(fetchColorFromAttribute(requireContext(), R.attr.colorAccent))
            }
            binding.root.setOnClickListener {
                onNowPlayingClicked()
            }
            // This listener captures the device given to this call, so it acts on the song as it
            // was when the header was drawn.
            binding.ivMore.setOnClickListener {
                onPlaySelected(
                    baseActivity,
                    device.currentSong as Play,
                    true,
                    SelectionCode.NOW_PLAYING,
                    false,
                    false
                )
            }
        } else {
            if (device.canInteract) {
                // Clears the root listener so a tap cannot open a queue once no song is playing.
                binding.root.setOnClickListener(null)
                binding.ivMore.isVisible = false
                binding.tvTitle.setText(R.string.locationDetailsNoMusicPrimary)
                with(binding.tvSubTitle) {
                    isVisible = true
                    setText(R.string.locationDetailsNoMusicSecondary)
                    setTextColor(getColor(requireContext(), R.color.toolbarTextSecondary))
                }
            } else {
                binding.root.setOnClickListener(null)
                binding.ivMore.isVisible = false
                binding.tvTitle.setText(R.string.musicSelectionUnavailable)
                binding.tvSubTitle.isVisible = false
            }
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // Auto-refresh starts only after the view exists, since the collector and binding are set
        // up in onCreateView.
        if (!viewInitialized()) return
        vm.startDeviceAutoRefresh()
    }
}
