/*
 * Runs the strong-biometric flows that store a password and read it back. Encryption gets a
 * cipher, lets BiometricPrompt authenticate with it, encrypts the password and saves the resulting
 * wrapper to private shared preferences. Decryption takes such a wrapper, rebuilds a cipher from
 * its initialization vector, and hands the plaintext to onSuccess after authentication. Both
 * report BiometricStatus.None to onError when strong biometrics or a cipher are unavailable, and
 * null for other prompt errors.
 */
package com.bradanix.core_kmm.shared.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.util.local

fun FragmentActivity.showBiometricPromptForEncryption(
    password: String,
    onSuccess: () -> Unit,
    onError: (BiometricStatus?) -> Unit,
) {
    // Checked before any cipher is created, so devices without usable strong biometrics stop here
    // with None.
    if (BiometricManager.from(this).canAuthenticate(
            BIOMETRIC_STRONG
        ) != BiometricManager.BIOMETRIC_SUCCESS
    ) {
        onError.invoke(BiometricStatus.None)
        return
    }
    val keyName = SharedRes.strings.biometric_encryption_key.local()
    val manager = CryptographyManager()
    // May be null; the prompt is only started at the end if a cipher came back.
    val cipher = manager.getInitializedCipherForEncryption(keyName, context = this)

    // Encryption runs inside the success callback with the cipher the prompt returns, and the
    // wrapper is saved before onSuccess runs, so the caller can read it back at once.
    val onAuthSuccess: (BiometricPrompt.AuthenticationResult) -> Unit = { biometricAuthResult ->
        biometricAuthResult.cryptoObject?.cipher?.let { cipher ->
            val ciphertextWrapper = manager.encryptData(password, cipher)
            manager.persistCiphertextWrapperToSharedPrefs(
                ciphertextWrapper = ciphertextWrapper,
                context = this,
                filename = SHARED_PREFS_FILENAME,
                mode = Context.MODE_PRIVATE,
                prefKey = CIPHERTEXT_WRAPPER
            )
        }
        onSuccess.invoke()
    }

    val biometricPrompt =
        BiometricPromptUtils.createBiometricPrompt(this, onAuthSuccess, onError)
    val promptInfo = BiometricPromptUtils.createPromptInfo(this)

    // With no cipher, no prompt is shown and onError receives None.
    cipher?.let {
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(it))
    } ?: onError.invoke(BiometricStatus.None)
}

fun FragmentActivity.showBiometricPromptForDecryption(
    cryptographyManager: CryptographyManager,
    ciphertextWrapper: CiphertextWrapper,
    onSuccess: (String) -> Unit,
    onError: (BiometricStatus?) -> Unit,
) {
    if (BiometricManager.from(this).canAuthenticate(
            BIOMETRIC_STRONG
        ) != BiometricManager.BIOMETRIC_SUCCESS
    ) {
        onError.invoke(BiometricStatus.None)
        return
    }
    val keyName = SharedRes.strings.biometric_encryption_key.local()

    // The IV stored with the ciphertext must match the one used for encryption, or decryption
    // cannot recover the password.
    cryptographyManager.getInitializedCipherForDecryption(
        keyName,
        ciphertextWrapper.initializationVector,
        context = this
    )?.also { cipher ->
        BiometricPromptUtils.createBiometricPrompt(
            this,
            { authResult: BiometricPrompt.AuthenticationResult ->
                authResult.cryptoObject?.cipher?.let { cipherInner ->
                    cryptographyManager.decryptData(
                        ciphertextWrapper.ciphertext,
                        cipherInner
                    ).let(onSuccess)
                }
            },
            onError
        ).authenticate(
            BiometricPromptUtils.createPromptInfo(this),
            BiometricPrompt.CryptoObject(cipher)
        )
    } ?: onError.invoke(BiometricStatus.None)
}
