package com.bradanix.garrorix

import android.os.Looper
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.AccountValidationRules
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.util.local
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs A2, A3, A4 and A6 (sign in, create account, Google SSO, forgot password / resend validation; A5's biometric
 * sign-in keeps the password under an Android keystore key, which Robolectric lacks) through
 * the login screen's own actions: a [LoginScreen.LoginCreateScreen] made as the navigator makes it, its onLogin and
 * onClickResetPassword called as its buttons call them, and the alerts the app shows answered as a user answers them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LoginJobs {
    protected val demo = "demo@example.com"
    protected val completions = ConcurrentLinkedQueue<Boolean>()
    private val listening = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun start() {
        listening.launch { LoginHandler.completed.collect { completions.add(it) } }
        // The sign-in form checks what is typed against the backend's rules (user/getAccountValidationRules)
        waitUntil("the validation rules") {
            GlobalContext.get().get<LoginRepo>().validationRules.value != AccountValidationRules.Empty
        }
    }

    @After
    fun stop() {
        listening.cancel()
        CoreNavigator.alert.value?.close()
    }

    protected fun waitUntil(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; alert: ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}; user ${CoreNavigator.user.value}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** The alert the app shows next (the one showing now is answered first by the caller). */
    protected fun alert(what: String): CustomAlert {
        waitUntil(what) { CoreNavigator.alert.value != null }
        return CoreNavigator.alert.value!!
    }

    protected fun ok(alert: CustomAlert) {
        alert.posBtn.action()
        waitUntil("the alert closed") { CoreNavigator.alert.value !== alert }
    }

    protected fun signedIn(email: String) {
        waitUntil("sign-in completed") { completions.isNotEmpty() }
        waitUntil("the user $email") { CoreNavigator.user.value?.email == email }
    }

    protected fun standIn() = StubBackend.admin("state")
}

/** Each job in a JVM of its own: the app keeps its session in objects that outlive a test's app. */
class LoginJobsA2Test : LoginJobs() {
    @Test
    fun a2_signInWithEmailAndPassword() {
        val screen = LoginScreen.LoginCreateScreen(isCreate = false)
        screen.onLogin(LoginCred.AMI(demo, "Wrong123"))
        val refused = alert("the wrong password answered")
        assertEquals(ServerResultCode.INCORRECT_PASSWORD.message, refused.message)
        ok(refused)
        assertTrue(completions.isEmpty())

        screen.onLogin(LoginCred.AMI(demo, "Demo1234"))
        signedIn(demo)
        assertEquals(demo, LoginHandler.savedCredential?.loginId)
    }
}

class LoginJobsA3Test : LoginJobs() {
    @Test
    fun a3_createAnAccount() {
        val screen = LoginScreen.LoginCreateScreen(isCreate = true)
        val email = "new${System.currentTimeMillis()}@example.com"
        // The backend's rules ask a password of 6 to 32 characters
        screen.onLogin(LoginCred.AMI(email, "abc"))
        ok(alert("the short password refused"))
        assertFalse(standIn().contains(email))

        screen.onLogin(LoginCred.AMI(email, "Good1234"))
        val created = alert("the account created")
        assertEquals(local(CoreRes.strings.createAccountSuccessMsg, email), created.message)
        assertTrue(standIn().contains(email))
        ok(created)
        signedIn(email)
    }
}

class LoginJobsA4Test : LoginJobs() {
    @Test
    fun a4_googleSignUpAndGoogleSignInLinkedToAnAccount() {
        StubBackend.admin("reset")                          // the demo account has no Google link yet
        // The stand-in takes the provider's token as the account's e-mail. A new e-mail: a Google sign-up
        val email = "g${System.currentTimeMillis()}@example.com"
        LoginScreen.LoginCreateScreen(isCreate = true).onLogin(LoginCred.SSO(AccountSource.Google, email, email))
        val created = alert("the SSO account created")      // SSO/v2/login → not linked → SSO/v2/verify → SSO/register
        assertEquals(local(CoreRes.strings.createAccountSuccessMsgSSO), created.message)
        ok(created)
        signedIn(email)
        assertEquals(AccountSource.Google, LoginHandler.savedCredential?.source)

        // Signed out (user/logout), then Google with the e-mail of a password account: told to sign in with the
        // password, which links Google (SSO/link)
        runBlocking { GlobalContext.get().get<UserRepo>().logOut() }
        waitUntil("signed out") { CoreNavigator.user.value == null }
        CoreNavigator.alert.value?.let { ok(it) }          // the sign-out's own notice, if any
        completions.clear()
        val signIn = LoginScreen.LoginCreateScreen(isCreate = false)
        signIn.onLogin(LoginCred.SSO(AccountSource.Google, demo, demo))
        val linkFirst = alert("the account already uses the e-mail")
        assertEquals(local(CoreRes.strings.ssoDuplicateEmailSignUp, AppConfig.appName, demo, AccountSource.Google), linkFirst.message)
        ok(linkFirst)
        signIn.onLogin(LoginCred.AMI(demo, "Demo1234"))
        val linked = alert("Google linked")
        assertEquals(local(CoreRes.strings.ssoLinkSuccess, AccountSource.Google), linked.message)
        ok(linked)
        signedIn(demo)

        // From now on Google signs that account in (SSO/v2/login)
        completions.clear()
        signIn.onLogin(LoginCred.SSO(AccountSource.Google, demo, demo))
        waitUntil("the Google sign-in") { completions.isNotEmpty() }
        assertEquals(LoginCred.SSO(AccountSource.Google, demo), LoginHandler.savedCredential)
    }
}

class LoginJobsA6Test : LoginJobs() {
    @Test
    fun a6_forgotPasswordAndResendValidation() {
        // "Recover password" on the sign-in form, with the e-mail typed
        LoginScreen.LoginCreateScreen(isCreate = false).onClickResetPassword(demo)
        val ask = alert("the forgot-password dialog") as CustomAlert.TextInput
        assertEquals(demo, ask.text.value)
        ok(ask)
        val sent = alert("the e-mail sent")
        assertEquals(local(CoreRes.strings.email_sent), sent.title)
        ok(sent)
        assertTrue(standIn().contains("passwordReset"))

        // A new account is not validated yet: an action that needs it offers to resend the validation mail
        val email = "v${System.currentTimeMillis()}@example.com"
        LoginScreen.LoginCreateScreen(isCreate = true).onLogin(LoginCred.AMI(email, "Good1234"))
        ok(alert("the account created"))
        signedIn(email)
        assertFalse(CoreNavigator.verifyUserValidation())
        val notValidated = alert("the not-validated dialog")
        assertEquals(local(CoreRes.strings.emailvalidationtitle), notValidated.title)
        notValidated.negBtn!!.action()                       // "Resend"
        waitUntil("the resent confirmation") { CoreNavigator.alert.value.let { it != null && it !== notValidated } }
        assertEquals(local(CoreRes.strings.emailvalidationmessage, email), CoreNavigator.alert.value!!.message)
        assertTrue(standIn().contains("validationMail"))
    }
}
