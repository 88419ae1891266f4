/*
 * Declares the guest-side account calls: fetching validation rules, logging in with AMI or SSO
 * credentials, verifying and linking SSO, registering either way and reading the referral amount
 * in cents.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.SSOData
import garrorix.libraries.repositories.data.installReferrer.BaseInstallReferrer
import garrorix.libraries.repositories.data.json.AccountValidationRulesJson
import garrorix.libraries.repositories.data.json.CreateUserResponse
import garrorix.libraries.repositories.data.json.PlayerAuth
import com.bradanix.core_ui.repository.Completed

interface GuestUserService {

    suspend fun getValidationRules(): Completed<AccountValidationRulesJson>

    suspend fun login(loginCred: AMI): Completed<PlayerAuth>

    suspend fun loginSSO(loginCred: SSO): Completed<PlayerAuth>

    suspend fun verifySSO(loginCred: SSO): Completed<SSOData>

    /**
     * Linking takes an existing PlayerAuth together with the SSO credentials and reports only
     * success or failure.
     */
    suspend fun linkSSO(loginCred: SSO, playerAuth: PlayerAuth): Completed<Unit>

    /**
     * promoData defaults to null, so callers may register without any install-referrer data.
     */
    suspend fun register(
        loginCred: AMI,
        username: String,
        country: String,
        promoData: BaseInstallReferrer? = null
    ): Completed<CreateUserResponse>

    suspend fun registerSSO(
        loginCred: SSO,
        password: String,
        country: String,
        promoData: BaseInstallReferrer? = null
    ): Completed<CreateUserResponse>

    suspend fun getReferralAmountCents(): Completed<Int>
}
