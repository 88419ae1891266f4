/*
 * Persists app state (user, checked-in location, geocode, two preference objects, asked
 * permissions and the last login) as JSON strings in the default SharedPreferences, and keeps each
 * object in a field whose first value is decoded from its key. Setters compare the new value with
 * that field and act only when it differs: they launch a background write on an IO scope, replace
 * the field, and for the user and check-in also push into a StateFlow. The int and boolean getters
 * recover from values stored as strings by parsing them and rewriting them in the typed form.
 * DataStoreHandlerImpl exposes the private setters as read-write properties, delegating every
 * member to DataStore.
 */
package garrorix.libraries.repositories.dao

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.myJson

import androidx.preference.PreferenceManager

import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.lazyPub
import garrorix.libraries.base.util.lazyVar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

object DataStore : DataStoreRetriever {

    /**
     * SupervisorJob keeps one failed background write from cancelling the scope, so later writes
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Lazy, so Applic.context is read only on the first preference access.
     */
    private val sharedPref by lazy { PreferenceManager.getDefaultSharedPreferences(Applic.context) }


    // Data Setups and functions //
    private inline fun <reified T> getDataJson(key: String): T? = getString(key)?.let { myJson.decodeFromString<T>(it) }
    /**
     * A null value reaches setString as null, which removes the key instead of storing a JSON
     * null.
     */
    private inline fun <reified T> setDataJson(key: String, data: T) { setString(key, data?.let { myJson.encodeToString<T>(it) }) }
    // Persists the new value in the background when it differs from the current one
    private inline fun <reified T> compareUpdate(current: T, o: T, key: String): Boolean = (current != o).also { if (it) scope.launch { setDataJson(key, o) } }

    private var _user: UserJson by lazyVar { getDataJson<UserJson>("user") ?: UserJson() }
    /**
     * The launched write carries the new value itself, so replacing the field right after does not
     * race it. authStatus emits only when the user really changed.
     */
    private fun setUser(value: UserJson) { if (compareUpdate(_user, value, "user")) { _user = value; _authStatus.value = value.isAuthenticated.isTrue() }}
    override val user: UserJson get() = _user
    /**
     * Seeded from the stored user on first access. Later updates come only through setUser.
     */
    private val _authStatus by lazyPub { MutableStateFlow(user.isAuthenticated) }
    override val authStatus: StateFlow<Boolean> get() = _authStatus.asStateFlow()

    private var _checkedInLocation: LocationJson? by lazyVar { getDataJson<LocationJson>("checkedInLocation") }
    /**
     * Observers of checkIn get the location id, or Constant.NULL_NUMBER once the location is
     * cleared.
     */
    private fun setCheckedInLocation(value: LocationJson?) { if (compareUpdate(_checkedInLocation, value, "checkedInLocation")) { _checkedInLocation = value; _checkIn.value = _checkedInLocation?.id ?: Constant.NULL_NUMBER } }
    override val checkedInLocation: LocationJson? get() = _checkedInLocation
    /**
     * Starts with the same id-or-NULL_NUMBER rule as setCheckedInLocation, so the first value
     * matches what a later set would produce.
     */
    private val _checkIn by lazyPub { MutableStateFlow(_checkedInLocation?.id ?: Constant.NULL_NUMBER) }
    override val checkIn: StateFlow<Int> get() = _checkIn.asStateFlow()

    private var _geocode: GeocodeJson? by lazyVar { getDataJson<GeocodeJson>("geocode") }
    private fun setGeocode(value: GeocodeJson?) { if (compareUpdate(_geocode, value, "geocode")) _geocode = value }
    override val geocode: GeocodeJson? get() = _geocode

    /**
     * Stored under "preferences", not the property name. Changing the key would orphan existing
     * data.
     */
    private var _notificationPreferences: NotificationPreferencesJson? by lazyVar { getDataJson<NotificationPreferencesJson>("preferences") }
    private fun getNotificationPreferencesJson(): NotificationPreferencesJson? = _notificationPreferences
    private fun setNotificationPreferences(value: NotificationPreferencesJson?) { if (compareUpdate(_notificationPreferences, value, "preferences")) _notificationPreferences = value }
    override val notificationPreferences: NotificationPreferencesJson? get() = getNotificationPreferencesJson()

    private var _playerPreferences: PlayerPreferencesJson? by lazyVar { getDataJson<PlayerPreferencesJson>("playerPreferences") }
    private fun getPlayerPreferencesJson(): PlayerPreferencesJson? = _playerPreferences
    private fun setPlayerPreferences(value: PlayerPreferencesJson?) { if (compareUpdate(_playerPreferences, value, "playerPreferences")) _playerPreferences = value }
    override val playerPreferences: PlayerPreferencesJson? get() = getPlayerPreferencesJson()

    /**
     * Each read decodes the stored list afresh. Entries that match neither a Permission id nor
     * LOCATION's ordinal are dropped.
     */
    override val permissionsAsked: List<Permission> get() {
        var migrated = false
        val list = getStrings("permissionsAsked").mapNotNull {
            var p = Permission.getFromId(it)
            // Older entries stored the ordinal of LOCATION instead of its id
            if (p == null) {
                p = it.toIntOrNull()?.takeIf { it == Permission.LOCATION.ordinal }?.let { Permission.LOCATION }
                migrated = migrated || p != null
            }
            return@mapNotNull p
        }
        // Rewrites the list as ids so later reads need no migration. Any dropped entries are then
        // gone from storage too.
        if (migrated) setPermissionsAsked(list)
        return list
    }
    private fun setPermissionsAsked(value: List<Permission>) = setStrings("permissionsAsked", value.map { it.id })

    /**
     * Only this getter is synchronized. The other accessors are not.
     */
    @Synchronized
    override fun getString(key: String): String? = sharedPref.getString(key, null)

    /**
     * Passing null removes the key, which is how the JSON setters clear an object.
     */
    override fun setString(key: String, value: String?) = sharedPref.edit().also { if (value != null) it.putString(key, value) else it.remove(key) }.apply()

    override fun setBoolean(key: String, value: Boolean) = sharedPref.edit().putBoolean(key, value).apply()

    /**
     * If the key holds a string, SharedPreferences.getBoolean throws, and the fallback parses it.
     * For example, a stored "true" returns true and is rewritten as a real boolean. Any other
     * string parses to false and is also rewritten. A missing string yields defaultValue.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = runCatching { sharedPref.getBoolean(key, defaultValue) }.fold(
        { it }, { getString(key)?.toBoolean().also { v -> v?.let { setBoolean(key, it) } } ?: defaultValue }
    )

    override fun setInt(key: String, value: Int) = sharedPref.edit().putInt(key, value).apply()

    /**
     * Same recovery as getBoolean. A stored "12" returns 12 and is rewritten as an int. A
     * non-numeric string returns defaultValue and is left unchanged.
     */
    override fun getInt(key: String, defaultValue: Int): Int = runCatching { sharedPref.getInt(key, defaultValue) }.fold(
        { it }, { getString(key)?.toIntOrNull()?.also { v -> setInt(key, v) } ?: defaultValue }
    )

    /**
     * An empty list is written as a null string, which SharedPreferences treats as removing the
     * key. getStrings then reads it back as an empty list.
     */
    override fun setStrings(key: String, values: List<String>) = sharedPref.edit().putString(key, values.takeIf { it.isNotEmpty() }?.let { myJson.encodeToString(it) }).apply()

    /**
     * A missing key gives an empty list. A present key must hold a JSON string array, or decoding
     * throws.
     */
    override fun getStrings(key: String): List<String> = getString(key)?.let {
        myJson.decodeFromString<List<String>>(it)
    } ?: listOf()

    override val savedLoginCred: LoginCred? get() {
        return getDataJson<LoginCred?>("lastLogin")
    }
    /**
     * A null credential removes "lastLogin" through setString.
     */
    private fun setSavedLoginCred(value: LoginCred?) = value?.let { myJson.encodeToString(it) }.let { setString("lastLogin", it) }

    /**
     * Gives other code write access to DataStore's private setters. Every member forwards to
     * DataStore, so the change checks and background writes still apply.
     */
    object DataStoreHandlerImpl : DataStoreHandler {

        /**
         * Read once when this object initialises, which forces DataStore's lazy flows, and so the
         * stored user and location, to load at that point.
         */
        private val authStatusFlow: StateFlow<Boolean> = DataStore.authStatus
        private val checkInFlow: StateFlow<Int> = DataStore.checkIn

        override var user: UserJson
            get() = DataStore.user
            set(value) = DataStore.setUser(value)

        override var checkedInLocation: LocationJson?
            get() = DataStore.checkedInLocation
            set(value) = DataStore.setCheckedInLocation(value)

        override var geocode: GeocodeJson?
            get() = DataStore.geocode
            set(value) = DataStore.setGeocode(value)

        override var notificationPreferences: NotificationPreferencesJson?
            get() = DataStore.notificationPreferences
            set(value) = DataStore.setNotificationPreferences(value)

        override var playerPreferences: PlayerPreferencesJson?
            get() = DataStore.playerPreferences
            set(value) = DataStore.setPlayerPreferences(value)

        override var permissionsAsked: List<Permission>
            get() = DataStore.permissionsAsked
            set(value) = DataStore.setPermissionsAsked(value)

        override var savedLoginCred: LoginCred?
            get() = DataStore.savedLoginCred
            set(value) = DataStore.setSavedLoginCred(value)

        override fun getString(key: String): String? = DataStore.getString(key)
        override fun setString(key: String, value: String?) = DataStore.setString(key, value)

        override fun getBoolean(key: String, defaultValue: Boolean): Boolean = DataStore.getBoolean(key, defaultValue)
        override fun setBoolean(key: String, value: Boolean) = DataStore.setBoolean(key, value)

        override fun getInt(key: String, defaultValue: Int): Int = DataStore.getInt(key, defaultValue)
        override fun setInt(key: String, value: Int) = DataStore.setInt(key, value)

        override fun getStrings(key: String): List<String> = DataStore.getStrings(key)
        override fun setStrings(key: String, values: List<String>) = DataStore.setStrings(key, values)

        override val authStatus: StateFlow<Boolean> get() = authStatusFlow
        override val checkIn: StateFlow<Int> get() = checkInFlow

    }

}
