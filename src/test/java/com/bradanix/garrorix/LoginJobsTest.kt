package com.bradanix.garrorix

import android.app.Activity
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.shared.util.Success
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.Executor
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.AccountValidationRules
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.LoginService
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.util.local
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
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

/**
 * Jobs A2, A3, A4 and A6 (sign in, create account, Google SSO, forgot password / resend validation; A5, biometric
 * sign-in, below) through the login screen's own actions: a [LoginScreen.LoginCreateScreen] made as the navigator makes it, its onLogin and
 * onClickResetPassword called as its buttons call them, and the alerts the app shows answered as a user answers them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LoginJobs : Waiting {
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

    override val waitMs get() = 15_000L
    override val details get() = "alert: ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}; user ${CoreNavigator.user.value}"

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
        // (the app goes home on signing out; the test waits for that as a user sees it, before opening the form)
        val home = CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) { CoreNavigator.prepareToGoHome.first() }
        runBlocking { GlobalContext.get().get<UserRepo>().logOut() }
        waitUntil("signed out and gone home") { CoreNavigator.user.value == null && home.isCompleted }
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

/**
 * A5: the first sign-in through the login form offers biometrics (LoginHandler.completed → the form's showEncrypt); the
 * prompt's success keeps the password encrypted under the keystore key. Signed out, the form's fingerprint button
 * (shown once biometrics are Enabled) decrypts it after a second prompt and signs in with it. The device's parts are
 * stood in for: [SoftwareAndroidKeyStore] for the keystore, [FingerprintSensor] for the user's finger.
 */
@Config(shadows = [FingerprintSensor::class])
class LoginJobsA5Test : LoginJobs() {
    private val keyStore = SoftwareAndroidKeyStore()
    private val screen = Screen()

    @Before
    fun device() {
        Security.addProvider(keyStore)
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(true)    // a strong sensor, enrolled
    }

    @After
    fun noDevice() {
        Security.removeProvider(keyStore.name)
    }

    @Test
    fun a5_biometricSignIn() {
        val email = "bio${System.currentTimeMillis()}@example.com"
        runBlocking {       // an account of its own, not signed in on this device
            val created = GlobalContext.get().get<LoginService>().register(LoginCred.AMI(email, "Good1234"), "b${email.take(12)}", skipValidation = true)
            assertTrue("register: $created", created is Success)
        }
        val activity = screen.launch()
        screen.waitFor(activity.getString(R.string.onboarding_title1))

        // First sign-in with the password: the app asks for the finger to keep the password
        CoreNavigator.navigate(NavAction.GoToLogin)
        screen.type(activity.getString(R.string.username_email), email, submit = false)
        screen.type(activity.getString(R.string.password), "Good1234", submit = false)
        assertEquals(null, CoreNavigator.user.value)
        click(activity) { it.labels == listOf(activity.getString(R.string.login_button)) }    // the button, not the bar's title
        signedIn(email)
        assertEquals(listOf(true), completions.toList())
        screen.waitUntil("the prompt to enable biometrics") { FingerprintSensor.prompted }
        FingerprintSensor.touch()
        screen.waitUntil("biometrics enabled") { LoginHandler.biometricStatus == BiometricStatus.Enabled }
        val kept = activity.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE).getString("ciphertext_wrapper", null)
        assertTrue("the encrypted password kept: $kept", kept != null && !kept.contains("Good1234"))

        // Signed out, the form's fingerprint button signs in with the kept password
        // (the app goes home on signing out; the test waits for that as a user sees it, before opening the form)
        val home = CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) { CoreNavigator.prepareToGoHome.first() }
        runBlocking { GlobalContext.get().get<UserRepo>().logOut() }
        waitUntil("signed out and gone home") { CoreNavigator.user.value == null && home.isCompleted }
        screen.idle(4000)           // a load the sign-in started, answered after the sign-out, ends in the session-expired notice
        CoreNavigator.alert.value?.close()                  // that notice, or the sign-out's own, if any
        completions.clear()
        CoreNavigator.navigate(NavAction.GoToLogin)
        screen.type(activity.getString(R.string.username_email), email, submit = false)
        fun typed() = nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == email }
        screen.waitUntil("the email typed in") { typed() != null }
        val field = typed()!!
        click(activity) { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.labels.isEmpty() && field.boundsInRoot.contains(it.boundsInRoot.center) }     // the fingerprint
        screen.waitUntil("the prompt to sign in") { FingerprintSensor.prompted }
        FingerprintSensor.touch()
        signedIn(email)
        assertEquals(listOf(false), completions.toList())
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun View.roots(): List<ViewRootForTest> =
            if (this is ViewRootForTest) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.roots() }?.toList().orEmpty()
        return activity.window.decorView.roots().onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private val SemanticsNode.labels
        get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Clicks the one clickable node that [which] picks, as a finger would. */
    private fun click(activity: Activity, which: (SemanticsNode) -> Boolean) {
        val clickable = nodes(activity).filter { SemanticsActions.OnClick in it.config }
        val node = clickable.filter(which).singleOrNull() ?: throw AssertionError("not one such node among ${clickable.map { it.labels }}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        screen.idle(100)
    }
}

/**
 * The device's keystore, which Robolectric lacks: a JCA provider named "AndroidKeyStore", backed by a software PKCS12
 * keystore, with only what CryptographyManagerImpl uses: the KeyStore (load, getKey, deleteEntry) and an AES
 * KeyGenerator taking a KeyGenParameterSpec, whose key it keeps under the spec's alias. The ciphers are the JDK's.
 */
class SoftwareAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "software stand-in for the device keystore") {
    private val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
    private val protection = KeyStore.PasswordProtection("device".toCharArray())

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", "Keys", null, null) {
            override fun newInstance(constructorParameter: Any?) = Keys()
        })
        putService(object : Service(this, "KeyGenerator", "AES", "Generator", null, null) {
            override fun newInstance(constructorParameter: Any?) = Generator()
        })
    }

    private fun unused(): Nothing = throw UnsupportedOperationException("not used by the app")

    inner class Keys : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? =
            (store.getEntry(alias, protection) as? KeyStore.SecretKeyEntry)?.secretKey
        override fun engineDeleteEntry(alias: String) = store.deleteEntry(alias)
        override fun engineContainsAlias(alias: String) = store.containsAlias(alias)
        override fun engineAliases(): Enumeration<String> = store.aliases()
        override fun engineSize() = store.size()
        override fun engineIsKeyEntry(alias: String) = store.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCreationDate(alias: String): Date? = store.getCreationDate(alias)
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = unused()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = unused()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = unused()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unused()
    }

    inner class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        override fun engineInit(random: SecureRandom?) = unused()
        override fun engineInit(keysize: Int, random: SecureRandom?) = unused()
        override fun engineGenerateKey(): SecretKey {
            val spec = spec!!
            val key = KeyGenerator.getInstance("AES").apply { init(spec.keySize) }.generateKey()
            store.setEntry(spec.keystoreAlias, KeyStore.SecretKeyEntry(key), protection)
            return key
        }
    }
}

/**
 * The device's strong biometric sensor. The framework's BiometricPrompt hands back, on success, the crypto object it
 * was given (its cipher now usable); Robolectric's own shadow hands back none, so this one keeps it, and
 * [touch] is the user's finger on the sensor.
 */
@Implements(value = android.hardware.biometrics.BiometricPrompt::class, minSdk = 30)
class FingerprintSensor {
    @Implementation
    fun authenticate(
        crypto: android.hardware.biometrics.BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor,
        callback: android.hardware.biometrics.BiometricPrompt.AuthenticationCallback,
    ) {
        pending = { executor.execute { callback.onAuthenticationSucceeded(result(crypto)) } }
    }

    companion object {
        private var pending: (() -> Unit)? = null
        val prompted get() = pending != null

        fun touch() = pending!!.also { pending = null }.invoke()

        private fun result(crypto: android.hardware.biometrics.BiometricPrompt.CryptoObject) =
            ReflectionHelpers.callConstructor(android.hardware.biometrics.BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject::class.java, crypto),
                ClassParameter.from(Int::class.javaPrimitiveType, android.hardware.biometrics.BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
    }
}
