/*
 * Base for fragments that host a single child AblFragment in the view named by containerId. It
 * looks up the current child through childFragmentManager and forwards refreshView to it once its
 * view is initialized.
 */
package garrorix.features.checked_in.fragments

import garrorix.libraries.ui_components.fragments.AblFragment

import com.bradanix.core_ui.util.isTrue

abstract class ContainerFragment: AblFragment() {
    /**
     * Return true to reload the view when the fragment is paused and resumed.
     */
    override var refreshOnResume = false

    protected abstract val containerId: Int

    protected val currentFragment: AblFragment? get() {
        // The child manager is only queried while attached, and a detached fragment yields null.
        if(isAdded) {
            val frag = childFragmentManager.findFragmentById(containerId)
            return if(frag is AblFragment) frag else null
        }
        return null
    }

    val currentFragmentLoaded: Boolean get() = currentFragment?.viewInitialized().isTrue()

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        currentFragment?.let {
            // A child whose view is not yet built is skipped.
            if (it.viewInitialized()) it.refreshView(fromResume)
        }
    }
}
