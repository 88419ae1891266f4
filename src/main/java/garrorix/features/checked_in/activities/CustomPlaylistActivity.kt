/*
 * Hosts a CustomPlaylistContainerFragment from its layout and hands it the navigation data read
 * from the launching intent. The up arrow, the back button and dismiss requests from child
 * fragments all go through one back handler. That handler pops the container's child fragment
 * stack and closes the activity only once that stack is empty. The activity also closes when the
 * auth status turns false.
 */
package garrorix.features.checked_in.activities

import garrorix.features.checked_in.databinding.ActivityCustomPlaylistBinding
import garrorix.features.checked_in.fragments.CustomPlaylistContainerFragment
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment

class CustomPlaylistActivity : BaseActivity(), DismissibleFragmentListener {

    private lateinit var containerFragment: CustomPlaylistContainerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCustomPlaylistBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
        }
        // Without navigation data the activity finishes here, before the fragment lookup, so
        // containerFragment is never assigned.
        val navData = intent.getNavData(true) ?: return finish()
        // The cast throws if the view holds no fragment or a fragment of another type.
        containerFragment = supportFragmentManager.findFragmentById(binding.fragContainer.id)
            as CustomPlaylistContainerFragment
        containerFragment.navData = navData
    }

    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        if (!authStatus) finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow uses the same back logic as the hardware button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * With two child entries stacked, the first press pops one and the second pops the other; only
     * a third press finishes the activity.
     */
    override fun onBackPressed() {
        if (containerFragment.childFragmentManager.backStackEntryCount > 0) {
            containerFragment.childFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * The frag argument is not used: the top child entry is popped, whichever fragment asked.
     */
    override fun dismiss(frag: Fragment) {
        onBackPressed()
    }
}
