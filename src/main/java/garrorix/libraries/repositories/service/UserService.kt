/*
 * Declares the account operations run against the server: profile fetch and update, and password
 * change, reset and check. It also covers SSO links, notification and player preferences, account
 * deletion, email validation, logout, referral data and paged transaction history. Every method
 * suspends and returns its result inside Completed rather than as a bare value.
 */
package garrorix.libraries.repositories.service

import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerAuth
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.ReferralStatusJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.json.UserReferStatus

import com.bradanix.core_ui.repository.Completed

import kotlinx.serialization.json.JsonObject

interface UserService {

    suspend fun getUser(id: Int, auth: String): Completed<UserJson>

    suspend fun updateUser(email: String, username: String): Completed<Unit>

    suspend fun updateUserPassword(current: String, p1: String): Completed<String>

    suspend fun getSSOLinks(): Completed<List<AccountSource>>

    suspend fun getNotificationPreferences(): Completed<NotificationPreferencesJson>

    suspend fun updateNotificationPreferences(prefs: NotificationPreferencesJson): Completed<Unit>

    suspend fun getPlayerPreferences(): Completed<PlayerPreferencesJson>

    /**
     * Unlike updateNotificationPreferences, this returns a PlayerPreferencesJson instead of Unit.
     */
    suspend fun updatePlayerPreferences(prefs: PlayerPreferencesJson): Completed<PlayerPreferencesJson>

    suspend fun deleteUser(): Completed<Unit>

    suspend fun resetPassword(userId: String): Completed<Unit>

    suspend fun resendEmailValidation(): Completed<Unit>

    suspend fun checkPassword(email: String, password: String) : Completed<PlayerAuth>

    suspend fun logOut(): Completed<Unit>

    suspend fun referFriendIsValid(): Completed<ReferralStatusJson>

    suspend fun getReferralCode(): Completed<String>

    suspend fun getReferralQRCodeBase64(barcodeText: String): Completed<String>

    suspend fun getReferralAmountCents(): Completed<Int>

    suspend fun getUserReferStatus(): Completed<UserReferStatus>

    /**
     * Results are paged by page number and page size; transactionType defaults to null, so callers
     * may leave it out.
     */
    suspend fun getTransactions(
        page: Int,
        resultsPerPage: Int,
        transactionType: Int? = null
    ): Completed<List<TransactionJson>>

    suspend fun checkPolicyStatus(): Completed<JsonObject>
}
