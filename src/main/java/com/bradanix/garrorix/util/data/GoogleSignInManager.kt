/*
 * Obtains a Google sign-in credential through the Android Credential Manager and turns it into a
 * LoginCred wrapped in Completed. loginGoogleSignIn and createGoogleSignUp each build a
 * GetGoogleIdOption with the server client id from resources, and hand the request to sendRequest.
 * The two differ only in whether the picker is limited to accounts already authorized for the app.
 * sendRequest creates a CredentialManager, awaits getCredential and passes the response to
 * handleSignIn, which maps the credential subtype to a LoginCred or a failure. The class keeps no
 * state, so calls may come in any order.
 */
package com.bradanix.garrorix.util.data

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.toResource
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns every outcome as a Completed value; only coroutine cancellation is rethrown to the caller.
 */
class GoogleSignInManager {

    private suspend fun sendRequest(
        context: Context,
        request: GetCredentialRequest
    ): Completed<LoginCred> {
        // The same context creates the manager and is passed to getCredential, which shows the
        // picker.
        val credentialManager = CredentialManager.create(context)
        try {
            val result = credentialManager.getCredential(
                request = request,
                context = context,
            )
            return handleSignIn(result)
        } catch (e: CancellationException) {
            // Rethrowing here, before the broad Throwable catch, stops a cancelled coroutine from
            // being turned into a BaseFailure, so cancellation still reaches the caller.
            throw e
        } catch (e: Throwable) {
            // NoCredentialException becomes ConfigError and a user-dismissed picker becomes
            // UserCancellation. Every other failure, including any exception thrown while parsing
            // the credential in handleSignIn, is reported as InvalidResponse.
            return when (e) {
                is NoCredentialException -> BaseFailure(BaseError.ConfigError)
                is GetCredentialCancellationException -> BaseFailure(BaseError.UserCancellation)
                else -> BaseFailure(BaseError.InvalidResponse)
            }
        }
    }

    /**
     * With filtering on, only accounts that have already granted this app access are offered. If
     * there are none, getCredential throws NoCredentialException, which sendRequest reports as
     * ConfigError.
     */
    suspend fun loginGoogleSignIn(context: Context): Completed<LoginCred> {
        val googleIdOption = GetGoogleIdOption.Builder()
            .setServerClientId(context.getString(R.string.google_client_id))
            .setFilterByAuthorizedAccounts(true)
            .setAutoSelectEnabled(false)
            .build()
        return sendRequest(
            context,
            GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
        )
    }

    /**
     * Same request as loginGoogleSignIn except that every Google account on the device is offered,
     * so a new account can be picked. Auto-select stays off in both methods.
     */
    suspend fun createGoogleSignUp(context: Context): Completed<LoginCred> {
        val googleIdOption = GetGoogleIdOption.Builder()
            .setServerClientId(context.getString(R.string.google_client_id))
            .setFilterByAuthorizedAccounts(false)
            .setAutoSelectEnabled(false)
            .build()
        return sendRequest(
            context,
            GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
        )
    }

    /**
     * PublicKeyCredential and a Google ID token CustomCredential both become LoginCred.SSO tagged
     * AccountSource.Google. PasswordCredential becomes LoginCred.AMI built from its id and
     * password.
     */
    private fun handleSignIn(result: GetCredentialResponse): Completed<LoginCred> {
        val credential = result.credential
        when (credential) {
            is PublicKeyCredential -> {
                return LoginCred.SSO(
                    AccountSource.Google,
                    credential.authenticationResponseJson,
                    credential.authenticationResponseJson
                ).toResource()
            }

            is PasswordCredential -> {
                return LoginCred.AMI(credential.id, credential.password).toResource()
            }

            is CustomCredential -> {
                return if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    // createFrom parses the credential's data bundle. A parse failure propagates
                    // to sendRequest and ends as InvalidResponse.
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    // For the ID token case, SSO receives the account id followed by the ID token
                    // string.
                    val id = googleIdTokenCredential.id
                    val token = googleIdTokenCredential.idToken
                    LoginCred.SSO(AccountSource.Google, id, token).toResource()
                } else {
                    // Catch any unrecognized custom credential type here.
                    BaseFailure(BaseError.InvalidResponse)
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                return BaseFailure(BaseError.UserCancellation)
            }
        }
    }
}
