/*
 * Hosts guest-account screens in a navigation container with a toolbar and passes intent
 * navigation data to the injected navigator on resume. It builds dialog texts for a set of configs
 * and defers the rest to the superclass. Dialog clicks and cancels go through handleDialogClose,
 * which finishes the activity, returns to the start destination, or lets the superclass act.
 * Dismissing a fragment pops the back stack, and activity results are forwarded to the active nav
 * host.
 */
package garrorix.features.guest_account.activities

import garrorix.features.guest_account.R
import garrorix.features.guest_account.databinding.ActivityGuestAccountBinding
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.DialogConfig.*
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.interfaces.INavigator
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.DialogParams
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.goToStart
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GuestAccountActivity : Hilt_GuestAccountActivity(),
    AlertDialogFragment.ISimpleDialogCancelListener, DismissibleFragmentListener {

    @Inject
    override lateinit var navigator: INavigator

    private lateinit var binding: ActivityGuestAccountBinding

    /**
     * The first read must come after onCreate assigns binding, or the lateinit access throws.
     */
    val navController : NavController by lazyUnsafe {
        findNavController(binding.guestNavContainer.id)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuestAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Installing the toolbar as the support action bar makes its home button arrive as
        // android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(binding.toolbar)
    }

    override fun onPostResume() {
        super.onPostResume()

        // Runs on each resume whenever getNavData yields data, after the activity and its
        // fragments have resumed.
        intent.getNavData(true)?.let {
            navigator.navigate(this, it)
        }
    }

    /**
     * Auth changes are ignored, so a logout reported here triggers nothing from this override.
     */
    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        // Do nothing
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home is treated as back, and returning true marks the item handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun getDialogParams(
        dialogConfig: DialogConfig?
    ): DialogParams {
        return DialogParams().apply {

            // The else branch returns from getDialogParams itself, so unmatched configs, null
            // included, get the superclass params, not this half-built object; for example
            // DIALOG_SSO_NO_ACCOUNT gets a sign-up positive and a cancel negative button.
            when(dialogConfig) {

                DIALOG_LOGIN_SUCCESSFUL -> {
                    // The company short name is inserted into the success title.
                    title = getString(R.string.createAccountSuccessTitle, AppConfig.appCompanyShort)
                    positiveButtonText = getString(android.R.string.ok)
                }

                DIALOG_SSO_DUPLICATE_EMAIL -> {
                    title = getString(R.string.dialogErrorTitle)
                    positiveButtonText = getString(R.string.dialogButtonContinue)
                    negativeButtonText = getString(R.string.cancel)
                }

                DIALOG_SSO_LOGIN_ERROR -> {
                    title = getString(R.string.dialogErrorTitle)
                    positiveButtonText = getString(android.R.string.ok)
                }

                DIALOG_SSO_NO_ACCOUNT -> {
                    title = getString(R.string.ssoNoAccountFoundTitle)
                    positiveButtonText = getString(R.string.createAccountSignUp)
                    negativeButtonText = getString(android.R.string.cancel)
                }

                DIALOG_SSO_LINK_ERROR -> {
                    title = getString(R.string.ssoLinkErrorTitle)
                    positiveButtonText = getString(android.R.string.ok)
                }

                DIALOG_INVALID_EMAIL -> {
                    positiveButtonText = getString(android.R.string.ok)
                    title = getString(R.string.dialogErrorTitle)
                    // This is the only config here that sets a message.
                    message = getString(R.string.errorMessageInvalidEmail)
                }

                else -> return super.getDialogParams(dialogConfig)
            }
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        // The superclass sees the click only when handleDialogClose returns false.
        if(!handleDialogClose(requestCode)) {
            super.onPositiveButtonClicked(requestCode)
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int) {
        if(!handleDialogClose(requestCode)) {
            super.onNegativeButtonClicked(requestCode)
        }
    }

    override fun onCancel(requestCode: Int) {
        // Cancels never reach the superclass, even for configs handleDialogClose does not handle.
        handleDialogClose(requestCode)
    }

    /**
     * Returns true when the config from getFromId was handled; e.g. the DIALOG_SSO_LOGIN_ERROR
     * code calls goToStart and returns true, while DIALOG_SSO_NO_ACCOUNT returns false.
     */
    private fun handleDialogClose(requestCode: Int): Boolean {
        when(DialogConfig.getFromId(requestCode)) {
            DIALOG_LOGIN_SUCCESSFUL,
            DIALOG_RESEND_VALIDATION_RECEIPT -> finish()
            DIALOG_SSO_DUPLICATE_EMAIL,
            DIALOG_SSO_LOGIN_ERROR -> {
                goToStart(navController)
            }
            else -> return false
        }
        return true
    }

    override fun dismiss(frag: Fragment) {
        // The frag argument is ignored; the top destination is popped.
        navController.popBackStack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When activeFragNavHost is null, only the superclass handles the result.
        activeFragNavHost?.onActivityResult(requestCode, resultCode, data)
    }
}
