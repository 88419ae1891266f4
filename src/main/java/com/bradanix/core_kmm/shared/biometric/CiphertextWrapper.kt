/*
 * Holds an encrypted payload with the initialization vector needed to decrypt it; equality and
 * hashing follow array contents, so two wrappers with equal bytes match.
 */
package com.bradanix.core_kmm.shared.biometric

data class CiphertextWrapper(
    val ciphertext: ByteArray,
    val initializationVector: ByteArray,
) {
    // Compares array contents rather than references
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CiphertextWrapper

        if (!ciphertext.contentEquals(other.ciphertext)) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ciphertext.contentHashCode()
        // Combines both content hashes with the usual 31 multiplier, so equal wrappers always hash
        // alike.
        result = 31 * result + initializationVector.contentHashCode()
        return result
    }
}
