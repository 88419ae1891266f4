/*
 * Wraps a password in a strong-biometric prompt in both directions. The encrypt path builds a
 * cipher from a key name read from a string resource and starts the prompt with it. It then
 * encrypts the password with the cipher the prompt hands back and stores the result in private
 * shared preferences. The decrypt path rebuilds a cipher from a stored initialization vector and,
 * after authentication, passes the decrypted text to onSuccess. Both paths first require
 * BIOMETRIC_STRONG availability and report BiometricStatus.None when it is missing or no cipher
 * could be built, while prompt errors reach onError through the prompt callback.
 */
package com.bradanix.garrorix.util.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.shared.biometric.BiometricPromptUtils
import com.bradanix.core_kmm.shared.biometric.CiphertextWrapper
import com.bradanix.core_kmm.shared.biometric.CryptographyManager

fun showBiometricPromptForEncryption(
    activity: FragmentActivity,
    password: String,
    onSuccess: () -> Unit,
    onError: (BiometricStatus?) -> Unit
) {
    // Any result other than BIOMETRIC_SUCCESS, such as no hardware or no enrolled strong
    // biometric, skips the prompt and goes to the final else branch.
    if (BiometricManager.from(activity).canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
        val encryptionKey = activity.getString(R.string.biometric_encryption_key)
        val cryptographyManager = CryptographyManager()
        // The cipher is built before the prompt because the prompt has to be started with it
        // wrapped in a CryptoObject; if this returns null, the prompt object is still built but
        // authenticate is never called.
        val cipher = cryptographyManager
            .getInitializedCipherForEncryption(
                encryptionKey,
                activity
            )

        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(
                activity,
                { authResult ->
                    authResult.cryptoObject?.cipher?.apply {
                        // Encrypts with the cipher returned in the authentication result, which
                        // the successful biometric check unlocked, rather than with the local
                        // cipher variable.
                        val encryptedData = cryptographyManager.encryptData(password, this)
                        // The preferences name and entry key used here have to match whatever
                        // later reads the wrapper back and passes it to
                        // showBiometricPromptForDecryption.
                        cryptographyManager
                            .persistCiphertextWrapperToSharedPrefs(
                                encryptedData,
                                activity,
                                "biometric_prefs",
                                Context.MODE_PRIVATE,
                                "ciphertext_wrapper"
                            )
                    }
                    onSuccess()
                },
                onError
            )

        val promptInfo =
            BiometricPromptUtils.createPromptInfo(activity)
        if (cipher != null) {
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        } else {
            onError(BiometricStatus.None)
        }
    } else {
        onError(BiometricStatus.None)
    }
}

fun showBiometricPromptForDecryption(
    activity: FragmentActivity,
    cryptographyManager: CryptographyManager,
    ciphertextWrapper: CiphertextWrapper,
    onSuccess: (String) -> Unit,
    onError: (BiometricStatus?) -> Unit
) {
    if (BiometricManager.from(activity).canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
        val encryptionKey = activity.getString(R.string.biometric_encryption_key)
        // Decryption needs the same key name plus the initialization vector saved alongside the
        // ciphertext; a null cipher falls through the elvis operator to
        // onError(BiometricStatus.None).
        cryptographyManager
            .getInitializedCipherForDecryption(
                encryptionKey,
                ciphertextWrapper.initializationVector, activity
            )?.let { _cipher ->
                val biometricPrompt =
                    BiometricPromptUtils.createBiometricPrompt(
                        activity,
                        { authResult ->
                            authResult.cryptoObject?.cipher?.let {
                                // Decrypts the stored ciphertext with the authenticated cipher
                                // from the result and hands the plain text to the caller.
                                onSuccess(
                                    cryptographyManager.decryptData(
                                        ciphertextWrapper.ciphertext,
                                        it
                                    )
                                )
                            }

                        },
                        onError
                    )
                val promptInfo = BiometricPromptUtils.createPromptInfo(activity)
                biometricPrompt.authenticate(
                    promptInfo,
                    BiometricPrompt.CryptoObject(_cipher)
                )
            } ?: onError(BiometricStatus.None)
    } else {
        onError(BiometricStatus.None)
    }
}
