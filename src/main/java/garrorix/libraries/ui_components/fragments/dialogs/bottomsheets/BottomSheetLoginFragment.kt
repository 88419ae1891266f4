/*
 * A login bottom sheet that first tries Google auto sign-in and, when that is cancelled or not
 * offered, shows a prompt built from saved credentials or a new-user message. newInstance puts the
 * tab type, navigator, message, required flag and dismiss callback into plain fields, so
 * onCreateView closes the sheet at once if any required field is unset or the view model already
 * reports a login. The view stays hidden until showAutoLogin either passes a Google result to the
 * view model or reveals the prompt through handleFallbackLogin. Alerts and completion events from
 * the view model both close the sheet, and every dismissal ends by running the caller's onDismiss
 * callback.
 */
package garrorix.libraries.ui_components.fragments.dialogs.bottomsheets

import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.interfaces.INavigator

import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.databinding.FragmentBottomSheetLoginBinding
import garrorix.libraries.ui_components.util.GoogleSignInManager
import garrorix.libraries.ui_components.util.getDrawable
import garrorix.libraries.ui_components.util.getLogo
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel
import garrorix.libraries.ui_components.R

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Success
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class BottomSheetLoginFragment : Hilt_BottomSheetLoginFragment(){

    /**
     * Fragment-scoped view model that supplies the login state, the saved credential and whether
     * Google auto sign-in should be attempted.
     */
    private val vm: AutoLoginViewModel by viewModels()
    private var newUserMessage: String? = null
    /**
     * Only changes the title, and only when a saved credential exists: false switches it to the
     * login-again wording.
     */
    private var required: Boolean = true
    private var onDismiss: (() -> Unit)? = null

    private lateinit var binding: FragmentBottomSheetLoginBinding
    private lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>

    override val killOnPause get() = false

    /**
     * Runs after the framework's own dismissal, so the cancel button, alert and completion paths
     * all reach the caller's callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
    private lateinit var tabType: TabType
    private lateinit var navigator: INavigator
    private val signInManager = GoogleSignInManager()

    companion object {
        const val TAG = "BottomSheetLogin"

        private var signInClient: Pair<Activity, SignInClient>? = null

        // Reuses the cached sign-in client while the activity stays the same
        private fun getSignInClient(activity: Activity): SignInClient =
            if (signInClient?.first == activity) {
                signInClient!!.second
            } else {
                // An empty cache or a different activity builds a new client and replaces the
                // cached pair.
                Identity.getSignInClient(activity).also { signInClient = (activity to it) }
            }

        // Arguments are assigned as fields rather than a Bundle, so an instance the system creates
        // without this factory has none of them.
        fun newInstance(
            tabType: TabType,
            navigator: INavigator,
            newUserMessage: String? = null,
            required: Boolean = true,
            onDismiss: () -> Unit,
        ) = BottomSheetLoginFragment().apply {
            this.tabType = tabType
            this.navigator = navigator
            this.newUserMessage = newUserMessage
            this.required = required
            this.onDismiss = onDismiss
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The isInitialized checks keep later lateinit reads of tabType and navigator from
        // throwing.
        if (vm.loggedIn || !this::tabType.isInitialized || !this::navigator.isInitialized){
            dismissAllowingStateLoss()
            return null
        }
        binding = FragmentBottomSheetLoginBinding.inflate(inflater)
        // Kept hidden so nothing flashes while the Google attempt runs; handleFallbackLogin is
        // what makes it visible.
        binding.root.visibility = View.GONE
        // Must follow the binding assignment, because the fallback path sets binding.root
        // visibility synchronously.
        showAutoLogin()
        // A returning user gets the login-again subtitle; a new user gets the caller's message,
        // which may be null.
        if (vm.savedLoginCred != null) {
            binding.tvSubTitle.text = getString(R.string.loginAgainMessage)
            if (!required)
                binding.tvTitle.text = getString(R.string.loginAgain)
        } else {
            binding.tvSubTitle.text = newUserMessage
        }

        // Button
        val savedLoginCred = vm.savedLoginCred
        val source = savedLoginCred?.source
        // No saved credential means a generic sign-up label with the account icon.
        if (source == null) {
            binding.btnLogin.text = getString(R.string.loginSignUp)
            binding.iconLogin.setImageDrawable(getDrawable(requireContext(), R.drawable.ic_account))
        } else
            when (source) {
                AccountSource.AMI -> {
                    // AMI accounts show the saved id. Google and Facebook format the enum value
                    // itself into the label.
                    binding.btnLogin.text = getString(R.string.logInAsX, savedLoginCred?.id)
                    binding.iconLogin.setImageDrawable(getDrawable(requireContext(), BaseAppConfig.type.getLogo()))
                }

                AccountSource.Google -> {
                    binding.btnLogin.text = getString(R.string.logInWithX, source)
                    binding.iconLogin.setImageDrawable(getDrawable(requireContext(), R.drawable.googleg_standard_color_18))
                }

                AccountSource.Facebook -> {
                    binding.btnLogin.text = getString(R.string.logInWithX, source)
                    binding.iconLogin.setImageDrawable(getDrawable(requireContext(), R.drawable.facebook_badge))
                }

                // Apple sign-in has no button style of its own; the default label stays.
                AccountSource.Apple -> {}
            }

        binding.btnLogin.setOnClickListener {
            // Reads savedLoginCred at click time, so a new user passes null.
            vm.login(baseActivity!!, vm.savedLoginCred, tabType)
        }
        binding.btnCancel.setOnClickListener {
            dismissSafely()
        }

        // Either an alert or completion ends the sheet; an alert is first shown as a dialog on the
        // host activity.
        observeMany(
            {
                vm.alert.collect {
                    baseActivity!!.showButtonDialog(it)
                    dismissSafely()
                }
            }, {
                vm.completed.collect {
                    dismissSafely()
                }
            }
        )

        return binding.root
    }

    private fun showAutoLogin() {
        if (vm.showGoogleAutoLogin) {
            signInManager.createGoogleSignIn(requireContext())
                .onEach { flow ->
                    when (flow) {
                        is Success -> vm.login(baseActivity!!, flow.data as LoginCred?, tabType)
                        is BaseFailure<*> -> if (flow.error is BaseError.UserCancellation) {
                            // Cancelling the Google prompt falls back to the normal sheet; any
                            // other failure only shows a toast and leaves visibility unchanged.
                            handleFallbackLogin()
                        } else {
                            showGoogleErrorToast()
                        }
                    }
                }.launchIn(lifecycleScope)
        } else {
            handleFallbackLogin()
        }
    }

    private fun handleFallbackLogin() {
        // With no saved credential and no new-user message there is nothing to show, so the sheet
        // closes instead of appearing.
        if (vm.savedLoginCred == null && newUserMessage == null) dismissSafely() else binding.root.visibility =
            View.VISIBLE
    }

    private fun showGoogleErrorToast() {
        // The provider name is passed as a format argument into the generic single sign-on error
        // text.
        Toast.makeText(requireActivity(), getString(R.string.ssoGenericError, "Google"), Toast.LENGTH_SHORT).show()
    }


}
