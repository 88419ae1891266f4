package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.AccountValidationRules
import com.bradanix.core_kmm.barlink.data.user.CreateUserResponse
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.SSOLinkData
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for any login related info (other than secondary of whether user is/not signed in)
 */

interface LoginRepo {
  /**
   * holds the currently saved login cred on device
   */
  val savedLoginCred: LoginCred?

  /**
   * state flow of the password validation result on the account flow
   */
  val validationRules: StateFlow<AccountValidationRules>

  /**
   * the last LoginClickSource withi Login activity flow before the builder flow is presented
   */
  var clickSource: LoginClickSource

  /**
   * when false (android only scenario where oauth returns login creds for currently logged in google account),
   * don't automatically retry login
   */
  val showGoogleAutoLogin: Boolean

  /**
   * Both readable and writable through the interface, unlike most members here, which are
   * read-only. The interface gives no default, so the initial value and any persistence are left
   * to the implementation.
   */
  var biometricStatus: BiometricStatus

  /**
   * SSOLinkData that is stored in memory - NEVER STORED IN SHARE PREFS EXCEPT FOR REFERRAL CASE
   */
  val ssoData: SSOLinkData?

  /**
   * indicate whether we're expecting a referral error after the referral flow (game jam)
   * true - is from sso registration
   * false - is from regular registration
   */
  var referralDataPendingSuccessMessage: Boolean

  /**
   * login function that takes in a [LoginCred] object and logs in user
   *
   * @param fromCreate boolean to determine if login was called from create account function
   *
   * @return [PlayerAuth] once login was successful
   *
   * @return Completed.Failure [AppError] [TryAgain] if something not found or something went wrong
   */
  suspend fun login(loginCred: LoginCred, fromCreate: Boolean): Completed<PlayerAuth>

  /**
   * function to send event for create account started
   */
  fun sendCreateAccountStartEvent(source: AccountSource)

  /**
   * verifies SSO logic of what data was retrieved from analytics
   */
  suspend fun verifySSO(loginCred: LoginCred.SSO ): Completed<SSOLinkData>

  /**
   * function to send a request to make a new user account
   */
  suspend fun register(loginCred: LoginCred.AMI): Completed<CreateUserResponse>

  /**
   * function to link SSO with user registration
   */
  suspend fun registerSSO(ssoData: SSOLinkData): Completed<CreateUserResponse>

  /**
   * function to link SSO with player account
   */
  suspend fun linkSSO(loginCred: LoginCred.SSO, playerAuth: PlayerAuth): Completed<Unit>

  /**
   * function to send a request to reset an account's password
   */
  suspend fun resetPassword(email: String): Completed<Unit>

  /**
   * function to get reward amount for referral caes
   */
  suspend fun getReferralAmountCents(): Completed<Int>
}
