/*
 * Declares the contract for guest-account sign-in and sign-up: credential login, SSO login,
 * registration and account linking, along with referral and install-referrer bookkeeping.
 * Suspending operations report their outcome through Completed, while properties expose session
 * state for callers to read. For SSO sign-up the types set an order: verifySSO yields the SSOData
 * that registerSSO accepts. Validation rules are published as a StateFlow so forms can react when
 * they change.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.AMI
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.SSOData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.installReferrer.BaseInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.InstallReferrerSource
import garrorix.libraries.repositories.data.json.AccountValidationRulesJson
import garrorix.libraries.repositories.data.json.CreateUserResponse
import garrorix.libraries.repositories.data.json.PlayerAuth

import com.bradanix.core_ui.repository.Completed

import kotlinx.coroutines.flow.StateFlow

interface GuestUserRepo {

    val loggedIn: Boolean
    val showGoogleAutoLogin: Boolean

    var accountClickSource: TabType?
    var referralDataPendingSuccessMessage: Boolean

    /**
     * The PlayerAuth inside Completed is nullable, so callers must handle a completed login that
     * carries no auth data.
     */
    suspend fun login(
        loginCred: AMI,
        fromTab: TabType
    ): Completed<PlayerAuth?>

    suspend fun loginSSO(
        loginCred: SSO,
        fromCreate: Boolean
    ): Completed<PlayerAuth?>

    suspend fun register(loginCred: AMI): Completed<CreateUserResponse?>


    suspend fun verifySSO(loginCred: SSO): Completed<SSOData?>

    val ssoData: SSOData?

    suspend fun registerSSO(
        ssoData: SSOData
    ): Completed<CreateUserResponse?>

    /**
     * playerAuth is nullable, so a link can be requested without an existing PlayerAuth in hand.
     */
    suspend fun linkSSO(
        loginCred: SSO,
        playerAuth: PlayerAuth?
    ): Completed<Unit>

    /**
     * The amount is an Int of cents, so 250 stands for 2.50 in the currency unit and no fractional
     * value is carried.
     */
    suspend fun getReferralAmountCents(): Completed<Int>

    fun sendOnBoardingEvent(installType: String)
    fun sendCreateAccountStartEvent(source: AccountSource)

    /**
     * As a StateFlow it always holds a current AccountValidationRulesJson, so a new collector gets
     * a value at once.
     */
    val validationRules: StateFlow<AccountValidationRulesJson>
    val savedLoginCred: LoginCred?

    fun setInstallReferrer(referrer: BaseInstallReferrer?, source: InstallReferrerSource)
    /**
     * Nullable, paired with installReferrerSource; setInstallReferrer takes both values in one
     * call.
     */
    val installReferrer: BaseInstallReferrer?
    val installReferrerSource: InstallReferrerSource?
    fun onSuccessInstallReferrer()
}
