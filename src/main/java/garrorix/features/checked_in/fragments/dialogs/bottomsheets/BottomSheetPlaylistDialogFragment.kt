/*
 * Shows a bottom sheet that offers sort choices and, for a given playlist, edit, rename and delete
 * actions. Every choice is first reported to the caller's onItemClicked callback. Edit and rename
 * then open a screen through the host CheckedInActivity's navigator. Delete asks for confirmation,
 * calls the view model on the positive answer, and waits on the view model's flows to either show
 * an alert or close this sheet together with its parent fragment.
 */
package garrorix.features.checked_in.fragments.dialogs.bottomsheets

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.SortTypeAdapter
import garrorix.features.checked_in.databinding.FragmentBottomSheetPlaylistDialogBinding
import garrorix.features.checked_in.fragments.CustomPlaylistFragment
import garrorix.features.checked_in.fragments.NamePlaylistFragment
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.BaseBottomSheetDialogFragment
import garrorix.libraries.ui_components.data.CustomPlaylistViewType
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BottomSheetPlaylistDialogFragment : Hilt_BottomSheetPlaylistDialogFragment(),
    AlertDialogFragment.ISimpleDialogListener {

    /**
     * Values passed to onItemClicked; only Sort carries data, the SortType that was chosen.
     */
    sealed interface ItemType {
        object Edit : ItemType
        object Rename : ItemType
        object Delete : ItemType
        class Sort(val type: SortType) : ItemType
    }

    companion object {
        /**
         * A null playlist becomes an empty PlaylistJson, so onCreateView's isEmpty check hides the
         * header. All values go into plain fields before the fragment is shown.
         */
        fun newInstance(playlist: PlaylistJson?, showEditOption: Boolean, showDeleteOption: Boolean, sorts: List<SortType>, onClickItem: (ItemType) -> Unit): BottomSheetPlaylistDialogFragment {
            val fragment = BottomSheetPlaylistDialogFragment()
            fragment.showDeletePlaylistOption = showDeleteOption
            fragment.showEditPlaylistOption = showEditOption
            fragment.playlistJson = playlist ?: PlaylistJson()
            fragment.sortTypes = sorts
            fragment.onItemClicked = onClickItem
            return fragment
        }


        /**
         * Sort-only variant: there is no playlist, and the edit, rename and delete buttons start
         * hidden.
         */
        fun newInstance(sorts: List<SortType>, onClickItem: (ItemType) -> Unit): BottomSheetPlaylistDialogFragment {
            return newInstance(null, false, false, sorts, onClickItem)
        }
    }

    private var sortTypes: List<SortType> = listOf()
    private var onItemClicked: (ItemType) -> Unit = {}

    private lateinit var adapter: SortTypeAdapter
    private var showEditPlaylistOption = false
    private var showDeletePlaylistOption = false
    private var playlistJson: PlaylistJson = PlaylistJson()

    private val vm: PlayerPlaylistManagerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is built from sortTypes here, so newInstance must have set them already. A
        // sort click closes the sheet before reporting the choice.
        adapter = SortTypeAdapter(sortTypes) {
            dismissSafely()
            onItemClicked(ItemType.Sort(it))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement DismissibleFragmentListener, because a completed
        // deletion later asks it to dismiss the parent fragment.
        if(activity !is DismissibleFragmentListener)
            throw IllegalStateException("this fragment can only be hosted by DismissibleFragmentListener, activity: $activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBottomSheetPlaylistDialogBinding.inflate(LayoutInflater.from(context))

        val editVis  = if(showEditPlaylistOption)   View.VISIBLE else View.GONE
        val deleteVis = if(showDeletePlaylistOption) View.VISIBLE else View.GONE

        if(playlistJson.isEmpty())
            binding.bspHeaderGroup.visibility = View.GONE
        else
            binding.playlistHeaderSubtitle.text = "\"${(playlistJson.title)}\""

        binding.rvItems.adapter = adapter

        binding.bspBtnEdit.visibility = editVis
        binding.bspBtnEdit.setOnClickListener {
            onItemClicked(ItemType.Edit)
            // The caller is told about Edit before navigation. The host must be a
            // CheckedInActivity, or this cast throws.
            val activity = requireActivity() as CheckedInActivity

            val fragment = CustomPlaylistFragment.newInstance(playlistJson, true)
            activity.myNavigator.navigateToFragment(fragment, "editPlaylist", TabType.PLAYLIST_TAB)

            dismissSafely()
        }

        // Rename takes the visibility computed from showDeletePlaylistOption.
        binding.bspBtnRename.visibility = deleteVis
        binding.bspBtnRename.setOnClickListener {
            onItemClicked(ItemType.Rename)
            val bundle = Bundle()
            // NamePlaylistFragment receives the EDIT_NAME view type and the current playlist
            // through these two bundle keys.
            bundle.putSerializable("customPlaylistViewType", CustomPlaylistViewType.EDIT_NAME)
            bundle.putParcelable("playlist", playlistJson)

            val activity = requireActivity() as CheckedInActivity
            val fragment = NamePlaylistFragment.newInstance(bundle)
            activity.myNavigator.navigateToFragment(fragment, "renamePlaylist", TabType.PLAYLIST_TAB)

            dismissSafely()
        }

        binding.bspBtnDelete.visibility = deleteVis
        binding.bspBtnDelete.setOnClickListener {
            onItemClicked(ItemType.Delete)
            // The confirmation dialog uses the DIALOG_PLAYLIST_DELETE request code with this
            // fragment as its listener, so the answer comes back through onPositiveButtonClicked.
            // The sheet stays open while the deletion runs.
            baseActivity!!.showButtonDialog(DialogConfig.DIALOG_PLAYLIST_DELETE, getString(R.string.playlistDetailsDeleteTitle), getString(R.string.playlistDetailsDeleteMessage, playlistJson.title), "", "", this)
        }

        binding.bspDividerSort.visibility     = editVis
        // The divider shows only when there is at least one sort item and at least one playlist
        // action. For example, 2 sorts with only delete enabled shows it, while 0 sorts hides it
        // whatever the flags are.
        binding.bspDividerEdit.visibility     = if (adapter.itemCount > 0 && (showEditPlaylistOption || showDeletePlaylistOption)) View.VISIBLE else View.GONE
        binding.bspDividerDelete.visibility   = deleteVis

        // Both collectors hide the progress dialog that onPositiveButtonClicked opened, so a
        // failure reported as an alert does not leave it spinning.
        observeMany({
            vm.alert.collect {
                baseActivity!!.hideProgressDialog()
                baseActivity!!.showButtonDialog(it)
            }
        }, {
            vm.completed.collect {
                baseActivity!!.hideProgressDialog()
                // A false value only removes the progress dialog. On true, the sheet closes and
                // the host is asked to dismiss the parent fragment, which requireParentFragment
                // expects to exist.
                if(it) {
                    dismissSafely()
                    val listener = (activity as? DismissibleFragmentListener)
                    if(listener != null)
                        listener.dismiss(requireParentFragment())
                }
            }
        })

        return binding.root
    }


    override fun onPositiveButtonClicked(requestCode: Int) {
        // The request code arrives as an Int, so it is matched against the enum's ordinal. The
        // playlist id is sent to the view model, whose alert and completed flows report the
        // outcome.
        if(requestCode == DialogConfig.DIALOG_PLAYLIST_DELETE.ordinal) {
            baseActivity!!.showProgressDialog(getString(R.string.requestDeletePlaylist))
            vm.deletePlaylist(playlistJson.id)
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int) {}

    override fun onNeutralButtonClicked(requestCode: Int) {}
}
