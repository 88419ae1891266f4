/*
 * Runs a third-party sign-in behind a blank black screen. On creation it shows a progress dialog,
 * gets an SSOLogin for the source in the navigation arguments and starts it. That login reports
 * back through the SSOLoginListener callbacks, and a received token goes to SignInViewModel. The
 * view model's alert, ssoVerified and signedIn flows then show a dialog, open the confirmation
 * screen or finish the activity. Button clicks from dialogs with this fragment as listener come
 * back here, and positive or negative clicks for other configs pass on to the host activity.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.interfaces.SSOLogin
import garrorix.features.guest_account.interfaces.SSOLoginListener
import garrorix.features.guest_account.util.sso.SSOLoginFactory
import garrorix.features.guest_account.viewmodels.SignInViewModel
import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.extensions.dismissSelf
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.goToStart
import garrorix.libraries.ui_components.util.navigateSafe

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.filterNotNull

@AndroidEntryPoint
class SSODefaultFragment: Hilt_SSODefaultFragment(), SSOLoginListener, AlertDialogFragment.ISimpleDialogListener {
    /**
     * Assigned in onCreate, which runs before any activity result reaches onActivityResult.
     */
    private lateinit var ssoLogin: SSOLogin
    private val navArgs: SSODefaultFragmentArgs by navArgs()
    private val signInVM: SignInViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress dialog stays up until the alert collector, a signedIn emission or
        // onLoginAborted hides it.
        baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))

        // The factory picks the implementation from the credential source, and setup starts the
        // login with this fragment as its host.
        ssoLogin = SSOLoginFactory.getSSOLogin(navArgs.loginCred.source, this)
        ssoLogin.setup(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws unless the host implements both types, so a wrong host fails on attach.
        if (activity !is DismissibleFragmentListener || activity !is GuestAccountActivity) {
            throw IllegalStateException("this fragment can only be hosted by DismissibleFragmentListener and GuestAccountActivity, activity: $activity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        observeMany(
            { signInVM.alert.collect {
                // Hides the progress dialog before showing the alert with this fragment as
                // listener, so its buttons reach the click handlers below.
                baseActivity!!.hideProgressDialog()
                baseActivity!!.showButtonDialog(it, this)
                }
            },
            { signInVM.ssoVerified.filterNotNull().collect { ssoData ->
                // just intermediate screen to check if sso verified. pretty much should go to confirmation
                goToConfirmation()
            } },
            { signInVM.signedIn.collect {
                // A false emission only hides loading, while true closes the whole activity.
                hideLoading()
                if (it) activity?.finish() }
            }
        )

        // The root is an empty full-screen black layout, kept in mRootView.
        return LinearLayout(context).apply {
            mRootView = this
            setBackgroundColor(Color.BLACK)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onResume() {
        super.onResume()
        // The action bar is hidden while resumed and shown again in onStop.
        baseActivity?.supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        baseActivity?.supportActionBar?.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the login object, which may then call onGetSSOToken or
        // onLoginAborted.
        ssoLogin.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        when (DialogConfig.getFromId(requestCode)) {
            DialogConfig.DIALOG_SSO_NO_ACCOUNT -> goToConfirmation()
            // If SSO data is held, opens password login with the SSO credential id wrapped in AMI.
            // If it is null, returns to the start screen.
            DialogConfig.DIALOG_SSO_DUPLICATE_EMAIL -> signInVM.ssoData?.let {
                findNavController().navigate(SSODefaultFragmentDirections.actionDefaultSSOFragmentToLoginPasswordFragment(
                    navArgs.tabType, AMI(it.ssoCred.id)
                ))
            } ?: goToStart(findNavController())
            else -> baseActivity?.onPositiveButtonClicked(requestCode)
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int) {
        when (DialogConfig.getFromId(requestCode)) {
            // Declining the no-account dialog counts as a cancel, so no toast is shown and the
            // fragment dismisses itself.
            DialogConfig.DIALOG_SSO_NO_ACCOUNT -> onLoginAborted(true)
            else -> baseActivity?.onNegativeButtonClicked(requestCode)
        }
    }

    /**
     * Neutral clicks are ignored.
     */
    override fun onNeutralButtonClicked(requestCode: Int) {}

    override fun onLoginAborted(cancelled: Boolean) {
        hideLoading()
        activity?.let {
            // The toast names the source and appears only for failures, not cancels. Both steps
            // are skipped when the fragment has no activity.
            if (!cancelled) Toast.makeText(it, getString(R.string.ssoGenericError, navArgs.loginCred.source), Toast.LENGTH_SHORT).show()
            dismissSelf()
        }
    }

    override fun showError(message: String) {
        // This dialog gets no listener and leaves the progress dialog showing.
        baseActivity!!.showButtonDialog(ButtonDialogData(DialogConfig.DIALOG_ERROR, message = message))
    }

    private fun goToConfirmation() {
        // The view model's ssoVerified flow and the no-account positive button both lead here.
        findNavController().navigateSafe(SSODefaultFragmentDirections.actionDefaultSSOFragmentToSsoConfirmationFragment())
    }

    private fun hideLoading() {
        baseActivity!!.hideProgressDialog()
    }

    override fun onGetSSOToken(sso: SSO) {
        // Results come back through the flows collected in onCreateView, not as a return value.
        signInVM.loginSSO(requireContext(), sso, navArgs.fromCreate)
    }
}
