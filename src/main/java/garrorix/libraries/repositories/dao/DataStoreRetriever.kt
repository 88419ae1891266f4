/*
 * Declares read access to stored app state: an auth-status StateFlow and a check-in Flow for
 * observers, typed stored objects that are null when absent (except user and permissionsAsked),
 * and key-based getters for primitives and strings. The keyed setters are declared here too, so
 * any holder of this read-only type can still write simple keyed values; DataStoreHandler makes
 * the typed properties writable.
 */
package garrorix.libraries.repositories.dao

import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.UserJson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface DataStoreRetriever {
    val authStatus : StateFlow<Boolean>

    fun getBoolean(key: String, defaultValue: Boolean) : Boolean

    val geocode : GeocodeJson?

    fun getInt(key: String, defaultValue: Int) : Int

    val checkIn : Flow<Int>

    val savedLoginCred : LoginCred?

    val user : UserJson

    val playerPreferences : PlayerPreferencesJson?

    fun getString(key: String) : String?
    fun getStrings(key: String) : List<String>

    val notificationPreferences: NotificationPreferencesJson?

    val checkedInLocation: LocationJson?

    val permissionsAsked: List<Permission>

    /**
     * Write counterparts of the keyed getters; setString accepts null, matching the nullable
     * result of getString.
     */
    fun setBoolean(key: String, value: Boolean)
    fun setString(key: String, value: String?)
    fun setStrings(key: String, values: List<String>)
    fun setInt(key: String, value: Int)
}
