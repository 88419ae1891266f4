package com.bradanix.core_kmm.shared.biometric

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.google.gson.Gson
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * A Class to handle encryption and decryption of data via biometric prompt.
 * This implementation solely uses the AndroidKeystore library through Cipher and KeyStore
 */
class CryptographyManagerImpl : CryptographyManager {

    /**
     * GCM is an authenticated mode that needs no padding, so the transformation and the key
     * parameters both use no padding. Android keystore keys only work with the block mode and
     * padding they were created with.
     */
    private val KEY_SIZE: Int = 256
    private val ENCRYPTION_BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM
    private val ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE
    private val ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES

    // Get cipher instance (Crypto) for encryption of data to be stored
    override fun getInitializedCipherForEncryption(keyName: String, context: Context): Cipher? {
        val cipher = getCipher()
        val secretKey = getOrCreateSecretKey(keyName)
        return try {
            // No IV is passed when encrypting, so the cipher creates a fresh one. encryptData
            // reads it back through cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            cipher
        } catch (e: KeyPermanentlyInvalidatedException) {
            context.deleteBiometricKey()
            null
        }
    }

    // Get Cipher instance (Crypto) for decryption of retrieved data
    override fun getInitializedCipherForDecryption(
        keyName: String,
        initializationVector: ByteArray, context: Context
    ): Cipher? {
        val cipher = getCipher()
        val secretKey = getOrCreateSecretKey(keyName)
        return try {
            // The tag length is 128 bits. The IV must be the one saved with the ciphertext by
            // encryptData, or decryption fails.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
            cipher
        } catch (e: KeyPermanentlyInvalidatedException) {
            context.deleteBiometricKey()
            null
        }
    }

    // Encrypt plaintext (userdata) using previously initialized (generated through biometric prompt) Cipher (Crypto)
    override fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper {
        val ciphertext =
            cipher.doFinal(plaintext.toByteArray(charset = Charset.forName("UTF-8")))
        // The IV is stored together with the ciphertext, because decryption cannot work without
        // it.
        return CiphertextWrapper(ciphertext, cipher.iv)
    }

    // Decrypt ciphertext (user data) using previously initialized (generated through biometric prompt) Cipher (Crypto)
    override fun decryptData(
        ciphertext: ByteArray,
        cipher: Cipher
    ): String {
        // With GCM, doFinal throws instead of returning wrong text if the ciphertext or IV has
        // been changed.
        val plaintext = cipher.doFinal(ciphertext)
        return String(plaintext, charset = Charset.forName("UTF-8"))
    }

    // Create a new Cipher instance using a variant of AES
    private fun getCipher(): Cipher {
        val transformation =
            "$ENCRYPTION_ALGORITHM/$ENCRYPTION_BLOCK_MODE/$ENCRYPTION_PADDING"
        return Cipher.getInstance(transformation)
    }

    // Create secret key if does not exist, otherwise return the secret key
    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        // If Secret key was previously created for that keyName, then grab and return it.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null) // Keystore must be loaded before it can be accessed
        // An existing key is returned as it is. The settings below only apply when a key is first
        // created.
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        val paramsBuilder = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
        paramsBuilder.apply {
            setBlockModes(ENCRYPTION_BLOCK_MODE)
            setEncryptionPaddings(ENCRYPTION_PADDING)
            setKeySize(KEY_SIZE)
            // The key can only be used after the user authenticates, which is why the cipher comes
            // from the biometric prompt.
            setUserAuthenticationRequired(true)
        }


        val keyGenParams = paramsBuilder.build()
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    // Persist data to SharedPreferences to be retrieved later
    override fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ) {
        val json = Gson().toJson(ciphertextWrapper)
        // apply() writes to disk in the background and does not report whether the write failed.
        context.getSharedPreferences(filename, mode).edit().putString(prefKey, json).apply()
    }

    // Get ciphertext from SharedPref to be decrypted with cipher from biometric prompt
    override fun getCiphertextWrapperFromSharedPrefs(
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ): CiphertextWrapper? {
        val json = context.getSharedPreferences(filename, mode).getString(prefKey, null)
        // When nothing is stored under prefKey, json is null and Gson returns null.
        return Gson().fromJson(json, CiphertextWrapper::class.java)
    }
}
