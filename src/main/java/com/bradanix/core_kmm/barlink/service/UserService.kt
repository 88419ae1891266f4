/*
 * Declares the suspending account operations: profile and password changes, funds and
 * transactions, referrals, notification preferences, migration alerts and logout. Each returns a
 * Completed wrapper. Calls whose reply carries no value use Completed<Unit>, and single-value
 * replies use Completed<String> or Completed<Int>.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.MigrationAlertType
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.data.user.ReferralStatus
import com.bradanix.core_kmm.barlink.data.user.Referrals
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.shared.util.Completed

interface UserService {

    /**
     * This is the only member that takes an auth argument; the other members take no such
     * parameter.
     */
    suspend fun getUser(id: Int, auth: String): Completed<User>

    /**
     * Both arguments are nullable, as are those of updateUserPassword and checkPassword.
     */
    suspend fun updateUser(email: String?, username: String?): Completed<Unit>

    suspend fun updateUserPassword(current: String?, newPassword: String?): Completed<String>

    suspend fun checkPassword(email: String?, password: String?): Completed<PlayerAuth>

    suspend fun getPlayerFunds(): Completed<PlayerFunds>

    suspend fun resetPassword(userId:String) : Completed<Unit>

    suspend fun getSSOLinks(): Completed<List<AccountSource>>

    /**
     * page and resultsPerPage are passed as given. purchaseType is nullable, so a caller may leave
     * the purchase type unset.
     */
    suspend fun getTransactions(page: Int, resultsPerPage: Int, purchaseType:Transaction.Purchase.Type?): Completed<List<Transaction>>

    suspend fun resendValidation(): Completed<Unit>

    suspend fun checkPolicyStatus(): Completed<String>

    suspend fun deleteUser(): Completed<Unit>

    suspend fun getReferralCode(): Completed<String>

    suspend fun getReferrals(): Completed<Referrals>

    suspend fun getReferralAmountCents(): Completed<Int>

    suspend fun getReferralStatus(): Completed<ReferralStatus>

    /**
     * barcodeText is nullable, and the reply is returned as a single String.
     */
    suspend fun getReferralQRCodeBase64(barcodeText: String?): Completed<String>

    suspend fun logOut(): Completed<Unit>

    suspend fun fetchMigrationAlert(): Completed<List<MigrationAlertType>>


    suspend fun getNotificationPreferences(): Completed<NotificationPrefData>

    suspend fun updateNotificationPreferences(prefs: NotificationPrefData): Completed<Unit>

    suspend fun dismissMigrationAlert(type: MigrationAlertType?): Completed<Unit>
}
