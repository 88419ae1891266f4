/*
 * Shared-preferences file name and key under which the encrypted wrapper is stored.
 */
package com.bradanix.core_kmm.shared.biometric

const val CIPHERTEXT_WRAPPER = "ciphertext_wrapper"
const val SHARED_PREFS_FILENAME = "biometric_prefs"
