/*
 * Chooses which modal bottom sheet to render for the current BottomSheet value, and hides the
 * shared sheet state when the value is null. A login request first tries to decrypt a stored
 * credential with a biometric prompt. It only composes the private login sheet when that route is
 * unavailable or fails. That sheet handles Facebook SSO when it is triggered, otherwise tries
 * Google sign-in first, and shows its UI only when sign-in fails for a reason other than user
 * cancellation.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bradanix.garrorix.util.bottomsheets

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.bradanix.garrorix.login.compose.AuthorizeSSO
import com.bradanix.core_kmm.shared.biometric.CiphertextWrapper
import com.bradanix.core_kmm.shared.biometric.CryptographyManager
import com.bradanix.garrorix.util.biometric.showBiometricPromptForDecryption
import com.bradanix.garrorix.util.data.GoogleSignInManager
import com.bradanix.garrorix.util.data.getActivity
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.ui.current
import kotlinx.coroutines.launch

@Composable
fun ShowBottomSheet(
    sheet: BottomSheet?
) {
    // Remembered so that, once set true, the login sheet stays composed across recompositions and
    // a rerun of the effect does not prompt biometrics again.
    val displaySheet = remember {  mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(true)
    val context = LocalContext.current
    // The biometric prompt needs a FragmentActivity, so the hosting activity is cast and must be
    // one.
    val fragActivity = context.getActivity() as FragmentActivity
    val savedCredential = LoginHandler.savedCredential
    val savedEmail = savedCredential?.loginId
    // All three must hold: the device can authenticate with strong or weak biometrics, the user
    // enabled them, and a saved login id exists.
    val biometricAvailable = BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS &&
            LoginHandler.biometricStatus == BiometricStatus.Enabled &&
            savedEmail != null
    val cryptographyManager = CryptographyManager()
    // Null when nothing is stored under this key in private prefs, which showDecrypt treats as a
    // reason to fall back to the login sheet.
    val ciphertextWrapper: CiphertextWrapper? = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
        context = context,
        "biometric_prefs",
        Context.MODE_PRIVATE,
        "ciphertext_wrapper"
    )
    when (sheet) {
        null -> {
            // Only the shared sheetState is hidden here; the private login composable keeps its
            // own state.
            scope.launch { sheetState.hide() }
        }

        is BottomSheet.Location -> {
            SwitchVenueBottomSheet(sheet, sheetState)
        }
        is BottomSheet.Login -> {
            // Keyed on the sheet instance, so a new Login value restarts the biometric attempt.
            LaunchedEffect(sheet) {
                if (!displaySheet.value) {
                    if (biometricAvailable) {
                        showDecrypt(ciphertextWrapper, fragActivity, cryptographyManager, sheet) {
                            displaySheet.value = true
                        }
                    } else {
                        displaySheet.value = true
                    }
                }
            }
            if (displaySheet.value) {
                ShowBottomSheet(context, sheet)
            }
        }
        is BottomSheet.Purchase -> {
            PurchaseSongBottomSheet(sheet, sheetState)
        }
        is BottomSheet.PaymentMethodList -> {
            PaymentMethodListBottomSheet(sheet, sheetState)
        }
    }
}

private fun showDecrypt(
    ciphertextWrapper: CiphertextWrapper?,
    fragActivity: FragmentActivity,
    cryptographyManager: CryptographyManager,
    login: BottomSheet.Login,
    showLoginSheet: () -> Unit
) {
    // With no ciphertext there is nothing to decrypt, so the sheet is shown straight away.
    if (ciphertextWrapper == null) showLoginSheet()
    ciphertextWrapper?.let {
        showBiometricPromptForDecryption(fragActivity, cryptographyManager, it, {
            // On success it logs in as AMI with the saved login id, falling back to an empty
            // string if none remains, and then closes the sheet; the trailing lambda handles
            // failure.
            login.login(LoginCred.AMI(LoginHandler.savedCredential?.loginId ?: "", it))
            login.close()
        }) {
            showLoginSheet()
        }
    }
}

@Composable
private fun ShowBottomSheet(context: Context, login: BottomSheet.Login) {
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(true)
    val ssoTriggered = login.triggerSSO.current
    // A Facebook SSO trigger closes the sheet and passes the resulting credential to login.
    if (ssoTriggered?.source == AccountSource.Facebook) {
        login.close()
        AuthorizeSSO(AccountSource.Facebook, false, scope) {
            login.login(it)
        }
    }
    LaunchedEffect(login) {
        // A saved Facebook credential opens the sheet at once, so the isVisible check below skips
        // Google sign-in.
        if (login.savedCredential?.source == AccountSource.Facebook) {
            sheetState.show()
        }
        if (sheetState.isVisible) return@LaunchedEffect
        val googleSignInManager = GoogleSignInManager()
        val googleSignInResult = googleSignInManager.loginGoogleSignIn(context)

        // Cancellation closes the sheet; other failures show it only if the screen has buttons,
        // otherwise nothing appears.
        googleSignInResult.onFailureWith<BaseFailure<BaseError>> { error ->
            if (error.error is BaseError.UserCancellation) {
                login.close()
            } else if (login.getScreenData().buttons.isNotEmpty()) {
                scope.launch{ sheetState.show() }
            }
        }.doSuccess {
            // Google SSO credentials are retagged with AccountSource.Google; a Passkey result does
            // nothing.
            when (it) {
                is LoginCred.SSO -> login.login(LoginCred.SSO(AccountSource.Google, it.loginId, it.token))
                is LoginCred.AMI -> login.login(it)
                LoginCred.Passkey -> {}
            }
        }
    }
    // The sheet is composed only while visible, and never when the saved credential comes from
    // Google.
    if (sheetState.isVisible && login.savedCredential?.source != AccountSource.Google) {
        LoginBottomSheet(login, sheetState)
    }
}
