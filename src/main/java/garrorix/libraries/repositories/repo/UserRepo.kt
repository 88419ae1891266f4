/*
 * Declares the user account contract: profile and password changes, deletion, logout, referrals,
 * theme, transactions and notification and player preferences. Most operations suspend and return
 * their outcome wrapped in Completed. The current user and preference state are exposed as
 * StateFlows, which always hold a value.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.ReferralAction
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.ReferralStatusJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.json.UserReferStatus
import android.graphics.Bitmap
import androidx.paging.PagingData
import com.bradanix.core_ui.repository.Completed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject

interface UserRepo {

    /**
     * Paged transaction history for the AndroidX Paging library, whose collectors receive
     * successive PagingData snapshots.
     */
    val transactions: Flow<PagingData<TransactionJson>>

    /**
     * As a StateFlow it always has a current value, so callers can read user.value without
     * collecting.
     */
    val user: StateFlow<UserJson>

    suspend fun updateUser(email: String, username: String): Completed<Unit>
    suspend fun updateUserPassword(current: String, newPassword: String): Completed<String>
    suspend fun resetPassword(userId: String): Completed<Unit>
    suspend fun checkPassword(password: String): Completed<Unit>
    suspend fun checkPolicyStatus(): Completed<JsonObject>
    suspend fun deleteUser(): Completed<Unit>
    suspend fun loadUser()

    suspend fun getTheme(isNightModeActive: Boolean): Theme

    /**
     * Not suspending, so implementations must answer synchronously.
     */
    fun isNewWalletAndAck(currency: String): Boolean
    suspend fun resendEmailValidation(): Completed<Unit>

    /**
     * Implementations cannot change an interface default, so a call without a reason always passes
     * LogOutReason.User.
     */
    suspend fun logOut(logOutReason: LogOutReason = LogOutReason.User): Completed<Unit>


    /**
     * Declared var, so every implementation must supply both a getter and a setter.
     */
    var referralDataPendingSuccessMessage: Boolean

    fun onReferralAction(action: ReferralAction)

    suspend fun getReferralUrl(): Completed<String>

    suspend fun getReferralQRCode(): Completed<Bitmap>

    suspend fun getReferralAmountCents(): Completed<Int>

    suspend fun getUserReferStatus(): Completed<UserReferStatus>

    suspend fun referFriendsIsValid(): Completed<ReferralStatusJson>

    suspend fun loadNotificationPreferences(): Completed<Unit>

    suspend fun loadPlayerPreferences(): Completed<Unit>

    val notificationPrefs: StateFlow<NotificationPreferencesJson>
    val playerPrefs: StateFlow<PlayerPreferencesJson>

    suspend fun updateNotificationPreferences(prefs: NotificationPreferencesJson): Completed<Unit>

    /**
     * Takes only the keys to change, each with a String value, and returns a whole
     * PlayerPreferencesJson.
     */
    suspend fun updatePlayerPreferences(prefs: Map<PlayerPreferencesJson.Keys, String>): Completed<PlayerPreferencesJson>
}
