/*
 * Runs Google sign-in through the Android Credential Manager and turns the result into a
 * Completed<LoginCred>. createFrom builds two Google ID requests with the same server client ID:
 * one limited to accounts already authorized for this app, and one that lists any account. The
 * returned flow makes these requests only when collected and emits exactly one value. The private
 * handleSignIn extension maps the credential the user picked to SSO, AMI or a BaseFailure.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.repositories.data.AMI
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.ui_components.R
import android.content.Context
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.toResource
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GoogleSignInManager {

    @Suppress("DEPRECATION")
    fun createGoogleSignIn(
        context: Context,
    ): Flow<Completed<LoginCred>> {

        // The manager and both requests are built up front, but nothing is requested until the
        // flow is collected, so each collection opens a new prompt.
        val credentialManager = CredentialManager.create(context)

        val signInWithGoogleOption = GetGoogleIdOption.Builder()
            .setServerClientId(context.getString(R.string.google_client_id))
            .setFilterByAuthorizedAccounts(true)
            .setAutoSelectEnabled(true)
            .build()

        val authorizedGoogle = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        // This option differs from the first only in turning off the authorized-account filter. It
        // lets a user who never signed in to this app pick any Google account.
        val signInWithGoogleOptionUnAuthorized = GetGoogleIdOption.Builder()
            .setServerClientId(context.getString(R.string.google_client_id))
            .setFilterByAuthorizedAccounts(false)
            .setAutoSelectEnabled(true)
            .build()

        val unAuthorizedGoogle = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOptionUnAuthorized)
            .build()

        return flow {
            // Try already authorized accounts first, then any account; a second failure counts as a cancellation.
            runCatching {
                credentialManager
                    .getCredential(context, authorizedGoogle)
                    .handleSignIn()
            }.getOrElse {
                // Any throwable from the first attempt leads here, including one thrown while
                // mapping the credential. For example, a failed createFrom on a Google ID token
                // sends the user to the unfiltered prompt.
                runCatching {
                    credentialManager
                        .getCredential(context, unAuthorizedGoogle)
                        .handleSignIn()
                }.getOrElse { BaseFailure(BaseError.UserCancellation) }
            }.let { data ->
                emit(data)
            }

        }

    }


    /**
     * Only reads this.credential, so the result depends on the credential's concrete type alone.
     */
    private fun GetCredentialResponse.handleSignIn(): Completed<LoginCred> {


        fun Credential.handleSuccess(): Completed<LoginCred> {
            return when (this) {
                is PublicKeyCredential -> {
                    // For a passkey, the same authentication response JSON is passed as both token
                    // and id.
                    SSO(
                        source = AccountSource.Google,
                        token = authenticationResponseJson,
                        id = authenticationResponseJson
                    ).toResource()
                }

                is PasswordCredential -> {
                    AMI(
                        id = id,
                        password = password
                    ).toResource()
                }

                is CustomCredential -> {
                    // Only the Google ID token type is accepted; any other custom type gives
                    // InvalidResponse rather than UserCancellation.
                    if (type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(data)
                        SSO(
                            source = AccountSource.Google,
                            token = googleIdTokenCredential.idToken,
                            id = googleIdTokenCredential.id
                        ).toResource()
                    } else {
                        // Catch any unrecognized custom credential type here.
                        BaseFailure(BaseError.InvalidResponse)
                    }
                }

                else -> {
                    // Catch any unrecognized credential type here.
                    BaseFailure(BaseError.UserCancellation)
                }
            }
        }

        return credential.handleSuccess()


    }

}
