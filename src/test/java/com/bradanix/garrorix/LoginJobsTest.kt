package com.bradanix.garrorix

import android.app.Activity
import android.content.Context
import android.credentials.Credential
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.hardware.biometrics.BiometricManager
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import android.security.keystore.KeyGenParameterSpec
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.Passkey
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
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Sign-in jobs (sign in, create account, Google, biometrics, forgot password / resend validation) through the
 * screens: the app started from its launcher, its onboarding gone through, the account button that opens the sign-in
 * choice, the form's fields typed into and its buttons clicked, the alerts answered by their buttons. The phone's
 * Google accounts are stood in for by [GoogleAccounts]. Each job in a JVM of its own: the app keeps its session in
 * objects that outlive a test's app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GoogleAccounts::class])
abstract class LoginJobs {
    protected val demo = "demo@example.com"
    protected val screen = Screen()
    protected lateinit var activity: Activity

    /** A phone without a fingerprint sensor (Robolectric's has one, but no keystore), unless a job's test gives it both. */
    @Before
    fun noSensor() = sensor(false)

    protected fun sensor(enrolled: Boolean) {
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(enrolled)
    }

    protected fun text(id: Int, vararg args: Any): String = activity.getString(id, *args)

    /** Starts the app from its launcher and goes through the onboarding as a user does. */
    protected fun start() {
        activity = screen.launchPastOnboarding()
    }

    protected fun gone(what: String) = screen.waitUntil("\"$what\" gone") { screen.texts.none { what in it } }

    protected fun signedIn(email: String) = screen.waitUntil("signed in as $email") { CoreNavigator.user.value?.email == email }

    /** The account page's "Sign Out", confirmed. */
    protected fun signOut() {
        screen.click(text(R.string.account_page))
        screen.click(text(R.string.sign_out))
        screen.clickButton(text(R.string.btn_continue))
        screen.waitUntil("signed out and gone home") { CoreNavigator.user.value == null && text(R.string.sign_out) !in screen.texts }
    }

    /** The stand-in's records of [kind] (e.g. its e-mails) for the player [email]. */
    protected fun records(kind: String, email: String): Int {
        val state = JSONObject(StubBackend.admin("state"))
        val players = state.getJSONObject("players")
        val id = players.keys().asSequence().first { players.getJSONObject(it).getString("email") == email }.toInt()
        val records = state.getJSONArray("records")
        return (0 until records.length()).map { records.getJSONObject(it) }.count { it.getString("kind") == kind && it.getInt("playerId") == id }
    }
}

class LoginJobsSignInTest : LoginJobs() {
    @Test
    fun signInWithEmailAndPassword() {
        start()
        screen.click(text(R.string.account_page))
        screen.clickButton(text(R.string.login_button))
        screen.type(text(R.string.username_email), demo, submit = false)
        screen.type(text(R.string.password), "Wrong123", submit = false)
        screen.clickButton(text(R.string.login_button))
        screen.waitFor(ServerResultCode.INCORRECT_PASSWORD.message)
        screen.clickButton(text(R.string.ok))
        assertEquals(null, CoreNavigator.user.value)

        screen.type(text(R.string.password), "Demo1234", submit = false)
        screen.clickButton(text(R.string.login_button))
        signedIn(demo)
        gone(text(R.string.welcome_back))                                   // the form closed
    }
}

class LoginJobsCreateAccountTest : LoginJobs() {
    @Test
    fun createAnAccount() {
        val email = "new${System.currentTimeMillis()}@example.com"
        start()
        screen.click(text(R.string.account_page))
        screen.clickButton(text(R.string.create_button))
        screen.type(text(R.string.email), email, submit = false)
        screen.type(text(R.string.password), "abc", submit = false)
        screen.clickButton(text(R.string.create_button))
        screen.waitFor(text(R.string.dialogValidateLengthMessage, text(R.string.password), 6, 32))   // the stand-in's rules
        screen.clickButton(text(R.string.ok))
        assertFalse(StubBackend.admin("state").contains(email))

        screen.type(text(R.string.password), "Good1234", submit = false)
        screen.clickButton(text(R.string.create_button))
        screen.waitFor(text(R.string.createAccountSuccessMsg, email))
        assertTrue(StubBackend.admin("state").contains(email))
        screen.clickButton(text(R.string.ok))
        signedIn(email)
        gone(text(R.string.create_title))
    }
}

class LoginJobsGoogleTest : LoginJobs() {
    @Test
    fun googleSignUpThenSignIn() {
        val email = "g${System.currentTimeMillis()}@example.com"
        GoogleAccounts.account = email
        start()
        screen.click(text(R.string.account_page))
        screen.clickButton(text(R.string.create_button))
        screen.click(text(R.string.google_name))                      // the picker gives the phone's account
        screen.waitFor(text(R.string.createAccountSuccessMsgSSO))
        assertTrue(StubBackend.admin("state").contains("[\"GOOGLE\", \"$email\"]"))
        screen.clickButton(text(R.string.ok))
        signedIn(email)

        signOut()
        screen.click(text(R.string.account_page))          // the app signs in with the account that signed in before
        signedIn(email)
    }
}

/** The saved sign-in is written as JSON, in the core's store and in part 2's: a passkey kept there reads back as one. */
class LoginJobsSavedPasskeyTest : LoginJobs() {
    @Test
    fun aSavedPasskeyReadsBack() {
        Store.savedLoginCred = LoginCred.Passkey
        assertEquals(LoginCred.Passkey, Store.savedLoginCred)
        DataStore.DataStoreHandlerImpl.savedLoginCred = Passkey("{}")
        assertEquals(Passkey("{}"), DataStore.DataStoreHandlerImpl.savedLoginCred)
    }
}

class LoginJobsForgotPasswordTest : LoginJobs() {
    @Test
    fun resendValidationAndForgotPassword() {
        val email = "v${System.currentTimeMillis()}@example.com"
        start()
        runBlocking { signUpAndSignIn(LoginCred.AMI(email, "Good1234")) }        // a new account, not confirmed yet
        // Deleting the account needs it confirmed: the app offers to send the confirmation again
        screen.click(text(R.string.account_page))
        screen.click(text(R.string.manage_account))
        screen.click(text(R.string.account_delete))
        screen.waitFor(text(R.string.errorMessageaccountnotvalidMessage))
        screen.clickButton(text(R.string.resend))
        screen.waitFor(text(R.string.emailvalidationmessage, email))
        assertEquals(1, records("validationMail", email))
        screen.clickButton(text(R.string.ok))

        signOut()
        screen.click(text(R.string.account_page))
        screen.click(text(R.string.login_as, email))                  // the sheet that offers the last account
        screen.click(text(R.string.recover_password))                 // the form has the last account's e-mail in
        screen.waitFor(text(R.string.dialogForgotPasswordMessage))
        screen.clickButton(text(R.string.send))
        screen.waitFor(text(R.string.email_sent))
        assertEquals(1, records("passwordReset", email))

        // A mistyped e-mail, which no account has: the app tells so
        screen.clickButton(text(R.string.ok))
        screen.type(email, "nobody@example.com", submit = false)
        screen.click(text(R.string.recover_password))
        screen.clickButton(text(R.string.send))
        screen.waitFor(ServerResultCode.UNKNOWN_EMAIL.message)
    }
}

/**
 * Biometric sign-in: the first sign-in through the form offers biometrics (its switch on); the prompt's success keeps
 * the password encrypted under the keystore key. Signed out, the form's fingerprint button (shown once biometrics are
 * enabled) decrypts it after a second prompt and signs in with it. The device's parts are stood in for:
 * [SoftwareAndroidKeyStore] for the keystore, [FingerprintSensor] for the user's finger.
 */
@Config(shadows = [FingerprintSensor::class])
class LoginJobsBiometricTest : LoginJobs() {
    private val keyStore = SoftwareAndroidKeyStore()

    @Before
    fun device() {
        Security.addProvider(keyStore)
        sensor(true)
    }

    @After
    fun noDevice() {
        Security.removeProvider(keyStore.name)
    }

    @Test
    fun biometricSignIn() {
        start()
        screen.click(text(R.string.account_page))
        screen.clickButton(text(R.string.login_button))
        screen.type(text(R.string.username_email), demo, submit = false)
        screen.type(text(R.string.password), "Demo1234", submit = false)
        screen.clickButton(text(R.string.login_button))                 // with "Enable biometric sign-in" on
        screen.waitUntil("the prompt to enable biometrics") { FingerprintSensor.prompted }
        FingerprintSensor.touch()
        signedIn(demo)
        screen.waitUntil("biometrics enabled") { LoginHandler.biometricStatus == BiometricStatus.Enabled }
        val kept = activity.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE).getString("ciphertext_wrapper", null)
        assertTrue("the encrypted password kept: $kept", kept != null && !kept.contains("Demo1234"))

        signOut()
        screen.click(text(R.string.account_page))
        screen.click(text(R.string.login_as, demo))                   // the sheet that offers the last account
        screen.clickIconOn(demo)                                       // the fingerprint in the e-mail field
        screen.waitUntil("the prompt to sign in") { FingerprintSensor.prompted }
        FingerprintSensor.touch()
        signedIn(demo)
        gone(text(R.string.welcome_back))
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

/**
 * The phone's Google account picker (the framework's credential manager, which Credential Manager asks on API 34+):
 * it gives the phone's Google [account] (none unless a test sets one) as an ID token whose token is the e-mail (as the
 * stand-in backend takes it), and, when only accounts that signed in to the app before are asked for, gives it only
 * after it has done so; otherwise it answers that there is no credential, as the phone does.
 */
@Implements(value = android.credentials.CredentialManager::class, minSdk = 34)
class GoogleAccounts {
    @Implementation
    fun getCredential(
        context: Context, request: GetCredentialRequest, cancel: CancellationSignal?, executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = GetGoogleIdOption.createFrom(request.credentialOptions.single().credentialRetrievalData)
        val given = account?.takeIf { !option.filterByAuthorizedAccounts || it in authorized }
        executor.execute {
            if (given == null) callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL))
            else {
                authorized += given
                val token = GoogleIdTokenCredential.Builder().setId(given).setIdToken(given).build()
                callback.onResult(GetCredentialResponse(Credential(token.type, token.data)))
            }
        }
    }

    companion object {
        var account: String? = null
        private val authorized = mutableSetOf<String>()
    }
}
