/*
 * A Compose sign-in button for one third-party account source that runs that provider's
 * authorization on tap and passes the resulting credential to the caller. A tap sets a remembered
 * flag. The next composition clears the flag and calls AuthorizeSSO once. For Facebook,
 * AuthorizeSSO starts a LoginManager login asking for email and registers a callback on the same
 * CallbackManager; for Google, it launches a coroutine that calls GoogleSignInManager to sign in
 * or sign up. Failures show Toasts through the hosting activity, success builds a LoginCred.SSO
 * and calls onClick, and any other source does nothing.
 */
package com.bradanix.garrorix.login.compose

import android.widget.Toast
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.data.GoogleSignInManager
import com.bradanix.garrorix.util.data.getActivity
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.ui.xsp
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LoginSSOWidget(
    source: AccountSource,
    isCreate: Boolean,
    thumbnail: Painter,
    name: String,
    backgroundColor: Color,
    thumbnailBackgroundColor: Color? = null,
    onClick: (LoginCred.SSO) -> Unit
) {
    // Tied to this widget's composition, so a launched Google sign-in is cancelled if the button
    // leaves the screen.
    val scope = rememberCoroutineScope()
    var showAuth by remember { mutableStateOf(false) }

    // The flag is cleared before AuthorizeSSO runs, so one tap starts one authorization and the
    // following recomposition skips this branch.
    if (showAuth) {
        showAuth = false
        AuthorizeSSO(
            source = source,
            isCreate = isCreate,
            coroutineScope = scope,
            onClick = onClick
        )
    }
    Row(
        modifier = Modifier
            .height(36.dp)
            .width(156.dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(2.dp)
            )
            .clickable(onClick = { showAuth = true }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 36dp square matching the row height; the 1dp padding insets the thumbnail's
        // background, which falls back to the button color when no thumbnail color is given.
        Box(
            modifier = Modifier
                .size(36.dp)
                .padding(1.dp)
                .background(
                    color = thumbnailBackgroundColor ?: backgroundColor,
                    RoundedCornerShape(2.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = thumbnail,
                contentDescription = name,
                modifier = Modifier
                    .align(Alignment.Center),
            )
        }

        Text(
            text = name,
            modifier = Modifier.padding(start = 10.dp),
            color = Color.White,
            fontSize = 14.xsp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.xsp
        )
    }
}

@Composable
fun AuthorizeSSO(
    source: AccountSource,
    isCreate: Boolean,
    coroutineScope: CoroutineScope,
    onClick: (LoginCred.SSO) -> Unit
) {
    val context = LocalContext.current
    // True means the user cancelled, which stays silent; false shows the login_failed Toast.
    // Nothing is shown if the context has no activity.
    val onAbort: (Boolean) -> Unit = {
        context.getActivity()?.apply {
            if (!it) {
                Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }
    // The message is inserted into the error_label format string and shown as a long Toast.
    val onError: (String) -> Unit = {
        context.getActivity()?.apply {
            Toast.makeText(
                this,
                String.format(getString(R.string.error_label), it),
                Toast.LENGTH_LONG
            ).show()
        }
    }
    // Rebuilds the credential with this widget's source, keeping the provider's loginId and token.
    val onSuccess: (LoginCred.SSO) -> Unit = {
        onClick(LoginCred.SSO(source, it.loginId, it.token))
    }

    context.getActivity()?.apply {
        when (source) {
            AccountSource.Facebook -> {
                val callbackManager = CallbackManager.Factory.create()
                // LocalContext must implement ActivityResultRegistryOwner, or this cast throws.
                // The callback is registered on the same callbackManager that receives the login
                // result.
                LoginManager.getInstance().logIn(context as ActivityResultRegistryOwner, callbackManager, listOf("email"))
                LoginManager.getInstance().registerCallback(
                    callbackManager,
                    object : FacebookCallback<LoginResult> {
                        override fun onCancel() = onAbort(true)
                        override fun onError(error: FacebookException) {
                            // A null exception message becomes an empty string in the formatted
                            // error.
                            onError(error.message ?: "")
                        }

                        override fun onSuccess(result: LoginResult) {
                            onSuccess(
                                LoginCred.SSO(
                                    AccountSource.Facebook,
                                    result.accessToken.userId,
                                    result.accessToken.token
                                )
                            )
                        }
                    }
                )
            }

            AccountSource.Google -> {
                coroutineScope.launch {
                    val manager = GoogleSignInManager()
                    (if (!isCreate) {
                        manager.loginGoogleSignIn(context)
                    } else {
                        manager.createGoogleSignUp(context)
                    }).onFailureWith<BaseFailure<BaseError>> {
                        // Only BaseError.UserCancellation counts as a silent cancel; every other
                        // failure shows login_failed.
                        onAbort(it.error == BaseError.UserCancellation)
                    }.doSuccess {
                        // Only an SSO credential reaches onClick. A Passkey result shows the
                        // google_passkeys message, and any other credential type is treated as a
                        // failed login.
                        when (it) {
                            is LoginCred.SSO -> onSuccess(it)
                            is LoginCred.Passkey -> {
                                onError(getString(R.string.google_passkeys))
                            }

                            else -> onAbort(false)
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
