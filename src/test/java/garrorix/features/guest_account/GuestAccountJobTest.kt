package garrorix.features.guest_account

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bradanix.garrorix.Screen
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.confirmDialog
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.activities.OnBoardingActivity
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.ui_components.viewmodels.UserViewModel
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job B1: the guest account screen, opened by its intent action. Each part runs in its own JVM (test class), as a new
 * install: a new player signs up with an email and a password; the demo player asks for a password reset and signs
 * in by email, then the onboarding screen shows the stand-in's pages and closes after the last one.
 */
abstract class GuestAccountJobTest {
    protected val action = "com.bradanix.garrorix.guest_account.OPEN"

    /** Opens the screen, clicks [button], enters the email, then (after [beforePassword]) the password; the player once it closes. */
    protected fun enterEmailAndPassword(
        button: Int, email: String, password: String, beforePassword: GuestAccountActivity.() -> Unit = {},
    ): StateFlow<UserJson> {
        val activity = start<GuestAccountActivity>(action)
        activity.shown<Button>(button).performClick()
        activity.shown<EditText>(R.id.et_user_id).setText(email)
        activity.shown<Button>(R.id.btn_login).performClick()
        activity.beforePassword()
        activity.shown<EditText>(R.id.et_password).setText(password)
        activity.shown<Button>(R.id.btn_login).performClick()
        waitFor({ "the screen to close: dialogs ${activity.buttonDialogTexts()}" }) { activity.isFinishing.takeIf { it } }
        return ViewModelProvider(activity)[UserViewModel::class.java].user
    }
}

@RunWith(RobolectricTestRunner::class)
class GuestSignUpJobTest : GuestAccountJobTest() {
    @Test
    fun signUpByEmail() {
        val email = "guest${System.nanoTime()}@example.com"
        // "create account", the email, then the password
        val user = enterEmailAndPassword(R.id.button_create_account, email, "Secret123")
        assertTrue(user.value.isAuthenticated)
        assertEquals(email, user.value.email)
    }
}

@RunWith(RobolectricTestRunner::class)
class GuestSignInJobTest : GuestAccountJobTest() {
    private val email = "demo@example.com"

    @Test
    fun forgotPasswordSignInAndOnboarding() {
        // sign in: the email, "forgot password?" (asked, then sent), then the password
        val user = enterEmailAndPassword(R.id.button_sign_in_email, email, "Demo1234") {
            shown<TextView>(R.id.tv_forgot_password_link).performClick()
            waitFor({ "the reset's question" }) { buttonDialogTexts().takeIf { getString(R.string.dialogForgotPasswordTitle) in it } }
            confirmDialog()
            waitFor({ "the reset's answer: ${buttonDialogTexts()}" }) {
                buttonDialogTexts().takeIf { getString(R.string.passwordResetSuccessTitle) in it }
            }
            confirmDialog()
        }
        waitFor({ "the signed-in player: ${user.value}" }) { user.value.takeIf { it.isAuthenticated && it.email == email } }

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
