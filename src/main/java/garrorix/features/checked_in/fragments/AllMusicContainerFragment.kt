/*
 * Hosts the child navigation of the All Music section. It inflates its layout once and keeps that
 * root view across view recreations. On resume it puts LocationMainFragment into the container
 * when no child is showing yet.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentAllMusicContainerBinding
import garrorix.features.checked_in.fragments.locationlists.LocationMainFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** This class contains the navigation for state changes within the "All Music" section of the UI */
class AllMusicContainerFragment : ContainerFragment() {

    override val containerId = R.id.fl_all_music_container

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the already inflated root view
        if (mRootView != null) {
            return mRootView
        }
        // Caching the root view here lets later onCreateView calls return the same view tree
        // instead of inflating a new one.
        mRootView = FragmentAllMusicContainerBinding.inflate(inflater).root
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // Without this check, every resume would replace the child the user had moved to with a
        // new LocationMainFragment.
        if (currentFragment == null) {
            this.childFragmentManager.beginTransaction().apply {
                replace(containerId, LocationMainFragment.newInstance())
                commit()
            }
        }
    }

}
