/*
 * Shows a playlist's songs under a title header and hands the list itself to a child
 * CustomizableSongListFragment. newInstance builds that child ahead of time. The first
 * onCreateView adds it to the layout, while a later one adopts the instance the child manager
 * already holds. The title follows the child's headerTitle for the view's lifetime. Refreshes and
 * positive dialog buttons are forwarded to the child, which saves the playlist or deletes a song
 * depending on the request code.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.databinding.FragmentHeaderItemListBinding
import garrorix.features.checked_in.fragments.itemlists.CustomizableSongListFragment
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CustomPlaylistFragment: AblFragment(), AlertDialogFragment.ISimpleDialogListener {
    private lateinit var binding: FragmentHeaderItemListBinding
    private lateinit var songListFragment: CustomizableSongListFragment

    companion object {
        @JvmStatic
        fun newInstance(
            playlistJson: PlaylistJson, editMode: Boolean
        ) = CustomPlaylistFragment().apply {
            // The child is held in a field, not in arguments. onCreateView replaces it with the
            // manager's instance when one is present.
            songListFragment = CustomizableSongListFragment.newInstance(playlistJson, editMode)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHeaderItemListBinding.inflate(inflater)
        mRootView = binding.root

        binding.tvSubTitle.visibility = View.GONE
        binding.headerDivider.visibility = View.GONE

        // Without this check a restored child would be added a second time.
        if(childFragmentManager.findFragmentById(binding.fragSongList.id) == null) {
            childFragmentManager.beginTransaction().add(
                binding.fragSongList.id, songListFragment
            ).commit()
        } else {
            songListFragment = childFragmentManager.findFragmentById(
                binding.fragSongList.id
            ) as CustomizableSongListFragment
        }

        // Bound to viewLifecycleOwner, so the observer ends with the view and a recreated view
        // gets a fresh one.
        songListFragment.headerTitle.observe(viewLifecycleOwner) {
            binding.tvTitle.text = it
        }

        return binding.root
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        songListFragment.refreshView(fromResume)
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        // Request codes for any other dialog configuration fall through and are ignored.
        when(DialogConfig.getFromId(requestCode)) {
            DialogConfig.DIALOG_PLAYLIST_SAVE -> songListFragment.savePlaylist()
            DialogConfig.DIALOG_PLAYLIST_REMOVE_SONG -> songListFragment.deleteSong()
            else -> {}
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int) { }

    override fun onNeutralButtonClicked(requestCode: Int) { }
}
