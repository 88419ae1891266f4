/*
 * Declares the cipher, encryption and storage operations that the biometric flows use, plus
 * cleanup for the stored key. Callers get an initialized cipher, let BiometricPrompt authenticate
 * with it, then call encryptData or decryptData with the cipher from the result. Wrappers are
 * persisted to and read back from shared preferences by file name and key. deleteBiometricKey
 * removes both the keystore entry and the stored wrapper.
 */
package com.bradanix.core_kmm.shared.biometric

import android.content.Context
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.util.local
import java.security.KeyStore
import javax.crypto.Cipher

/**
 * Handles encryption and decryption
 */
interface CryptographyManager {

    fun getInitializedCipherForEncryption(keyName: String, context: Context): Cipher?

    fun getInitializedCipherForDecryption(
        keyName: String,
        initializationVector: ByteArray,
        context: Context
    ): Cipher?

    /**
     * The Cipher created with [getInitializedCipherForEncryption] is used here
     */
    fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper

    /**
     * The Cipher created with [getInitializedCipherForDecryption] is used here
     */
    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String

    fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String,
    )

    fun getCiphertextWrapperFromSharedPrefs(
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ): CiphertextWrapper?

    companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
    }
}

/** Deletion of BiometricKey */
fun Context.deleteBiometricKey() {
    // Uses the same provider name as ANDROID_KEYSTORE; load(null) must be called before the
    // keystore can be read or changed.
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)
    keyStore.deleteEntry(SharedRes.strings.biometric_encryption_key.local())

    // These literals must stay equal to SHARED_PREFS_FILENAME and CIPHERTEXT_WRAPPER; apply writes
    // asynchronously.
    getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE)
        .edit()
        .remove("ciphertext_wrapper")
        .apply()
}

/**
 * Each call creates a new CryptographyManagerImpl instance.
 */
fun CryptographyManager(): CryptographyManager {
    return CryptographyManagerImpl()
}
