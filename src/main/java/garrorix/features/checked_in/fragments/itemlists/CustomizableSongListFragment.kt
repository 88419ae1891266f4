/*
 * Shows a playlist's songs, either read-only or in an edit mode where songs can be dragged,
 * removed and saved. It loads pages through the base list fragment when the activity's check-in
 * value changes, and keeps a local set of removed songs so later pages never bring them back.
 * Saving keeps loading pages until the adapter holds the expected count, then sends the edited
 * playlist to the manager view model, whose completion flow closes the parent dialog. Dialog
 * answers go to the parent fragment, which must implement the dialog listener.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.CustomizableSongAdapter
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.fragments.dialogs.bottomsheets.BottomSheetPlaylistDialogFragment
import garrorix.features.checked_in.util.onPlaySelected
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.ifEmpty
import garrorix.libraries.repositories.data.mediaSources.PlayerPlaylistSongs
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.databinding.ToolbarSaveCancelBinding
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.extensions.dismissSelf
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.showAllowingLoss

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isNotDefault
import com.bradanix.core_ui.util.lazyUnsafe
import garrorix.libraries.base.util.lazyVar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.filter

@Suppress("LeakingThis")
@AndroidEntryPoint
class CustomizableSongListFragment: Hilt_CustomizableSongListFragment(), CustomizableSongAdapter.CustomizableSongAdapterListener {

    companion object {
        /**
         * Sort choices offered in the options sheet, and only while the list has items.
         */
        private val sortTypes = listOf(SortType.TRACK_ORDER, SortType.ARTIST_NAME, SortType.SONG_TITLE, SortType.NETWORK_POPULARITY)

        /**
         * Edit mode is set on the instance here, so it must be assigned before onCreate reads it
         * for paging and refresh settings.
         */
        fun newInstance(playlist: PlaylistJson, editMode: Boolean): CustomizableSongListFragment {
            val fragment = CustomizableSongListFragment()
            fragment.putItemSource(PlayerPlaylistSongs(playlist))
            fragment.editMode = editMode
            return fragment
        }
    }

    /**
     * Confirmation dialogs report to the parent fragment, so the parent must implement this
     * listener or the first dialog throws a ClassCastException.
     */
    private val containerFrag by lazyUnsafe { parentFragment as AlertDialogFragment.ISimpleDialogListener }

    private var editMode = false
    /**
     * Song id set by onDeleteClicked and read by deleteSong after the user confirms.
     */
    private var songIdToDelete = 0
    /**
     * Starts from the playlist's song count and goes down by one per deletion; savePlaylist
     * compares it with the adapter size to know when every page has been loaded.
     */
    private var totalSongs by lazyVar(false) { playlist.songCount }

    /**
     * Songs removed in this session, filtered out of every result that arrives afterwards.
     */
    private val deletedSongs = mutableSetOf<SongJson>()
    private val locationVM: LocationViewModel by activityViewModels()
    private val managerViewModel: PlayerPlaylistManagerViewModel by viewModels()
    private val _headerTitle = MutableLiveData<String>()
    val headerTitle: LiveData<String>
        get() = _headerTitle
    private var isSaving = false

    override val listAdapter by lazyUnsafe { CustomizableSongAdapter(mResultsPerPage, editMode, SongAdapter.DisplayConfig(showArtist = FeatureHandler.feature.albums, dragEnabled = editMode), this) }
    override val loadOnCreate = false
    override var swipeRefreshEnabled = false

    /**
     * Prefers the view model's playlist and falls back to the one given in newInstance; if both
     * are null, the !! throws.
     */
    private val playlist: PlaylistJson
        get() = managerViewModel.playlist.value.ifEmpty { (itemViewModel.source as PlayerPlaylistSongs).playlist }!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // deleteSong casts the activity to this interface to dismiss the dialog, so a wrong host
        // is rejected here.
        if (activity !is DismissibleFragmentListener) {
            throw IllegalStateException("this fragment can only be hosted by DismissibleFragmentListener, activity: $activity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //No pull-to-refresh in edit mode
        swipeRefreshEnabled = !editMode
        // Edit mode uses the larger page size, so most playlists need fewer round trips before
        // they can be saved.
        mResultsPerPage = if (editMode) Constant.RESULTSPERPAGE_FULL else Constant.RESULTSPERPAGE
        _headerTitle.value = playlist.title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null view from the base class means there is nothing to set up, so the same null is
        // passed on.
        super.onCreateView(inflater, container, savedInstanceState) ?: return null
        binding.apply {
            clvMain.apply {
                if (editMode) {
                    setDragDrop(listAdapter.dragDropHelper)
                }
                info = getString(R.string.customPlaylistEmptyText)
            }
            ivSort.apply {
                visibility = View.VISIBLE
                setOnClickListener { onOptionsClick() }
            }
        }

        // Loading is driven by this flow because loadOnCreate is false. The starting value is
        // unlikely to match a real check-in, so the first emission triggers a load, and repeated
        // equal values are skipped.
        var lastLocationConsumed = Int.MIN_VALUE + 1
        observeMany(
            { locationVM.checkIn.filter { it != lastLocationConsumed }.collect {
                lastLocationConsumed = it

                loadData(listAdapter.page)
            }                               },
            { managerViewModel.alert.collect { baseActivity!!.showButtonDialog(it) } },
            { managerViewModel.completed.collect { isSaving ->
                baseActivity!!.hideProgressDialog()

                // A true value means a save finished, so the whole parent dialog is closed. Any
                // other completion only hides the progress dialog.
                if (isSaving) {
                    dismissSelf(requireParentFragment())
                }
            }}
        )

        return binding.run { return@run root }
    }

    override fun onPause() {
        super.onPause()
        // Gives the bottom navigation back when leaving edit mode, since refreshView hides it
        // while editing.
        if (editMode) {
            (activity as? CheckedInActivity)?.toggleBottomNav(true)
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        (activity as? CheckedInActivity)?.toggleBottomNav(!editMode)
        updateActionBar()
        if (editMode) {
            updateSubtitle()
        }
    }

    override fun onItemsReceived(items: Resource<out List<SongJson>>) {
        // Completed results are stripped of deleted songs, so a song removed on page one stays
        // hidden when later pages load.
        super.onItemsReceived(if (items is Completed) items.map { it.subtract(deletedSongs).toList() } else items)
        if (items is Success) {
            // While saving, each newly loaded page re-enters savePlaylist until every song is
            // present. For example, a 121-song playlist with one deletion keeps loading until the
            // adapter holds 120.
            if (isSaving) {
                savePlaylist()
                return
            }
            _headerTitle.value = playlist.title

            binding.apply {
                if (listAdapter.items.isEmpty()) {
                    tvSubTitle.visibility = View.GONE
                    tvTitle.text = getString(R.string.playlistNoSongs)
                } else {
                    scrollToRememberedPosition()
                    tvSubTitle.visibility = View.VISIBLE
                    tvTitle.text = itemViewModel.sortType.toString()
                }
            }
        }
    }

    override fun handleReloadOnRefresh(): Boolean {
        // The shared dirty id is read and reset at once, so only one refresh reacts to it. It
        // forces a reload only when it names this playlist; otherwise the base class decides.
        val idToCheck = PlayerPlaylistManagerViewModel.dirtyPlaylistId
        PlayerPlaylistManagerViewModel.dirtyPlaylistId = Int.MIN_VALUE + 1
        return idToCheck.isNotDefault() && playlist.id == idToCheck || super.handleReloadOnRefresh()
    }

    private fun updateActionBar() {
        if (!editMode) {
            displayVenueCredits()
        } else {
            showCancelSaveActionBar()
        }
    }

    private fun showCancelSaveActionBar() {
        // Inflate the custom view
        val binding = ToolbarSaveCancelBinding.inflate(LayoutInflater.from(context))
        binding.buttonCancel.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.buttonSave.setOnClickListener {
            promptSavePlaylist()
        }
        val toolbar = binding.root

        displayActionBarCustomView(toolbar)
    }

    private fun promptSavePlaylist() {
        baseActivity!!.showButtonDialog(DialogConfig.DIALOG_PLAYLIST_SAVE, getString(R.string.dialogTitleConfirmChanges), getString(R.string.playlistSaveMsg), getString(R.string.dialogButtonContinue), getString(R.string.cancel), containerFrag)
    }

    /**
     * Only stores the id and asks for confirmation; the actual removal happens in deleteSong.
     */
    override fun onDeleteClicked(item: SongJson) {
        songIdToDelete = item.id

        baseActivity!!.showButtonDialog(DialogConfig.DIALOG_PLAYLIST_REMOVE_SONG, getString(R.string.dialogTitleConfirmRemoval), getString(R.string.playlistSongRemoveMsg, item.title), getString(R.string.remove), getString(R.string.cancel), containerFrag)
    }

    fun deleteSong() {
        // The trailing lambda after ?: is invoked right away, so the error branch runs only when
        // the stored id is not in the adapter.
        listAdapter.items.firstOrNull { song -> song.id == songIdToDelete }?.let {
            listAdapter.removeSong(it)
            deletedSongs.add(it)
            totalSongs--

            updateSubtitle()
        } ?: {
            baseActivity?.showButtonDialog(DialogConfig.DIALOG_ERROR, mButtonMessage = getString(R.string.errorMessageInvalidArgument))
            (activity as DismissibleFragmentListener).dismiss(parentFragment ?: this)
        }()
    }

    fun savePlaylist() {
        isSaving = true

        baseActivity!!.showProgressDialog(getString(R.string.playlistSaving, playlist.title))
        // A partially loaded list would save only part of the playlist, so the next page is
        // requested instead; onItemsReceived calls back here once it arrives.
        if (listAdapter.items.size == totalSongs) {
            managerViewModel.updatePlaylistSongs(playlist.copy(songs = listAdapter.items))
        } else {
            loadData(listAdapter.incrementPage())
        }
    }

    override fun onItemSelected(item: SongJson) {
        // Items are passed on as Play objects, so this relies on the song type implementing Play.
        onPlaySelected(baseActivity, item as Play, displayConfig.showArtist, itemViewModel.selectionCode, tabType = TabType.PLAYLIST_TAB)
    }

    private fun updateSubtitle() {
        binding.tvSubTitle.apply {
            visibility = View.VISIBLE
            text = getString(R.string.playlistTotalSongs, totalSongs)
            TextViewCompat.setTextAppearance(this, R.style.mediumInfoTextGray)
            // Clears any click listener the subtitle may have had in another state.
            setOnClickListener(null)
        }
    }

    private fun onOptionsClick() {
        // The tag check stops a second sheet from opening on repeated taps.
        if (parentFragmentManager.findFragmentByTag("BottomSheetPlaylistDialogFragment") == null) {
            // The second flag is true only outside edit mode with a non-empty list, and the third
            // only outside edit mode. Sort options are left out entirely when there are no songs.
            BottomSheetPlaylistDialogFragment.newInstance(playlist, !editMode && listAdapter.items.isNotEmpty(), !editMode, if (listAdapter.items.isEmpty()) emptyList() else sortTypes, { it ->
                    if (it is BottomSheetPlaylistDialogFragment.ItemType.Sort) {
                        // Picking a sort resets the scroll position so the new order is shown from
                        // the top. Any other sheet choice marks the list for a refresh.
                        rememberedScrollPosition = 0
                        onSort(it.type)
                    } else {
                        needsRefresh = true
                    }
                }).showAllowingLoss(parentFragmentManager, "BottomSheetPlaylistDialogFragment")
        }
    }
}
