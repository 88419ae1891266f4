/*
 * Builds the BiometricPrompt pieces shared by the encryption and decryption flows: an availability
 * check, a prompt whose callback runs on the main thread and maps errors to BiometricStatus, and
 * prompt info limited to strong biometrics with a localized title, description and cancel button.
 */
package com.bradanix.core_kmm.shared.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.util.LogConfig
import com.bradanix.core_kmm.shared.util.local

object BiometricPromptUtils {
    /**
     * Accepts weak or strong biometrics, while the prompt flows require strong, so true here does
     * not guarantee that a prompt will be shown.
     */
    fun hasBio(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK) ==
                BiometricManager.BIOMETRIC_SUCCESS

    fun createBiometricPrompt(
        activity: FragmentActivity,
        processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        processError: (BiometricStatus?) -> Unit
    ): BiometricPrompt {
        // Callbacks run on the main thread, so success and error handlers may touch UI directly.
        val executor = ContextCompat.getMainExecutor(activity)
        val callback = object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
                LogConfig.d("JVFF", "biometrics error code $errCode")
                // Every other error, including the negative cancel button, reaches processError as
                // null.
                if (errCode == 11) {
                    // no biometrics enrolled
                    processError.invoke(BiometricStatus.None)
                } else
                    processError.invoke(null)
            }

            override fun onAuthenticationSucceeded(
                result: BiometricPrompt.AuthenticationResult
            ) {
                super.onAuthenticationSucceeded(result)
                processSuccess.invoke(result)
            }
        }

        return BiometricPrompt(activity, executor, callback)
    }

    fun createPromptInfo(activity: FragmentActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(SharedRes.strings.biometric_prompt_info_title.local())
            setDescription(SharedRes.strings.biometric_prompt_info_description.local())
            // Only strong biometrics may authenticate; this is needed for prompts that use a
            // CryptoObject, and the negative button text is required when device credentials are
            // not allowed.
            setAllowedAuthenticators(BIOMETRIC_STRONG)
            setNegativeButtonText(SharedRes.strings.cancel.local())
        }.build()
}
