/*
 * Gives this package the name BiometricStatus for the shared biometric status type.
 */
package com.bradanix.core_kmm.barlink.data

/**
 * The typealias adds no new type, so values pass freely between both names.
 */
typealias BiometricStatus = com.bradanix.core_kmm.shared.biometric.BiometricStatus
