package garrorix.features.guest_account

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bradanix.garrorix.GoogleAccounts
import com.bradanix.garrorix.Screen
import com.bradanix.garrorix.StubBackend
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.clickRow
import garrorix.features.ModularScreen.confirmDialog
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.account.activities.AccountActivity
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.activities.OnBoardingActivity
import garrorix.libraries.ui_components.viewmodels.UserViewModel
import garrorix.libraries.repositories.data.json.UserJson
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The guest account screen, opened by its intent action on a new install. A new player signs up with an
 * email and a password; signed out again (the account menu's "Sign out"), a new Google address (the phone's account,
 * [GoogleAccounts]) signs up through the confirmation; signed out, the demo player asks for a password reset and signs
 * in by email; then the onboarding screen shows the stand-in's pages and closes after the last one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GoogleAccounts::class])
class GuestAccountJobTest {
    /** Opens the screen, clicks [button], then does [steps]; waits for the screen to close. */
    private fun guestAccount(button: Int, steps: GuestAccountActivity.() -> Unit) =
        start<GuestAccountActivity>("com.bradanix.garrorix.guest_account.OPEN").apply {
            shown<Button>(button).performClick()
            steps()
            waitFor<Boolean>({ "the screen to close: dialogs ${buttonDialogTexts()}" }) { isFinishing.takeIf { it } }
        }

    /** The email, then (after [beforePassword]) the password. */
    private fun enterEmailAndPassword(button: Int, email: String, password: String, beforePassword: GuestAccountActivity.() -> Unit = {}) =
        guestAccount(button) {
            shown<EditText>(R.id.et_user_id).setText(email)
            shown<Button>(R.id.btn_login).performClick()
            beforePassword()
            shown<EditText>(R.id.et_password).setText(password)
            shown<Button>(R.id.btn_login).performClick()
        }

    /** The account menu's "Sign out", confirmed. */
    private fun signOut(user: StateFlow<UserJson>) {
        val account = start<AccountActivity>("com.bradanix.garrorix.account.OPEN")
        account.clickRow(account.getString(R.string.accountSignOut))
        account.confirmDialog()
        waitFor({ "the sign-out" }) { user.value.takeIf { !it.isAuthenticated } }
    }

    @Test
    fun signUpByEmailAndGoogleForgotPasswordSignInAndOnboarding() {
        // sign up: "create account", the email, then the password
        val email = "guest${System.nanoTime()}@example.com"
        val guest = enterEmailAndPassword(R.id.button_create_account, email, "Secret123")
        val user = ViewModelProvider(guest)[UserViewModel::class.java].user
        waitFor({ "the new player: ${user.value}" }) { user.value.takeIf { it.isAuthenticated && it.email == email } }

        signOut(user)

        // Google sign-up of an address with no account: "create account", Google, then the confirmation's button. The
        // phone gets the Google account once the screen is open, so that its one-tap sign-in sheet has found none.
        val google = "g${System.nanoTime()}@example.com"
        guestAccount(R.id.button_create_account) {
            GoogleAccounts.account = google
            shown<Button>(R.id.btn_google).performClick()
            shown<Button>(R.id.button_submit).performClick()         // the address filled in
            confirmDialog()                                          // the account made
        }
        GoogleAccounts.account = null                                // or the signed-out account page's sheet signs it in again
        waitFor({ "the Google player: ${user.value}" }) { user.value.takeIf { it.isAuthenticated && it.email == google } }
        assertTrue(StubBackend.admin("state").contains("[\"GOOGLE\", \"$google\"]"))
        signOut(user)

        // sign in: the email, "forgot password?" (asked, then sent), then the password
        enterEmailAndPassword(R.id.button_sign_in_email, "demo@example.com", "Demo1234") {
            shown<TextView>(R.id.tv_forgot_password_link).performClick()
            waitFor({ "the reset's question" }) { buttonDialogTexts().takeIf { getString(R.string.dialogForgotPasswordTitle) in it } }
            confirmDialog()
            waitFor({ "the reset's answer: ${buttonDialogTexts()}" }) {
                buttonDialogTexts().takeIf { getString(R.string.passwordResetSuccessTitle) in it }
            }
            confirmDialog()
        }
        assertTrue(StubBackend.admin("state").contains("passwordReset"))
        waitFor({ "the signed-in player: ${user.value}" }) { user.value.takeIf { it.isAuthenticated && it.email == "demo@example.com" } }

        // onboarding: the stand-in's pages, one after the other
        val screen = Screen()
        val onboarding = start<OnBoardingActivity>("com.bradanix.garrorix.on_boarding.OPEN")
        screen.waitFor("Welcome")
        screen.click("Next")
        screen.waitFor("Your account")
        screen.click("Done")
        waitFor({ "onboarding to close" }) { onboarding.isFinishing.takeIf { it } }
    }
}
