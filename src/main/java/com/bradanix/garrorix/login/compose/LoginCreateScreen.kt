/*
 * Renders the combined login and account-creation form and links it to biometric storage of the
 * password. screen.isCreate picks the texts and hides login-only parts. Both fields write into
 * screen state, and the button or the Done key passes an AMI credential to screen.onLogin. The
 * Google and Facebook widgets log in through SSO after setting biometrics to Disabled. In login
 * mode with biometrics Enabled, a fingerprint icon decrypts a password kept in shared preferences
 * and logs in with it; otherwise a switch picks the biometric status. When LoginHandler.completed
 * emits true, the current password is first encrypted behind a biometric prompt, and every
 * completion ends in onExit.
 */
package com.bradanix.garrorix.login.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.TextField
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_kmm.shared.biometric.BiometricPromptUtils
import com.bradanix.core_kmm.shared.biometric.CiphertextWrapper
import com.bradanix.core_kmm.shared.biometric.CryptographyManager
import com.bradanix.garrorix.util.biometric.showBiometricPromptForDecryption
import com.bradanix.garrorix.util.biometric.showBiometricPromptForEncryption
import com.bradanix.garrorix.util.data.getActivity
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.AmiSwitchColors
import com.bradanix.garrorix.util.ui.AmiTextFieldColors
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.shared.ui.ClickableLinkText
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.Link
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.flow.collectLatest

/**
 * Fingerprint icon in half-transparent white, with the biometric-login string as its content
 * description.
 */
@Composable
fun BiometricLoginIcon() {
    Icon(
            painter = R.drawable.ic_fingerprint.drawableRes,
            contentDescription = R.string.biometric_login.stringRes,
            tint = Color.White.copy(alpha = 0.5f)
    )
}

/**
 * Bold, half-transparent white label taken from the accountPassword string resource.
 */
@Composable
fun AccountPasswordText() {
    Text(
            R.string.accountPassword.stringRes,
            color = Color.White.copy(alpha = 0.5f),
            fontWeight = FontWeight.Bold
    )
}

@Composable
fun LoginCreateScreen(screen: LoginScreen.LoginCreateScreen) {
    val handler = LoginHandler
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // The biometric prompts take a FragmentActivity, so this screen must be hosted in one;
    // otherwise the cast throws ClassCastException.
    val activity = context.getActivity() as FragmentActivity
    val cryptographyManager = CryptographyManager()
    val sharedPreferencesKey = "biometric_prefs"
    val encryptedDataKey = "ciphertext_wrapper"
    // Read from the private prefs file biometric_prefs under ciphertext_wrapper on each
    // composition, without remember. The result is nullable, and showDecrypt does nothing when it
    // is null.
    val ciphertextWrapper = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
        context, sharedPreferencesKey, android.content.Context.MODE_PRIVATE, encryptedDataKey
    )
    // Values read through current for this composition; the click and Done lambdas below are
    // rebuilt on recomposition, so they submit the text as last drawn.
    val username = screen.username.current
    val password = screen.password.current
    val passwordVisible = screen.passwordVisible.current
    val bioAvailable = BiometricPromptUtils.hasBio(context)
    // Fingerprint login is offered only in login mode, on a device with biometrics, with the
    // status Enabled. For example, isCreate false, hasBio true and status None give false, so the
    // icon is hidden and the switch row appears instead.
    val bioEnabled =
        !screen.isCreate && bioAvailable && handler.biometricStatus == BiometricStatus.Enabled
    val keyboard = LocalSoftwareKeyboardController.current
    // On completion, either offer to store the password for biometric login or leave the screen
    LaunchedEffect(bioEnabled) {
        handler.completed.collectLatest { nextFromBio ->
            if (nextFromBio) showEncrypt(activity, screen, handler) else onLogin(handler)
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.weight(1f))
        Text(
            text = (if (screen.isCreate) R.string.create_title else R.string.welcome_back).stringRes,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.White,
            fontSize = 28.xsp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.36.xsp,
            textAlign = TextAlign.Center
        )
        Text(
            text = (if (screen.isCreate) R.string.create_message else R.string.account_login_message).stringRes,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 12.dp),
            color = Color.White,
            fontSize = 16.xsp,
            letterSpacing = 0.3.xsp,
            textAlign = TextAlign.Center
        )
        // Shared by both fields: padding comes before border, so the 2dp rounded outline is drawn
        // inside a 16dp side and 5dp vertical margin.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .border(2.dp, Color.Black.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
        // No keyboardActions are given, so the Next key keeps its default action and moves focus
        // on to the password field.
        TextField(
            value = username,
            onValueChange = { screen.username.value = it },
            modifier = modifier,
            textStyle = TextStyle(fontSize = 16.xsp, fontWeight = FontWeight.Bold),
            label = {
                Text(
                    text = if (screen.isCreate) R.string.email.stringRes else R.string.username_email.stringRes,
                    color = Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Bold,
                )
            },
            trailingIcon = {
                if (bioEnabled) {
                    // The click passes the username from this composition. A successful decryption
                    // logs in with that username and the decrypted password.
                    IconButton(
                        onClick = {
                            showDecrypt(ciphertextWrapper, activity, cryptographyManager, screen, username)
                        },
                        modifier = Modifier.padding(end = 8.dp)
                    ) {
                        Icon(
                            R.drawable.ic_fingerprint.drawableRes,
                            contentDescription = null,
                            tint = Color.White.copy(alpha = 0.5f)
                        )
                    }
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = AmiTextFieldColors
        )

        // Masked by PasswordVisualTransformation unless passwordVisible is true. The eye button
        // flips that state, and the icon and its description follow it. Done clears focus and
        // submits the same AMI credential as the main button.
        TextField(
            value = password,
            onValueChange = { screen.password.value = it },
            modifier = modifier,
            textStyle = TextStyle(fontSize = 16.xsp, fontWeight = FontWeight.Bold),
            label = {
                Text(
                    text = R.string.password.stringRes,
                    color = Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Bold,
                )
            },
            trailingIcon = {
                IconButton(
                    onClick = { screen.passwordVisible.value = !passwordVisible },
                    modifier = Modifier.padding(end = 8.dp)
                ) {
                    Icon(
                        if (passwordVisible) R.drawable.ic_eye_visible.drawableRes else R.drawable.ic_eye_visible_off.drawableRes,
                        contentDescription = if (passwordVisible) R.string.hide_password.stringRes else R.string.show_password.stringRes,
                        tint = Color.White.copy(alpha = 0.5f)
                    )
                }
            },
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                screen.onLogin(LoginCred.AMI(loginId = username, password = password))
            }),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = AmiTextFieldColors
        )

        // The switch row appears only when the device has biometrics but fingerprint login is not
        // offered, that is in create mode or when the status is anything but Enabled.
        if (!bioEnabled && bioAvailable) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = R.string.biometric_toggle_label.stringRes,
                    modifier = Modifier.padding(end = 8.dp),
                    style = M16_8()
                )
                // remember keeps the switch's own state, seeded once from the status: None starts
                // it on, while Disabled or Enabled starts it off. Later changes to
                // handler.biometricStatus made elsewhere do not move the switch.
                val (isChecked, onCheckedChange) = remember {
                    mutableStateOf(handler.biometricStatus == BiometricStatus.None)
                }
                // On sets the status to None and off sets Disabled. The switch never sets Enabled;
                // in this file only showEncrypt does.
                Switch(
                    checked = isChecked,
                    onCheckedChange = { checked ->
                        onCheckedChange(checked)
                        if (checked) {
                            handler.biometricStatus = BiometricStatus.None
                        } else {
                            handler.biometricStatus = BiometricStatus.Disabled
                        }
                    },
                    colors = AmiSwitchColors
                )
            }
        }

        // Hides the soft keyboard before submitting the typed credential; the title follows
        // isCreate.
        ComposeButton(
            button = DynamicButton(
                title = (if (screen.isCreate) R.string.create_button else R.string.login_button).stringRes,
                action = {
                    keyboard?.hide()
                    screen.onLogin(LoginCred.AMI(loginId = username, password = password))
                },
            ),
            modifier = Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .padding(horizontal = 16.dp)
        )

        // Password recovery is offered only in login mode and receives the username as currently
        // typed.
        if (!screen.isCreate) {
            Text(
                text = R.string.recover_password.stringRes,
                modifier = Modifier.clickable { screen.onClickResetPassword(username) },
                color = R.color.clickableLinkBlue.colorRes,
                fontSize = 16.xsp,
                letterSpacing = 0.3.xsp,
                textAlign = TextAlign.Center
            )
        }

        // Together with the spacers at the top and bottom, the four weight(1f) spacers split the
        // leftover height equally between the blocks.
        Spacer(Modifier.weight(1f))
        Text(
            text = R.string.or.stringRes,
            modifier = Modifier.padding(vertical = 20.dp),
            color = Color.White,
            fontSize = 16.xsp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.27.xsp,
            textAlign = TextAlign.Center
        )
        Text(
            text = (if (screen.isCreate) R.string.other_method_create_message else R.string.other_method_login_message).stringRes,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.White,
            fontSize = 14.xsp,
            letterSpacing = 0.27.xsp,
            textAlign = TextAlign.Center
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Both SSO widgets set the status to Disabled before calling screen.onLogin, which
            // overrides whatever the switch chose for this login.
            LoginSSOWidget(
                source = AccountSource.Google,
                isCreate = screen.isCreate,
                thumbnail = R.drawable.google.drawableRes,
                name = R.string.google_name.stringRes,
                backgroundColor = R.color.googleBlue.colorRes,
                thumbnailBackgroundColor = Color.White,
                onClick = {
                    handler.biometricStatus = BiometricStatus.Disabled
                    screen.onLogin(it)
                },
            )
            LoginSSOWidget(
                source = AccountSource.Facebook,
                isCreate = screen.isCreate,
                thumbnail = R.drawable.facebook.drawableRes,
                name = R.string.facebook_name.stringRes,
                backgroundColor = R.color.facebookBlue.colorRes,
                onClick = {
                    handler.biometricStatus = BiometricStatus.Disabled
                    screen.onLogin(it)
                }
            )
        }
        Spacer(Modifier.weight(1f))
        // Terms and privacy text is shown only when creating an account. AppConfig.appCompanyShort
        // is formatted into the string, and each link calls its handler method.
        if (screen.isCreate) {
            ClickableLinkText(
                text = R.string.createAccountTermsPrivacyPolicy.format(AppConfig.appCompanyShort),
                style = SpanStyle(fontSize = 12.xsp),
                links = listOf(
                    Link(
                        text = R.string.terms_of_service.stringRes,
                        style = SpanStyle(
                            fontSize = 12.xsp,
                            color = R.color.amiBlue.colorRes
                        ),
                        onClick = handler::onClickTerms
                    ),
                    Link(
                        text = R.string.privacy.stringRes,
                        style = SpanStyle(
                            fontSize = 12.xsp,
                            color = R.color.amiBlue.colorRes
                        ),
                        onClick = handler::onClickPrivacy
                    ),
                )
            )
        }
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Does nothing when no wrapper was read. On success, the decrypted password is written into the
 * field and an AMI login starts with the username captured at click time. Errors are ignored and
 * leave the form unchanged.
 */
private fun showDecrypt(
    ciphertextWrapper: CiphertextWrapper?,
    activity: FragmentActivity,
    cryptographyManager: CryptographyManager,
    screen: LoginScreen.LoginCreateScreen,
    username: String
) {
    ciphertextWrapper?.let { textWrapper ->
        showBiometricPromptForDecryption(
            activity = activity,
            cryptographyManager = cryptographyManager,
            ciphertextWrapper = textWrapper,
            onSuccess = {
                screen.password.value = it
                screen.onLogin(LoginCred.AMI(loginId = username, password = it))
            },
            onError = {}
        )
    }
}

/**
 * Encrypts screen.password.value as it stands when completion arrives, not the composed snapshot.
 * Success marks biometrics Enabled before exiting; failure exits without changing the status.
 */
private fun showEncrypt(
    activity: FragmentActivity,
    screen: LoginScreen.LoginCreateScreen,
    handler: LoginHandler
) {
    showBiometricPromptForEncryption(
        activity = activity,
        password = screen.password.value,
        onSuccess = {
            handler.biometricStatus = BiometricStatus.Enabled
            onLogin(handler)
        },
        onError = { onLogin(handler) }
    )
}

/**
 * Both completion branches end here, and it only calls handler.onExit.
 */
private fun onLogin(handler: LoginHandler) {
    handler.onExit()
}
