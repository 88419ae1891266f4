package com.bradanix.garrorix

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.activity.ComponentActivity
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.service.LoginService
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.local
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.security.Security

/**
 * Account jobs as a user does them: the app started from its launcher, through the onboarding, a new account of the
 * test's own (setup), then the account screen opened from the top bar's account button and the job through its shown
 * rows, fields, switches and alert buttons, checked on screen and in the stand-in's state.
 * Each job runs in a JVM of its own: the handlers are objects bound to the Koin of the first app they met.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AccountJobs : Waiting {
    protected val screen = Screen()
    protected lateinit var activity: ComponentActivity
    protected val stamp = System.currentTimeMillis() % 1_000_000_000

    override val details get() = "alert ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}, ${screen.details}"

    protected fun text(res: StringResource, vararg args: Any) = local(res, *args)

    /** Starts the app and goes through the onboarding, allowing what it asks, to the venue search. */
    protected fun start() {
        activity = screen.launchPastOnboarding()
    }

    /** A new account [name], signed in as the login sheet does it; its player id. */
    protected fun signUp(name: String): Int = runBlocking {
        val cred = LoginCred.AMI("$name$stamp@example.com", "Secret123")
        val id = signUpAndSignIn(cred)
        waitUntil("the user") { CoreNavigator.user.value?.run { playerId == id && email == cred.loginId } == true }
        id
    }

    /** The account screen's row [row], opened from the top bar's account button. */
    protected fun openAccount(row: StringResource) {
        screen.click(activity.getString(R.string.account_page))
        screen.click(text(row))
    }

    protected fun stubPlayer(id: Int): JsonObject? = stubState()["players"]!!.jsonObject["$id"]?.jsonObject
}

class AccountJobsProfileTest : AccountJobs() {
    @Test
    fun theProfileAndThePasswordAreChangedAndTheNewPasswordSignsIn() {
        start()
        val id = signUp("acct22a")
        val user = CoreNavigator.user.value!!
        openAccount(CoreRes.strings.manage_account)

        // Profile: new email and username, confirmed with the password
        screen.click(text(CoreRes.strings.account_profile))
        val email = "acct22b$stamp@example.com"
        screen.type(user.email, email, submit = false)
        screen.type(user.username, "u22_$stamp", submit = false)
        screen.click("SALVAR")
        screen.type(text(CoreRes.strings.enterPasswordTitle), "Secret123", submit = false)
        screen.click(text(CoreRes.strings.save))
        screen.waitFor(text(CoreRes.strings.dialogEmailReValidationTitle))
        screen.click(text(CoreRes.strings.ok))
        waitUntil("the stand-in's new email and username") { stubPlayer(id)!!.let { it["email"]!!.jsonPrimitive.content == email && it["username"]!!.jsonPrimitive.content == "u22_$stamp" } }

        // Password: the old and the new one, confirmed; only the new one signs in
        screen.click(text(CoreRes.strings.accountPassword))
        screen.type(text(CoreRes.strings.password), "Secret123", submit = false)
        // the keyboard's Done while the new password is still empty asks nothing, as the greyed SALVAR does
        screen.type(text(CoreRes.strings.newPassword), "")
        assertTrue(screen.texts.none { it == text(CoreRes.strings.account_management_confirm_title) })
        screen.type(text(CoreRes.strings.newPassword), "Changed456", submit = false)
        screen.click("SALVAR")
        screen.click(text(SharedRes.strings.btn_continue))
        val service = GlobalContext.get().get<LoginService>()
        waitUntil("the new password") { runBlocking { service.login(LoginCred.AMI(email, "Changed456")) } is Success }
        assertTrue(runBlocking { service.login(LoginCred.AMI(email, "Secret123")) } is BaseFailure<*>)
    }
}

class AccountJobsNotificationSettingsTest : AccountJobs() {
    @Test
    fun notificationSettingsAreSwitchedAndSaved() {
        start()
        val id = signUp("acct23")
        fun prefs() = stubPlayer(id)!!["notify"]!!.jsonObject
        fun optIn(type: String) = prefs()["notifications"]!!.jsonArray.first { it.jsonObject["notificationType"]!!.jsonPrimitive.content == type }
            .jsonObject["optIn"]!!.jsonPrimitive.boolean
        openAccount(CoreRes.strings.settings)

        // The stand-in's notification types are listed under the purchase confirmation, each with its switch
        screen.toggle(text(CoreRes.strings.confirm_purchase))
        waitUntil("purchase confirmation off") { !prefs()["songPurchaseConfirmation"]!!.jsonPrimitive.boolean }
        screen.toggle("Promotions")
        waitUntil("promotions on") { optIn("PROMOTIONS") }
        assertTrue(optIn("SONG_PLAYED"))
        assertTrue(!prefs()["songPurchaseConfirmation"]!!.jsonPrimitive.boolean)
    }
}

/**
 * The device has an enrolled strong sensor ([FingerprintSensor], with [SoftwareAndroidKeyStore] for its keystore, as in
 * LoginJobsBiometricTest).
 */
@Config(shadows = [FingerprintSensor::class])
class AccountJobsBiometricsAndDeleteTest : AccountJobs() {
    @Test
    fun biometricsOnAndOffSignOutAndDeleteTheAccount() {
        val keyStore = SoftwareAndroidKeyStore()
        Security.addProvider(keyStore)
        try {
            val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
            Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(true)
            start()
            val id = signUp("acct24")
            val loginRepo = GlobalContext.get().get<LoginRepo>()

            // Biometrics on (the password, then the finger) and off, on the account's Manage Account screen
            openAccount(CoreRes.strings.manage_account)
            screen.toggle(text(CoreRes.strings.account_biometric))
            screen.type(text(CoreRes.strings.enterPasswordTitle), "Secret123", submit = false)
            screen.click(text(CoreRes.strings.save))
            waitUntil("the prompt") { FingerprintSensor.prompted }
            FingerprintSensor.touch()
            waitUntil("biometrics on") { loginRepo.biometricStatus == BiometricStatus.Enabled }
            assertTrue(activity.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE).contains("ciphertext_wrapper"))
            screen.toggle(text(CoreRes.strings.account_biometric))
            waitUntil("biometrics off") { loginRepo.biometricStatus == BiometricStatus.Disabled }

            // Sign out, from the account's list: the stand-in's session ends
            activity.onBackPressedDispatcher.onBackPressed()
            val token = stubPlayer(id)!!["token"]!!.jsonPrimitive.content
            screen.click(text(CoreRes.strings.sign_out))
            screen.click(text(CoreRes.strings.btn_continue))
            waitUntil("signed out") { CoreNavigator.user.value == null }
            assertNotEquals(token, stubPlayer(id)!!["token"]!!.jsonPrimitive.content)

            // Delete: a validated account (signed up through Google), after a warning and the typed word
            val email = "acct24d$stamp@example.com"
            runBlocking {
                val link = loginRepo.verifySSO(LoginCred.SSO(AccountSource.Google, email, email))
                assertTrue("verify: $link", link is Success && loginRepo.registerSSO(link.data) is Success)
            }
            waitUntil("the validated user") { CoreNavigator.user.value?.run { accountValidated && this.email == email } == true }
            // the app asks for the payment provider after a sign-in; the account screen reads it when it opens
            waitUntil("the payment provider") { GlobalContext.get().get<PaymentRepo>().paymentProviderType.value != null }
            val deleted = CoreNavigator.user.value!!.playerId
            openAccount(CoreRes.strings.manage_account)
            screen.click(text(CoreRes.strings.account_delete))
            screen.click(text(CoreRes.strings.btn_continue))
            screen.waitFor(text(CoreRes.strings.deleteAccountConfirmationTitle))
            (CoreNavigator.alert.value as CustomAlert.TextInput).text.value = "Delete"     // its field has no label to find it by
            screen.click(text(CoreRes.strings.btn_continue))
            screen.waitFor(text(CoreRes.strings.deleteAccountProcessingTitle))
            assertEquals(null, stubPlayer(deleted))
            screen.click(text(CoreRes.strings.ok))
            waitUntil("signed out after deleting") { CoreNavigator.user.value == null }
        } finally {
            Security.removeProvider(keyStore.name)
        }
    }
}

class AccountJobsTransactionsTest : AccountJobs() {
    @Test
    fun aPaymentShowsInTheTransactionHistory() {
        start()
        signUp("acct25")
        screen.checkInAtTheBlueNote(activity)
        // Setup: $10 paid at the venue, the stand-in's billing set to pay for this payment only
        StubBackend.admin("payments", """{"pay": true}""")
        try {
            runBlocking {
                val payments = GlobalContext.get().get<PaymentRepo>()
                @Suppress("DEPRECATION")
                val tid = payments.initPayment(FundingLevel(1000, 10, 3), PaymentType.CREDIT_CARD)
                assertTrue("init: $tid", tid is Success && tid.data != null)
                @Suppress("DEPRECATION")
                val paid = payments.executePayment((tid as Success).data!!, "stub-nonce", "12345", 1000, "CREDIT_CARD")
                assertTrue("execute: $paid", paid is Success)
            }
        } finally {
            StubBackend.admin("payments", """{"pay": false}""")
        }

        openAccount(CoreRes.strings.transaction_history)
        screen.waitFor(text(CoreRes.strings.player_id, CoreNavigator.user.value!!.playerId.toString()))
        screen.waitFor(activity.getString(R.string.play_added, "$10.00"))
        screen.waitFor(activity.getString(R.string.transaction_history_funds_added))
    }
}

class AccountJobsPromoCodeTest : AccountJobs() {
    @Test
    fun aPromoCodeCreditsOnceAtTheVenue() {
        start()
        val id = signUp("acct26")
        screen.checkInAtTheBlueNote(activity)
        fun bonus() = stubPlayer(id)!!["venue"]!!.jsonObject["1001"]?.jsonObject?.get("bonus")?.jsonPrimitive?.int ?: 0
        val before = bonus()
        openAccount(CoreRes.strings.redeem_promo)
        screen.waitFor(activity.getString(R.string.code_redeemed_at, "Blue Note Tavern"))

        screen.type(text(CoreRes.strings.promo_code), "WELCOME5", submit = false)
        screen.click(text(CoreRes.strings.account_promo_code_submit_button))
        screen.waitFor(text(CoreRes.strings.code_activated))
        // The message counts the credits as the header does: 500 cents of bonus at the jukebox's $1.00 a play
        screen.waitFor("+ 5 bonus")
        screen.waitFor(text(CoreRes.strings.credits_added_message, 5, "Blue Note Tavern", 0).substringBefore(" They"))
        assertEquals(before + 500, bonus())
        screen.click(text(CoreRes.strings.ok))

        // A code is used once: the second try is refused with the backend's reason
        screen.click(text(CoreRes.strings.account_promo_code_submit_button))
        screen.waitFor(ServerResultCode.INVALID_PROMO_REUSE.message)
        assertEquals(before + 500, bonus())
    }
}
