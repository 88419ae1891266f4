/*
 * Lists the player's playlists and turns a tap into one of three actions: create a new playlist,
 * add a pending song to the tapped playlist, or open that playlist. Items reach the adapter
 * through onItemsReceived, which puts a default entry first, and the adapter sends taps to
 * onPlaylistSelected. Built from NavData, the fragment runs full screen with a song to add. The
 * saved-instance bundle keeps playToAdd, playSelectionCode and fullScreen across recreation. The
 * manager view model's alert and completed flows close the progress dialog that an add request
 * opens.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.PlaylistAdapter
import garrorix.features.checked_in.fragments.CustomPlaylistContainerFragment
import garrorix.features.checked_in.fragments.CustomPlaylistFragment
import garrorix.features.checked_in.fragments.NamePlaylistFragment
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel
import garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.mediaSources.PlayerPlaylists
import garrorix.libraries.repositories.util.getEnum
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.data.CustomPlaylistViewType
import garrorix.libraries.ui_components.extensions.dismissSelf
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isDefault
import com.bradanix.core_ui.util.lazyUnsafe
import com.bradanix.core_ui.util.plusWith

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PlaylistListFragment : Hilt_PlaylistListFragment() {

    /**
     * Only newInstance(navData) sets this to true. It chooses the action bar or venue credits,
     * hides the bottom nav, and lets a finished add dismiss the fragment.
     */
    private var fullScreen: Boolean = false

    /**
     * While non-null, a tap on a real playlist adds this song to it instead of opening the
     * playlist.
     */
    private var playToAdd: Play? = null

    private var playSelectionCode: SelectionCode = SelectionCode.UNKNOWN

    override val listAdapter: PlaylistAdapter by lazyUnsafe { newPlaylistAdapter() }
    override val itemViewModel: PlayerPlaylistsViewModel by viewModels()

    override val hideHeader = true
    override val swipeRefreshEnabled: Boolean = true
    override val loadOnCreate: Boolean = false

    private val managerViewModel: PlayerPlaylistManagerViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach if the host activity is missing or does not implement
        // DismissibleFragmentListener.
        if (activity == null || activity !is DismissibleFragmentListener) throw IllegalStateException(
            "this fragment can only be hosted by DismissibleFragmentListener, activity: $activity"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match onSaveInstanceState. A missing or wrongly typed selection code falls
        // back to UNKNOWN.
        if (savedInstanceState != null) {
            playToAdd = savedInstanceState.getParcelable("playlistsSong")
            playSelectionCode = savedInstanceState.getSerializable("songSelectionCode") as? SelectionCode ?: SelectionCode.UNKNOWN
            fullScreen = savedInstanceState.getBoolean("fullScreen")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is set up only when the base class returns a view. Otherwise null is
        // returned, and the return inside let exits onCreateView itself.
        return super.onCreateView(inflater, container, savedInstanceState)?.let {
            binding.clvMain.info = getString(R.string.customPlaylistListEmptyText)
            binding.clvMain.setInfoButtonText(getString(R.string.playlistsNewPlaylistTitle))
            binding.clvMain.setInfoOnClickListener {
                showNewPlaylist()
            }

            // Both collectors hide the progress dialog shown by onPlaylistSelected, so an alert or
            // a completion both end the wait.
            observeMany(
                {
                    managerViewModel.alert.collect {
                        baseActivity!!.hideProgressDialog()
                        baseActivity!!.showButtonDialog(it)
                    }
                },
                {
                    managerViewModel.completed.collect {
                        baseActivity!!.hideProgressDialog()
                        // Only a full-screen picker closes after a true completion, while an
                        // embedded list stays open.
                        if (it && fullScreen) dismissSelf()
                    }
                }
            )

            return binding.root
        }
    }

    /**
     * Shows the bottom nav again, since refreshView hides it while full screen.
     */
    override fun onPause() {
        super.onPause()
        (activity as? CheckedInActivity)?.toggleBottomNav(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("playlistsSong", playToAdd)
        outState.putSerializable("songSelectionCode", playSelectionCode)
        outState.putBoolean("fullScreen", fullScreen)
    }

    /**
     * For a Success holding three playlists the adapter receives four items, the default one
     * first. An empty list or a non-Success resource passes through unchanged, so the empty view
     * with its new-playlist button is shown instead.
     */
    override fun onItemsReceived(items: Resource<List<PlaylistJson>>) {
        // A leading default entry opens the new-playlist screen when selected
        super.onItemsReceived(
            if (items is Success && items.data.isNotEmpty()) items.copy(
                items.data.plusWith(PlaylistJson(), 0)
            ) else items
        )
    }

    private fun newPlaylistAdapter(): PlaylistAdapter {
        return PlaylistAdapter { onPlaylistSelected(it) }
    }

    private fun onPlaylistSelected(playlistJson: PlaylistJson) {
        // The default-id check comes first so the leading placeholder entry never gets a song
        // added or a playlist screen opened.
        if (playlistJson.id.isDefault()) showNewPlaylist()
        else if (playToAdd != null) {
            baseActivity!!.showProgressDialog(getString(R.string.requestUpdatePlaylist))
            // The song is added together with the selection code restored from NavData or the
            // saved bundle.
            managerViewModel.addSongToPlaylist(playlistJson.id, playToAdd!!, playSelectionCode)
        }
        else if (activity is CheckedInActivity)
            (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(
                CustomPlaylistFragment.newInstance(
                    playlistJson,
                    false
                ), "PlaylistGenericFragment.onPlaylistSelected", tabType = TabType.PLAYLIST_TAB
            )
    }

    /**
     * In CheckedInActivity the name screen opens in the current tab. Otherwise it is added only if
     * the parent is a CustomPlaylistContainerFragment, and nothing happens for any other parent.
     */
    private fun showNewPlaylist() = NamePlaylistFragment.newInstance(null, CustomPlaylistViewType.NEW_NAME).let {
        if (activity is CheckedInActivity)
            (requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(it, CustomPlaylistViewType.NEW_NAME.toString(), tabType = (activity as CheckedInActivity).currentTabType)
        else (parentFragment as? CustomPlaylistContainerFragment)?.addFragment(it)
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // Full screen shows a select-playlist action bar with an updated toolbar height. Embedded
        // mode calls displayVenueCredits(false) instead.
        if (fullScreen) {
            displayActionBar(getString(R.string.selectPlaylist))
            baseActivity?.updateToolbarHeight(true)
        } else
            displayVenueCredits(false)

        (activity as? CheckedInActivity)?.toggleBottomNav(!fullScreen)
    }

    companion object {
        /**
         * Embedded use: no song to add and not full screen, so taps open playlists.
         */
        fun newInstance(): PlaylistListFragment = PlaylistListFragment().also {
            it.putItemSource(PlayerPlaylists)
        }

        fun newInstance(navData: NavData): PlaylistListFragment = PlaylistListFragment().also { fragment ->
            fragment.putItemSource(PlayerPlaylists)
            fragment.fullScreen = true

            fragment.playToAdd = navData.data.getParcelable("song")
            // getEnum falls back to UNKNOWN, but the !! throws if getEnum returns null.
            fragment.playSelectionCode = navData.data.getEnum("selectionCode", SelectionCode.UNKNOWN)!!
        }
    }
}
