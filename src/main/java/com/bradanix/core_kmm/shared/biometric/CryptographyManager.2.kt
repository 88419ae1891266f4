package com.bradanix.core_kmm.shared.biometric

import android.content.Context
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.util.local
import java.security.KeyStore

/** Deletion of BiometricKey */
fun Context.deleteBiometricKey() {
    // The key and the saved ciphertext are removed together, since data encrypted with a deleted
    // key cannot be decrypted.
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)
    keyStore.deleteEntry(SharedRes.strings.biometric_encryption_key.local())

    getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE)
        .edit()
        .remove("ciphertext_wrapper")
        .apply()
}

fun CryptographyManager(): CryptographyManager {
    return CryptographyManagerImpl()
}
