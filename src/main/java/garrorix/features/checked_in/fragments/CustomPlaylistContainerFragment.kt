/*
 * Hosts a stack of playlist screens in one container. On resume, if the container is empty, it
 * seeds it with a playlist list built from navData. Later screens come in through the public
 * addFragment, which replaces the child and records it on the back stack. navData is lateinit and
 * must be set before the first resume.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentCustomPlaylistContainerBinding
import garrorix.features.checked_in.fragments.itemlists.PlaylistListFragment
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.ui_components.fragments.AblFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CustomPlaylistContainerFragment: ContainerFragment() {
    override val containerId: Int get() = R.id.fl_custom_playlist_container
    lateinit var navData: NavData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the view is recreated, the view inflated earlier is returned as it is instead of a
        // new one.
        mRootView?.let { return it }
        mRootView = FragmentCustomPlaylistContainerBinding.inflate(inflater).root
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // Only an empty container is seeded, so resuming does not reset the stack already built.
        if(currentFragment == null) {
            addFragment(PlaylistListFragment.newInstance(navData), true)
        }
    }

    fun addFragment(frag: AblFragment) = addFragment(frag, false)

    private fun addFragment(frag: AblFragment, isRoot: Boolean) {
        // since this replaces, we don't have to remove existing ones
        val trans = childFragmentManager.beginTransaction()
        // The root is not put on the back stack, so popping entries stops at it and never empties
        // the container. Entries are tagged with the class's simple name.
        if(!isRoot) trans.addToBackStack(frag::class.java.simpleName)
        trans.replace(R.id.fl_custom_playlist_container, frag)
        trans.commit()
    }
}
