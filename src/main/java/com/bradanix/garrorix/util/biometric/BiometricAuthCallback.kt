/*
 * Adapts BiometricPrompt callbacks to two lambdas. A success result is passed through unchanged,
 * and an error is logged and collapsed so that ERROR_NO_BIOMETRICS becomes BiometricStatus.None
 * while any other code, such as a user cancel, becomes null.
 */
package com.bradanix.garrorix.util.biometric

import androidx.biometric.BiometricPrompt
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.shared.util.LogConfig

class BiometricAuthCallback(
    private val processError: (BiometricStatus?) -> Unit,
    private val processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit
) : BiometricPrompt.AuthenticationCallback() {
    @Override
    override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
        LogConfig.d("JVFF", "biometrics error code $errCode")
        when (errCode) {
            BiometricPrompt.ERROR_NO_BIOMETRICS -> processError(BiometricStatus.None)
            else -> {
                processError(null)
            }
        }
    }

    @Override
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        processSuccess(result)
    }
}
