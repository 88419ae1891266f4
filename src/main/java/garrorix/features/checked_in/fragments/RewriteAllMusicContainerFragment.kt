/*
 * Hosts the all-music tab's child fragment container. It reuses one root view across view
 * recreations and fills the container with the checked-in location's main screen when it is empty.
 * onViewCreated tells the hosting activity that navigation can start. onResume does the initial
 * fill. refreshView forwards to whichever child currently occupies the container.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.databinding.FragmentRewriteAllMusicContainerBinding
import garrorix.features.checked_in.fragments.locationlists.LocationMainFragment
import garrorix.features.checked_in.navigation.Navigator
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.ui_components.fragments.AblFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RewriteAllMusicContainerFragment: AblFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (mRootView != null) {
            // Returning the cached root avoids inflating a second layout and keeps the existing
            // container view.
            return mRootView
        }
        // Inflated without a parent container, so the root is cached independently of the current
        // ViewGroup.
        mRootView = FragmentRewriteAllMusicContainerBinding.inflate(inflater).root
        return mRootView
    }

    /**
     * The activity is notified before super runs; the safe cast skips the call under any other
     * activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? CheckedInActivity)?.onReadyForNav()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Navigates only when the container is empty and a location is stored, so resuming with a
        // child already shown pushes no duplicate.
        if (getCurrentFrag() == null && SharedPrefManager.getCheckedInLocation() != null) {
            Navigator.navigateToFragment(
                activity!!, LocationMainFragment.newInstance(SharedPrefManager.getCheckedInLocation()!!),
                null, TabType.LOCATION_TAB)
        }
    }

    override fun refreshView() {
        super.refreshView()

        // Skips the refresh while detached or before the child's view is initialised; a missing
        // child compares as false.
        if (isAdded && getCurrentFrag()?.viewInitialized() == true) {
            getCurrentFrag()?.refreshView()
        }
    }

    /**
     * Null when the container is empty or holds a fragment that is not an AblFragment.
     */
    private fun getCurrentFrag() = childFragmentManager.findFragmentById(R.id.fl_all_music_container) as? AblFragment
}
