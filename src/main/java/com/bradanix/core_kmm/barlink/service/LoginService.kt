/*
 * Declares the account operations and reports each outcome through Completed. It covers register
 * and login with LoginCred.AMI or LoginCred.SSO credentials, verifying SSO and linking it to an
 * existing PlayerAuth, password reset, and fetching the validation rules and the referral amount.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.user.AccountValidationRules
import com.bradanix.core_kmm.barlink.data.user.CreateUserResponse
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.SSOLinkData
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.shared.util.Completed

interface LoginService {
    /**
     * promoData defaults to null, but skipValidation after it has no default, so a caller who
     * omits promoData must pass skipValidation by name.
     */
    suspend fun register(
        loginCred: LoginCred.AMI,
        username: String?,
        promoData: NavAction.Promo? = null,
        skipValidation: Boolean
    ): Completed<CreateUserResponse>

    suspend fun registerSSO(
        loginCred: LoginCred.SSO,
        password: String?,
        promoData: NavAction.Promo? = null
    ): Completed<CreateUserResponse>

    suspend fun login(loginCred: LoginCred.AMI): Completed<PlayerAuth>

    suspend fun loginSSO(loginCred: LoginCred.SSO): Completed<PlayerAuth>

    suspend fun verifySSO(loginCred: LoginCred.SSO): Completed<SSOLinkData>

    suspend fun linkSSO(loginCred: LoginCred.SSO, playerAuth: PlayerAuth): Completed<Unit>

    suspend fun resetPassword(email: String?): Completed<Unit>

    suspend fun getValidationRules(): Completed<AccountValidationRules>

    suspend fun getReferralAmountCents(): Completed<Int>
}
