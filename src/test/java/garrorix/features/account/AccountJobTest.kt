package garrorix.features.account

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.bradanix.garrorix.StubBackend
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.checkIn
import garrorix.features.ModularScreen.clickRow
import garrorix.features.ModularScreen.confirmDialog
import garrorix.features.ModularScreen.row
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.signIn
import garrorix.features.ModularScreen.standInPlayer
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.textsOf
import garrorix.features.ModularScreen.waitFor
import garrorix.features.account.activities.AccountActivity
import garrorix.features.account.fragments.TransactionsFragment
import garrorix.libraries.repositories.util.convertServerTimeToLocal
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The demo player, checked in at the Blue Note Tavern, opens the account screen by its intent action and, from
 * its menu, changes the password and the username under "Manage account" (the profile's save asks for the password),
 * turns a notification on in the settings, redeems a wrong promo code (refused) and the seed's code for the venue,
 * finds the song played before and the venue's grown bonus in the transaction history, and deletes the account
 * ("Sign out" is the guest account test's way between its players).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    /** Setup: the player has played a song at the venue before (transaction/v4/purchase). */
    private fun playedASong(email: String) {
        val player = standInPlayer(email)
        val purchase = JSONObject().put("playerId", player["playerId"]).put("authentication", player["token"]).put("destinationLocationId", 1001)
            .put("destinationDeviceId", "5001").put("itemId", 1).put("itemType", 1).put("amount", 100)
        val connection = URL(StubBackend.url + "transaction/v4/purchase").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(purchase.toString().toByteArray()) }
        assertTrue(connection.inputStream.bufferedReader().readText().contains("QUEUED"))
    }

    @Test
    fun passwordProfilePromoSettingsTransactionsAndDeleteAccount() {
        val email = "demo@example.com"   // a validated account, which may be deleted
        val user = signIn(email, "Demo1234")
        checkIn(1001)
        playedASong(email)
        val activity = start<AccountActivity>("com.bradanix.garrorix.account.OPEN")
        val nav = activity.navController
        fun back() = activity.onBackPressedDispatcher.onBackPressed()

        // Manage account > Password: both fields, Save, then "yes" to the confirmation
        activity.clickRow(activity.getString(R.string.accountManageAccount))
        activity.clickRow(activity.getString(R.string.accountPassword))
        activity.shown<AMITextFieldLayout>(R.id.tf_password_current_pw).editText.setText("Demo1234")
        activity.shown<AMITextFieldLayout>(R.id.tf_password_new_pw).editText.setText("Newpass456")
        activity.shown<View>(R.id.button_save).performClick()
        activity.confirmDialog()
        waitFor({ "the password change: dialogs ${activity.buttonDialogTexts()}" }) {
            (nav.currentDestination?.id == R.id.manageAccountFragment).takeIf { it }
        }

        // Manage account > Profile: a new username, Save, and the (new) password in the dialog that asks for it
        activity.clickRow(activity.getString(R.string.accountUserProfile))
        val username = "renamed${System.nanoTime() % 100000}"
        activity.shown<AMITextFieldLayout>(R.id.tf_user_profile_username).editText.setText(username)
        activity.shown<View>(R.id.button_save).performClick()
        activity.shown<EditText>(R.id.et_dialog).setText("Newpass456")
        activity.shown<View>(android.R.id.button1).performClick()
        waitFor({ "the new username: dialogs ${activity.buttonDialogTexts()}" }) { user.value.takeIf { it.username == username } }
        waitFor({ "back on Manage account" }) { (nav.currentDestination?.id == R.id.manageAccountFragment).takeIf { it } }
        back()

        // Settings: the "Promotions" notification's switch
        activity.clickRow(activity.getString(R.string.accountSetting))
        activity.row("Promotions").findViewById<CompoundButton>(R.id.switch_view).performClick()
        waitFor({ "the notification at the stand-in" }) {
            val notifications = standInPlayer(email).getJSONObject("notify").getJSONArray("notifications")
            (0 until notifications.length()).map { notifications.getJSONObject(it) }.first { it["notificationType"] == "PROMOTIONS" }.getBoolean("optIn").takeIf { it }
        }
        back()

        // Redeem promo code: a wrong code (the screen's error), then the seed's code for the venue, whose "OK" closes the account
        activity.clickRow(activity.getString(R.string.accountRedeemPromoCode))
        val code = activity.shown<AMITextFieldLayout>(R.id.tf_redeem_promo_code).editText
        code.setText("NOSUCHCODE")
        activity.shown<View>(R.id.button_redeem_promo_code_submit).performClick()
        waitFor({ "the wrong code's error: ${activity.buttonDialogTexts()}" }) {
            activity.buttonDialogTexts().takeIf { activity.getString(R.string.errorMessageInvalidPromoCode) in it }
        }
        activity.confirmDialog()
        code.setText("WELCOME5")
        activity.shown<View>(R.id.button_redeem_promo_code_submit).performClick()
        waitFor({ "the redeemed code's message: ${activity.buttonDialogTexts()}" }) {
            activity.buttonDialogTexts().takeIf { "5 bonus credits were added for Blue Note Tavern. They expire in 120 days." in it }
        }
        activity.confirmDialog()
        assertTrue(activity.isFinishing)
        assertEquals(500, standInPlayer(email).getJSONObject("venue").getJSONObject("1001").getInt("bonus"))   // the venue's bonus, from 0

        // Account again > Transaction history: the song played before, under a header with the venue's new bonus
        val account = start<AccountActivity>("com.bradanix.garrorix.account.OPEN")
        account.clickRow(account.getString(R.string.accountTransactionHistory))
        waitFor({ "the transactions: ${account.textsOf<TransactionsFragment>()}" }) {
            account.textsOf<TransactionsFragment>().takeIf { texts -> "Hoot at the Moon" in texts && texts.any { "+ 5 Bonus" in it } }
        }
        account.onBackPressedDispatcher.onBackPressed()

        // Manage account > Delete account: the warning's "continue", then "delete" typed in the confirmation
        account.clickRow(account.getString(R.string.accountManageAccount))
        account.clickRow(account.getString(R.string.accountDeleteAccount))
        account.confirmDialog()
        account.shown<EditText>(R.id.et_dialog).setText("delete")
        account.confirmDialog()
        waitFor({ "the account deleted at the stand-in" }) {
            JSONObject(StubBackend.admin("state")).getJSONObject("players").toString().takeIf { email !in it }
        }
    }
}

/** The transactions' server times, converted to the device's zone on two threads at once, as two replies are read. */
@RunWith(RobolectricTestRunner::class)
class AccountJobServerTimeTest {
    @Test
    fun serverTimesConvertedOnTwoThreadsAtOnceKeepTheirZones() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val times = listOf("01/15/2024 10:30:00", "07/04/2023 23:59:59")
            val expected = times.map { convertServerTimeToLocal(it) }
            val pool = Executors.newFixedThreadPool(2)
            val wrong = pool.invokeAll(times.indices.map { t ->
                Callable { (0 until 3000).count { i -> ((i + t) % 2).let { convertServerTimeToLocal(times[it]) != expected[it] } } }
            }).sumOf { it.get() }
            pool.shutdown()
            assertEquals(0, wrong)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
