package com.bradanix.garrorix

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.service.LoginService
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.local
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Jobs A22–A26 through AccountHandler's own buttons, screens and alerts, as the account screens call them, against
 * the stand-in. Each test signs up an account of its own, so the demo account stays as the other tests expect it.
 * Each job runs in a JVM of its own: the handlers are objects bound to the Koin of the first app they met.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AccountJobs : Waiting {
    protected val koin get() = GlobalContext.get()
    protected val loginRepo: LoginRepo get() = koin.get()
    protected val stamp = System.currentTimeMillis() % 1_000_000_000

    @After
    fun stop() {
        CoreNavigator.alert.value?.close()
    }

    override val waitMs get() = 15_000L
    override val details get() = "screen ${AccountHandler.screen.value}, alert ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}"

    /** The alert shown now, once one titled [title] is up. */
    protected fun alert(title: String): CustomAlert {
        waitUntil("the alert \"$title\"") { CoreNavigator.alert.value?.title == title }
        return CoreNavigator.alert.value!!
    }

    protected fun signUp(name: String): LoginCred.AMI = runBlocking {
        val cred = LoginCred.AMI("$name$stamp@example.com", "Secret123")
        val id = signUpAndSignIn(cred)
        waitUntil("the user") { AccountHandler.user.value?.run { playerId == id && email == cred.loginId } == true }
        AccountHandler.resetScreenState()
        cred
    }

    /**
     * The screen the handler shows, once its nav bar has [title]: the handler's back stack takes a screen as it
     * shows it, so a button pressed before that would leave the screen out of the way back, as no finger would.
     */
    protected fun shown(title: StringResource): AccountScreen {
        waitUntil("the screen titled ${title.local()}") { AccountHandler.navBar.value.title == title.local() }
        return AccountHandler.screen.value
    }

    protected fun personal(title: StringResource) = AccountHandler.personalList.value.first { it.title == title.local() }

    protected fun stubPlayer(id: Int) =
        Json.parseToJsonElement(StubBackend.admin("state")).jsonObject["players"]!!.jsonObject["$id"]?.jsonObject
}

class AccountJobsA22Test : AccountJobs() {
    @Test
    fun a22TheProfileAndThePasswordAreChangedAndTheNewPasswordSignsIn() = runBlocking<Unit> {
        val cred = signUp("acct22a")
        personal(CoreRes.strings.manage_account).action()
        val manage = shown(CoreRes.strings.manage_account) as AccountScreen.ManageAccount

        // Profile: new email and username, confirmed with the password
        manage.btns[0].action()
        val email = "acct22b$stamp@example.com"
        val username = "u22_$stamp"
        (shown(CoreRes.strings.account_profile) as AccountScreen.UserProfile).onSave(email, username)
        (alert(CoreRes.strings.password.local()) as CustomAlert.TextInput).let {
            it.text.value = cred.password
            it.posBtn.action()
        }
        alert(CoreRes.strings.dialogEmailReValidationTitle.local()).posBtn.action()
        waitUntil("the updated user") { AccountHandler.user.value?.email == email && AccountHandler.user.value?.username == username }

        // Password: old and new, confirmed
        shown(CoreRes.strings.manage_account)
        manage.btns[1].action()
        (shown(CoreRes.strings.accountPassword) as AccountScreen.Password).onSave(cred.password, "Changed456")
        alert(CoreRes.strings.account_management_confirm_title.local()).posBtn.action()
        shown(CoreRes.strings.manage_account)
        val service = koin.get<LoginService>()
        assertTrue(service.login(LoginCred.AMI(email, cred.password)) is BaseFailure<*>)
        assertTrue(service.login(LoginCred.AMI(email, "Changed456")) is Success)
    }
}

class AccountJobsA23Test : AccountJobs() {
    @Test
    fun a23NotificationSettingsAreSavedAndReadBack() = runBlocking<Unit> {
        signUp("acct23")
        val userRepo = AccountHandler.userRepo
        assertTrue(userRepo.loadNotificationPreferences() is Success)    // the account's preferences, as the stand-in has them
        waitUntil("the stored preferences") { AccountHandler.prefs.value.notifications.isNotEmpty() }
        AccountHandler.generalList.first { it.title == CoreRes.strings.settings.local() }.action()
        waitUntil("the settings screen") { AccountHandler.screen.value is AccountScreen.Settings }
        val toggles = (AccountHandler.screen.value as AccountScreen.Settings).toggles
        val before = AccountHandler.prefs.value
        assertEquals(1 + before.notifications.size, toggles.size)
        toggles[0].action(toggles[0])                                     // song purchase confirmation
        waitUntil("the first save") { AccountHandler.prefs.value.songPurchaseConfirmation != before.songPurchaseConfirmation }
        val last = toggles.last()
        last.action(last)                                                 // the last notification type
        waitUntil("the second save") { AccountHandler.prefs.value.notifications.last().optIn != before.notifications.last().optIn }
        assertTrue(userRepo.loadNotificationPreferences() is Success)    // read back from the stand-in
        val after = AccountHandler.prefs.value
        assertEquals(!before.songPurchaseConfirmation, after.songPurchaseConfirmation)
        assertEquals(before.notifications.dropLast(1).map { it.optIn }, after.notifications.dropLast(1).map { it.optIn })
        assertEquals(!before.notifications.last().optIn, after.notifications.last().optIn)
        assertEquals(toggles.map { it.isChecked.value }, listOf(after.songPurchaseConfirmation) + after.notifications.map { it.optIn })
    }
}

class AccountJobsA24Test : AccountJobs() {
    @Test
    fun a24SignOutReachesTheStandInAndDeleteRemovesTheAccount() = runBlocking<Unit> {
        // Sign out
        signUp("acct24")
        val id = AccountHandler.user.value!!.playerId
        val token = stubPlayer(id)!!["token"]!!.jsonPrimitive.content
        AccountHandler.generalList.last().action()
        alert(CoreRes.strings.sign_out.local()).posBtn.action()
        waitUntil("signed out") { AccountHandler.user.value == null }
        assertNotEquals("the stand-in's token after user/logout", token, stubPlayer(id)!!["token"]!!.jsonPrimitive.content)

        // Delete: a validated account (signed up through a provider)
        val link = loginRepo.verifySSO(LoginCred.SSO(AccountSource.Google, "acct24d$stamp@example.com", "acct24d$stamp@example.com"))
        assertTrue("verify: $link", link is Success)
        assertTrue(loginRepo.registerSSO((link as Success).data) is Success)
        waitUntil("the validated user") { AccountHandler.user.value?.run { accountValidated && email.isNotEmpty() } == true }
        val deleted = AccountHandler.user.value!!.playerId
        AccountHandler.resetScreenState()
        personal(CoreRes.strings.manage_account).action()
        waitUntil("manage account") { AccountHandler.screen.value is AccountScreen.ManageAccount }
        (AccountHandler.screen.value as AccountScreen.ManageAccount).deleteBtn.action()
        alert(CoreRes.strings.deleteAccountWarningTitle.local()).posBtn.action()
        (alert(CoreRes.strings.deleteAccountConfirmationTitle.local()) as CustomAlert.TextInput).let {
            it.text.value = "Delete"
            it.posBtn.action()
        }
        waitUntil("the account gone from the stand-in") { stubPlayer(deleted) == null }
        // "Deleting Account" (its OK signs out), or the stand-in's refusal of the deleted account's token signs out first
        waitUntil("signed out after deleting") {
            (CoreNavigator.alert.value as? CustomAlert.Default)?.takeIf { it.title == CoreRes.strings.deleteAccountProcessingTitle.local() }?.posBtn?.action()
            AccountHandler.user.value == null
        }
        CoreNavigator.alert.value?.close()
    }
}

class AccountJobsA25Test : AccountJobs() {
    @Test
    fun a25APaymentShowsInTheTransactionHistory() = runBlocking<Unit> {
        signUp("acct25")
        // Funds are added at a venue (its jukebox is the payment's device)
        assertTrue(AccountHandler.locationRepo.checkIn(1001, LocationSource.UNKNOWN) is Success)
        waitUntil("checked in") { FeatureManager.location?.id == 1001 && FeatureManager.paymentDevice != null }
        StubBackend.admin("payments", """{"pay": true}""")     // the stand-in's billing pays, for this payment only
        val payments = koin.get<PaymentRepo>()
        @Suppress("DEPRECATION")
        val tid = payments.initPayment(FundingLevel(1000, 10, 3), PaymentType.CREDIT_CARD)
        assertTrue("init: $tid", tid is Success && tid.data != null)
        try {
            @Suppress("DEPRECATION")
            val paid = payments.executePayment((tid as Success).data!!, "stub-nonce", "12345", 1000, "CREDIT_CARD")
            assertTrue("execute: $paid", paid is Success)
        } finally {
            StubBackend.admin("payments", """{"pay": false}""")
            AccountHandler.locationRepo.checkOut()
        }

        personal(CoreRes.strings.transaction_history).action()
        waitUntil("the transactions screen") { AccountHandler.screen.value is AccountScreen.Transactions }
        val mgr = (AccountHandler.screen.value as AccountScreen.Transactions).mgr
        waitUntil("the history's first page") { mgr.items.value.isNotEmpty() }
        val payment = mgr.items.value.single() as Transaction.Payment
        assertEquals(1000, payment.amount)
    }
}

class AccountJobsA26Test : AccountJobs() {
    @Test
    fun a26APromoCodeCreditsOnceAndBadCodesAreRefusedWithTheirMessages() = runBlocking<Unit> {
        signUp("acct26")
        val locationRepo = AccountHandler.locationRepo
        assertTrue(locationRepo.checkIn(1001, LocationSource.UNKNOWN) is Success)
        try {
            waitUntil("checked in") { FeatureManager.location?.id == 1001 }
            val before = FeatureManager.location!!.bonusBalance
            personal(CoreRes.strings.redeem_promo).action()
            waitUntil("the promo screen") { (AccountHandler.screen.value as? AccountScreen.RedeemPromo)?.location != null }
            val screen = AccountHandler.screen.value as AccountScreen.RedeemPromo
            screen.promoCode.value = "WELCOME5"
            screen.btn.action()
            alert(CoreRes.strings.code_activated.local()).close()
            waitUntil("the credits") { FeatureManager.location!!.bonusBalance == before + 500 }

            for ((code, refusal) in listOf("WELCOME5" to ServerResultCode.INVALID_PROMO_REUSE, "NOSUCHCODE" to ServerResultCode.INVALID_PROMO_CODE)) {
                screen.promoCode.value = code
                screen.btn.action()
                val shown = alert(CoreRes.strings.error.local())
                assertEquals(refusal.message, shown.message)
                shown.close()
                waitUntil("the alert closed") { CoreNavigator.alert.value == null }
            }
            assertEquals(before + 500, FeatureManager.location!!.bonusBalance)
            assertFalse(FeatureManager.location == null)
        } finally {
            locationRepo.checkOut()
        }
    }
}
