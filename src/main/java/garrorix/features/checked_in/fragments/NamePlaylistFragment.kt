/*
 * Shows a text field for a playlist name and either renames the given playlist or creates a new
 * one, depending on the view type. The name and view type are set by a factory method, and both
 * are written to and read back from saved state so they outlive recreation. Save and cancel
 * buttons go into the action bar. Typing in the field turns the save button on or off. The view
 * model's alert and completion streams close the progress dialog and may dismiss the fragment.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.databinding.FragmentNamePlaylistBinding
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.util.getEnum
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.data.CustomPlaylistViewType
import garrorix.libraries.ui_components.databinding.ToolbarSaveCancelBinding
import garrorix.libraries.ui_components.extensions.dismissSelf
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.showKeyboard
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NamePlaylistFragment : Hilt_NamePlaylistFragment() {
    companion object {
        private const val STATE_VIEW_TYPE = "stateViewType"
        private const val STATE_PLAYLIST = "statePlaylist"

        /**
         * The enum under "customPlaylistViewType" must be present or the !! throws; a missing
         * "playlist" leaves playlistJson null.
         */
        fun newInstance(bundle: Bundle): NamePlaylistFragment {
            return NamePlaylistFragment().apply {
                viewType = bundle.getEnum<CustomPlaylistViewType>("customPlaylistViewType")!!
                playlistJson = bundle.getParcelable("playlist")
            }
        }

        fun newInstance(
            newPlaylistJson: PlaylistJson?,
            newViewType: CustomPlaylistViewType
        ): NamePlaylistFragment {
            return NamePlaylistFragment().apply {
                playlistJson = newPlaylistJson
                viewType = newViewType
            }
        }
    }

    private lateinit var binding: FragmentNamePlaylistBinding
    private var playlistJson: PlaylistJson? = null
    /**
     * Set only by newInstance or onCreate's restore, so a fragment built any other way throws when
     * this is first read.
     */
    private lateinit var viewType: CustomPlaylistViewType
    private val vm: PlayerPlaylistManagerViewModel by viewModels()

    /**
     * Built on first access, which is either refreshView or the text listener; save starts
     * disabled until a valid name is typed.
     */
    private val saveCancelBinding by lazyUnsafe {
        ToolbarSaveCancelBinding.inflate(layoutInflater).apply {
            buttonCancel.setOnClickListener { dismissSelf() }
            buttonSave.apply {
                isEnabled = false
                setOnClickListener { savePlaylist() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These fields are not fragment arguments, so after recreation only this restore brings
        // them back.
        if (savedInstanceState != null) {
            viewType = savedInstanceState.getSerializable(STATE_VIEW_TYPE) as CustomPlaylistViewType
            playlistJson = savedInstanceState.getParcelable(STATE_PLAYLIST)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_VIEW_TYPE, viewType)
        outState.putParcelable(STATE_PLAYLIST, playlistJson)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement DismissibleFragmentListener makes the fragment fail as
        // soon as it is attached.
        if (activity !is DismissibleFragmentListener) {
            throw IllegalStateException(
                "this fragment can only be hosted by DismissibleFragmentListener, activity: ${
                    activity
                }"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNamePlaylistBinding.inflate(inflater).also { mRootView = it.root }

        // With no playlist the title is empty, so any non-empty name enables save; when editing
        // "Road Trip", typing "Road Trip" keeps save disabled and "Road Trip 2" enables it.
        val title = playlistJson?.title.orEmpty()
        binding.textInputPlaylistName.editText.append(title)
        // Saving is only possible with a non-empty name that differs from the original one
        binding.textInputPlaylistName.addTextChangedListener { _, s ->
            saveCancelBinding.buttonSave.isEnabled = (s!!.isNotEmpty() && s.toString() != title)
        }

        // A false completion only closes the progress dialog and leaves the fragment open; an
        // alert closes the progress dialog before the alert dialog is shown.
        observeMany({
            vm.alert.collect {
                baseActivity!!.hideProgressDialog()
                baseActivity!!.showButtonDialog(it)
            }
        }, {
            vm.completed.collect { completed ->
                baseActivity!!.hideProgressDialog()
                if (completed) dismissSelf()
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(binding.textInputPlaylistName.editText)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the bottom-nav hiding done in refreshView, but only when the host is a
        // CheckedInActivity.
        hideKeyboard(binding.textInputPlaylistName.editText)
        (activity as? CheckedInActivity)?.toggleBottomNav(true)
    }

    private fun savePlaylist() {
        val playlistName = binding.textInputPlaylistName.text.toString()
        // Rename mode needs a non-null playlistJson for its title and id; every other view type
        // creates a playlist.
        if (viewType == CustomPlaylistViewType.EDIT_NAME) {
            baseActivity!!.showProgressDialog(getString(R.string.playlistSaving, playlistJson!!.title))
            vm.updatePlaylistName(playlistJson!!.id, playlistName)
        } else {
            baseActivity!!.showProgressDialog(getString(R.string.requestCreatePlaylist))
            vm.createPlaylist(playlistName)
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayActionBarCustomView(saveCancelBinding.root)
        (activity as? CheckedInActivity)?.toggleBottomNav(false)
        // The toolbar height is updated only once the view exists.
        if (viewInitialized()) baseActivity!!.updateToolbarHeight(true)
    }
}
