package garrorix.features.account

import android.view.View
import androidx.lifecycle.ViewModelProvider
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.clickRow
import garrorix.features.ModularScreen.confirmDialog
import garrorix.features.ModularScreen.idle
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.signUp
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.account.activities.AccountActivity
import garrorix.features.account.viewmodels.AccountViewModel
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job B4: a signed-up player opens the account screen by its intent action, changes the password and the username
 * under "Manage account" (the profile's save checks the new password with the stand-in) and looks at the transaction
 * history.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    @Test
    fun changePasswordEditProfileAndTransactions() {
        val email = "account${System.nanoTime()}@example.com"
        val user = signUp(email, "Secret123")

        val activity = start<AccountActivity>("com.bradanix.garrorix.account.OPEN")
        val nav = activity.navController

        // Manage account > Password: both fields, Save, then "yes" to the confirmation
        activity.clickRow(activity.getString(R.string.accountManageAccount))
        activity.clickRow(activity.getString(R.string.accountPassword))
        activity.shown<AMITextFieldLayout>(R.id.tf_password_current_pw).editText.setText("Secret123")
        activity.shown<AMITextFieldLayout>(R.id.tf_password_new_pw).editText.setText("Newpass456")
        activity.shown<View>(R.id.button_save).performClick()
        idle(200)
        activity.confirmDialog()
        waitFor({ "the password change: dialogs ${activity.buttonDialogTexts()}" }) {
            (nav.currentDestination?.id == R.id.manageAccountFragment).takeIf { it }
        }

        // Manage account > Profile: a new username, saved with the (new) current password as its dialog asks
        activity.clickRow(activity.getString(R.string.accountUserProfile))
        val username = "renamed${System.nanoTime() % 100000}"
        activity.shown<AMITextFieldLayout>(R.id.tf_user_profile_username).editText.setText(username)
        ViewModelProvider(activity)[AccountViewModel::class.java].updateUser(activity, email, username, "Newpass456")
        waitFor({ "the new username: dialogs ${activity.buttonDialogTexts()}" }) { user.value.takeIf { it.username == username } }
        activity.onBackPressed()
        activity.onBackPressed()
        idle(300)

        // Transaction history opens from the menu
        activity.clickRow(activity.getString(R.string.accountTransactionHistory))
        assertEquals(R.id.transactionsFragment, nav.currentDestination?.id)
    }
}

/** Job B4, its last item: "Sign out" in the account menu, confirmed, closes the screen and signs the player out. */
@RunWith(RobolectricTestRunner::class)
class AccountSignOutJobTest {
    @Test
    fun signOutFromTheMenu() {
        val user = signUp("signout${System.nanoTime()}@example.com", "Secret123")
        val activity = start<AccountActivity>("com.bradanix.garrorix.account.OPEN")
        activity.clickRow(activity.getString(R.string.accountSignOut))
        activity.confirmDialog()
        waitFor({ "the sign-out" }) { activity.isFinishing.takeIf { it } }
        assertTrue(!user.value.isAuthenticated)
    }
}

