/*
 * Hosts the account screens in a navigation fragment container under a toolbar and reacts to
 * outside events: loss of auth, dialog button results, back and up presses, and fragment dismiss
 * requests. Dialog request codes are mapped to DialogConfig values to pick a follow-up, and
 * sign-out is handed to the view model. binding must be set in onCreate before navController is
 * used.
 */
package garrorix.features.account.activities

import garrorix.features.account.databinding.ActivityAccountBinding
import garrorix.features.account.viewmodels.AccountViewModel
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.ui_components.compose.ComposeFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener

import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class AccountActivity : Hilt_AccountActivity(), DismissibleFragmentListener {

    @Inject
    override lateinit var navigator: INavigator

    private val accountVM: AccountViewModel by viewModels()
    private lateinit var binding: ActivityAccountBinding

    /**
     * Looked up on every access from the container id, so it only works after onCreate has
     * assigned binding.
     */
    val navController: NavController get() = findNavController(binding.fragmentContainer.id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountBinding.inflate(layoutInflater).also { binding ->
            setContentView(binding.root)
            setSupportActionBar(binding.toolbar)
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        // Runs after every resume, so whatever navigation data getNavData returns for the current
        // intent goes to the navigator each time the activity returns to the front.
        intent.getNavData(true)?.let { navData -> navigator.navigate(this, navData) }
    }

    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        // Losing authentication closes the screen; the log-out reason is ignored here.
        if (!authStatus) finish()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        when (DialogConfig.getFromId(requestCode)) {
            DialogConfig.DIALOG_SUCCESS_PROMO_CODE -> finish()
            DialogConfig.DIALOG_INSUFFICIENT_BALANCE -> {
                navigator.navigate(this, NavData(NavData.Action.GoToFunds))
                // Finishing after navigating takes this screen off the back stack, so going back
                // from funds does not return here.
                finish()
            }
            DialogConfig.DIALOG_SIGN_OUT -> accountVM.logOut()
            DialogConfig.DIALOG_REFERRAL_SUCCESS_MESSAGE -> navigator.navigate(this, NavData(NavData.Action.GoToTransactions))
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when {
        // The toolbar up arrow goes through onBackPressed, so it gets the same Compose back
        // handling as the system back button.
        item.itemId == android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        (activeFragNavHost as? ComposeFragment<*>)?.onBackClick()
        super.onBackPressed()
    }

    override fun dismiss(frag: Fragment) {
        // The fragment argument is ignored; the dismiss is always done by navigating up in the nav
        // controller.
        navController.navigateUp()
    }
}
