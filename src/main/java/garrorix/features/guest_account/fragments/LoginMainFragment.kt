/*
 * Builds the first screen of the guest account flow, in either login or account-creation mode
 * depending on navArgs.fromCreate, and turns each user choice into NavDirections for the nav
 * controller. On a fresh creation, a credential in navArgs.loginCred can send the user straight on
 * to the SSO or password screen. Otherwise the user types an email or username, or picks Google or
 * Facebook. In creation mode a terms and privacy sentence with two clickable spans is shown. Two
 * hidden buttons feed a click pattern that opens a secret dialog.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.databinding.FragmentLoginMainBinding
import garrorix.features.guest_account.viewmodels.LoginMainViewModel
import garrorix.libraries.repositories.data.AMI
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SSO
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.SecretDialogFragment
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.hideKeyboard

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

class LoginMainFragment : AblFragment() {

    private lateinit var binding: FragmentLoginMainBinding
    private val navArgs: LoginMainFragmentArgs by navArgs()
    private val _keep: LoginMainViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with an IllegalStateException at attach time if any other activity hosts this
        // fragment.
        check(requireActivity() is GuestAccountActivity) { "invalid activity=${requireActivity().javaClass.simpleName}, should be GuestAccountActivity" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is non-null when the fragment is recreated, so the automatic navigation runs
        // only on the first creation and is not repeated after a restore.
        if (savedInstanceState == null) handleAutoLogin()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLoginMainBinding.inflate(inflater)
        mRootView = binding.root
        // The terms sentence belongs only to creation mode, and its spans are built only when it
        // is visible; baseActivity!! throws if no base activity is set.
        binding.tvTermsPrivacyPolicy.isVisible = navArgs.fromCreate
        if (binding.tvTermsPrivacyPolicy.isVisible) displayTermsAndPrivacySpan(
            baseActivity!!,
            binding.tvTermsPrivacyPolicy
        )
        binding.tvTitle.text =
            getString(if (navArgs.fromCreate) R.string.createAccountEmailTitle else R.string.loginTitle)
        binding.tvSubTitle.text =
            if (navArgs.fromCreate) getString(R.string.createAccountEmailMessage)
            else getString(R.string.loginMessage, AppConfig.appName)
        binding.tvMessageBottom.text =
            if (navArgs.fromCreate) getString(R.string.createAccountSSOMessage, AppConfig.appName)
            else getString(R.string.loginSSOMessage)
        binding.btnLogin.setOnClickListener {
            // isEmpty checks length only, so input made of spaces passes and moves on to the
            // password step.
            when (binding.etUserId.text.isEmpty()) {
                true -> baseActivity!!.showButtonDialog(
                    data = ButtonDialogData(
                        config = DialogConfig.DIALOG_ERROR,
                        title = getString(R.string.dialogInvalidEntryTitle),
                        message = getString(
                            R.string.dialogEmptyFieldMessage,
                            getString(R.string.labelEmailOrUsername),
                        ),
                    )
                )
                // The raw field text becomes the AMI id without trimming.
                false -> goToPassword(
                    AMI(id = binding.etUserId.text.toString()),
                    navArgs.fromCreate
                )
            }
        }
        binding.btnGoogle.setOnClickListener {
            // Google starts with an SSO whose second field is empty, while goToFacebook builds its
            // own SSO.
            goToGoogle(SSO(AccountSource.Google, ""))
        }
        binding.btnFacebook.setOnClickListener {
            goToFacebook()
        }
        // Both hidden buttons share one handler, which tells them apart by view id.
        binding.btnSecret1.setOnClickListener(::onSecretClicked)
        binding.btnSecret2.setOnClickListener(::onSecretClicked)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard tied to the user id field whenever the screen pauses.
        hideKeyboard(binding.etUserId)
    }

    private fun goToFacebook() {
        navigate(
            LoginMainFragmentDirections.actionLoginMainToDefaultSSOFragment(
                navArgs.tabType,
                navArgs.fromCreate,
                SSO(AccountSource.Facebook, "")
            )
        )
    }

    /**
     * Login mode passes the whole AMI to the password screen, while creation mode passes only its
     * id string.
     */
    private fun goToPassword(loginCred: AMI, fromCreate: Boolean) {
        when (fromCreate) {
            false -> navigate(
                LoginMainFragmentDirections.actionLoginMainFragmentToLoginPasswordFragment(
                    navArgs.tabType,
                    loginCred
                )
            )
            true -> navigate(
                LoginMainFragmentDirections.actionLoginMainFragmentToCreatePasswordFragment(
                    navArgs.tabType,
                    loginCred.id,
                )
            )
        }
    }

    private fun goToGoogle(loginCred: SSO) {
        navigate(
            LoginMainFragmentDirections.actionLoginMainToDefaultSSOFragment(
                navArgs.tabType,
                navArgs.fromCreate,
                loginCred
            )
        )
    }

    private fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /**
     * A Google SSO is forwarded as given, and an SSO from any other source is dropped and replaced
     * by a new Facebook SSO. An AMI always goes to the login password screen, whatever
     * navArgs.fromCreate says.
     */
    private fun handleAutoLogin() {
        when (val loginCred = navArgs.loginCred) {
            is SSO -> when (loginCred.source) {
                AccountSource.Google -> goToGoogle(loginCred)
                else -> goToFacebook()
            }
            is AMI -> goToPassword(loginCred, false)
            // A passkey credential starts no flow from here.
            else -> {}
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // The toolbar title follows the same mode flag as the screen texts on every refresh.
        displayActionBar(
            getString(if (navArgs.fromCreate) R.string.toolbarCreateAccount else R.string.toolBarLogIn)
        )
    }

    private fun displayTermsAndPrivacySpan(context: BaseActivity, textView: TextView) {
        val textToDisplay = context.getString(R.string.createAccountTermsPrivacyPolicy, AppConfig.appName)
        val clickSpanString = SpannableString(textToDisplay)
        // span term of service link
        val termsClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                context.navigator.navigate(context, NavData(NavData.Action.GoToTermsOfService))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the colour set by super but drops the underline that ClickableSpan draws
                // by default.
                ds.isUnderlineText = false
            }
        }
        val termsSpanText = context.getString(R.string.accountTermsOfService)
        // indexOf needs the link text to appear word for word inside the formatted sentence, after
        // AppConfig.appName is filled in.
        val termsSpanTextIndex = textToDisplay.indexOf(termsSpanText)
        // If indexOf returns -1, the start clamps to 0 and the end becomes length minus one. For
        // example, a 10-character link text that is not found gives a span over 0 to 9 at the
        // start of the sentence instead of an out-of-range error. The min keeps the end inside the
        // text.
        clickSpanString.setSpan(
            termsClickableSpan,
            Math.max(0, termsSpanTextIndex),
            Math.min(
                termsSpanTextIndex + termsSpanText.length,
                textToDisplay.length
            ),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // span privacy link
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                context.navigator.navigate(context, NavData(NavData.Action.GoToPrivacyPolicy))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val privacySpanText = context.getString(R.string.accountPrivacyPolicy)
        val privacySpanTextIndex = textToDisplay.indexOf(privacySpanText)
        // Uses the same clamping as the terms span, so a privacy text that is not found also lands
        // at the start of the sentence.
        clickSpanString.setSpan(
            privacyClickableSpan,
            Math.max(0, privacySpanTextIndex),
            Math.min(
                privacySpanTextIndex + privacySpanText.length,
                textToDisplay.length
            ),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod. The highlight
        // colour is what shows while a link is pressed.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = clickSpanString
        textView.highlightColor = getColor(context, R.color.colorPrimary)
    }

    /**
     * Sliding window of the most recent hidden-button clicks, where true means btn_secret1 and
     * false means the other button.
     */
    private val secretClicks = mutableListOf<Boolean>()
    private fun onSecretClicked(view: View) {
        secretClicks.add(view.id == R.id.btn_secret1)
        // Drops the oldest entry so that only the last six clicks are compared.
        if (secretClicks.size > 6) secretClicks.removeAt(0)
        when {
            // Matches secret1 then secret2, repeated three times. For example, the clicks
            // 2,1,2,1,2,1 give [F,T,F,T,F,T], which does not match. A seventh click on 2 pushes
            // out the first entry and leaves [T,F,T,F,T,F], which opens the dialog. Clearing the
            // list means a full new six-click pattern is needed to open it again.
            secretClicks == listOf(true, false, true, false, true, false) -> {
                secretClicks.clear()
                SecretDialogFragment().show(childFragmentManager, null)
            }
        }
    }
}
