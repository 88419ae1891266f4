/*
 * Declares the contract for the user's account state and actions. It exposes the current user as a
 * nullable StateFlow, a forceLogout SharedFlow, referral and notification-preference flows, and
 * suspend calls for passwords, funds, transactions, referrals, notification preferences, migration
 * alerts and deletion. Most calls return Completed wrapping their payload, so callers inspect that
 * result for the outcome.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.MigrationAlertType
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.data.user.ReferralAction
import com.bradanix.core_kmm.barlink.data.user.ReferralStatus
import com.bradanix.core_kmm.barlink.data.user.Referrals
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface UserRepo {
    /**
     * Nullable, so every observer must handle the state in which no user is held.
     */
    val user: StateFlow<User?>
    /**
     * A SharedFlow of Int values, kept apart from the user StateFlow so forced sign-out can be
     * observed on its own.
     */
    val forceLogout: SharedFlow<Int>
    suspend fun loadUser(playerAuth: PlayerAuth)
    suspend fun updateUserPassword(current: String, new: String): Completed<String>
    suspend fun resetPassword(userId: String): Completed<Unit>
    suspend fun checkPassword(password: String): Completed<Unit>
    suspend fun getPlayerFunds(): Completed<PlayerFunds>
    suspend fun checkPolicyStatus(): Completed<String>
    suspend fun logOut(): Completed<Unit>
    suspend fun resendValidation(): Completed<Unit>
    /**
     * Overload taking no PlayerAuth, unlike the loadUser above that receives it explicitly.
     */
    suspend fun loadUser()
    /**
     * Paged listing: when omitted, resultsPerPage is 40 and purchaseType is null.
     */
    suspend fun getTransactions(page: Int, resultsPerPage: Int = 40, purchaseType: Transaction.Purchase.Type? = null): Completed<List<Transaction>>
    suspend fun deleteUser(): Completed<Unit>
    /**
     * Unlike logOut, this is neither suspend nor returns Completed, so it can be called outside a
     * coroutine.
     */
    fun onLogOut()
    /**
     * Mutable flag that any holder of the repository can read and set.
     */
    var referralDataPendingSuccessMessage: Boolean
    fun onReferralAction(action: ReferralAction)
    suspend fun getReferralStatus(): Completed<ReferralStatus>
    val referralAmount: StateFlow<Int>
    suspend fun getReferralAmountCents(): Completed<Int>
    suspend fun getReferralUrl(): Completed<String>
    suspend fun getReferralQRCodeBase64(): Completed<String>
    suspend fun getReferrals(): Completed<Referrals>
    suspend fun loadNotificationPreferences(): Completed<Unit>
    suspend fun updateNotificationPreferences(prefs: NotificationPrefData): Completed<Unit>
    val notificationPrefs: StateFlow<NotificationPrefData>
    /**
     * Completed wraps a nullable list, so a successful result may carry null as well as an empty
     * list.
     */
    suspend fun fetchMigrationAlert(): Completed<List<MigrationAlertType>?>
    suspend fun dismissMigrationAlert(type: MigrationAlertType): Completed<Unit>
    suspend fun updateUser(email: String, username: String): Completed<Unit>
    suspend fun resendEmailValidation(): Completed<Unit>
}
