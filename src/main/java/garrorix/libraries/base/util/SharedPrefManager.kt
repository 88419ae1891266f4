/*
 * Stores app settings and cached model objects in the default shared preferences of the context
 * Applic returns. Model objects are turned into JSON with GsonCustom and stored as strings, each
 * under its own key. Typed getters and setters wrap the preference editor and write with apply.
 * getBoolean and getInt convert values stored as strings into their proper type on first read.
 * Player preferences are read and changed as single named entries inside one stored JSON object.
 */
package garrorix.libraries.base.util

import garrorix.libraries.base.data.json.DeviceJson
import garrorix.libraries.base.data.json.GeocodeJson
import garrorix.libraries.base.data.json.LocationJson
import garrorix.libraries.base.data.json.NotificationPreferencesJson
import garrorix.libraries.base.data.json.PlayerPreferencesJson
import garrorix.libraries.base.data.json.SSOUserJson
import garrorix.libraries.base.data.json.UserJson

import androidx.preference.PreferenceManager

import org.json.JSONArray
import org.json.JSONException

object SharedPrefManager {
    /**
     * Created once on first access to the object, so Applic must already hold a context by then.
     */
    private val sharedPref = PreferenceManager.getDefaultSharedPreferences(Applic.getContext())
    var user: UserJson? get() = getDataJson(UserJson::class.java, "user"); set(value) = setDataJson("user", value)
    val isAuthenticated get() = user?.isAuthenticated() == true
    var ssoUser: SSOUserJson? get() = getDataJson(SSOUserJson::class.java, "ssoUser"); set(value) = setDataJson("ssoUser", value)
    var checkedInLocation get() = getDataJson(LocationJson::class.java, "checkedInLocation"); set(value) = setDataJson("checkedInLocation", value)
    var geocode get() = getDataJson(GeocodeJson::class.java, "geocode"); set(value) = setDataJson("geocode", value)
    /**
     * Stored under the key "preferences", not under a key matching the property name.
     */
    var notificationPreferences: NotificationPreferencesJson? get() = getDataJson(NotificationPreferencesJson::class.java, "preferences"); set(value) = setDataJson("preferences", value)
    var playerPreferences: PlayerPreferencesJson? get() = getDataJson(PlayerPreferencesJson::class.java, "playerPreferences"); set(value) = setDataJson("playerPreferences", value)

    /**
     * When no currency is stored, "USD" is written back through the setter and returned, so later
     * reads find it stored.
     */
    var activeCurrency: String get() = getString("currency") ?: "USD".apply { activeCurrency = this }; set(value) = setString("currency", value)
    var albumsEnabled get() = getBoolean("albumsEnabled", true); set(value) = setBoolean("albumsEnabled", value)

    /**
     * Returns the value of the first entry whose name equals key; a missing object, list or entry,
     * or a null value, gives default.
     */
    fun getPlayerPreference(key: String, default: String?) = playerPreferences?.playerPreferences?.firstOrNull { it.name == key }?.value ?: default
    fun getPlayerPreference(key: String) = getPlayerPreference(key, null)

    /**
     * Reads the stored object, changes the value of the first entry named key and writes the whole
     * object back; it adds no entry, and when nothing is stored it writes null, which keeps the
     * key removed.
     */
    fun setPlayerPreference(key: String, value: String?) {
        playerPreferences = playerPreferences?.also { prefJson ->
            prefJson.playerPreferences?.firstOrNull { it.name == key }?.value = value
        }
    }

    var checkedInDevice: DeviceJson? get() = getDataJson(DeviceJson::class.java, "checkedInDevice"); set(value) = setDataJson("checkedInDevice", value)
    var geofenceLookupLocation get() = getDataJson(GeocodeJson::class.java, "lastGeofenceLookupGeocode"); set(value) = setDataJson("lastGeofenceLookupGeocode", value)

    /**
     * A missing key gives null without calling Gson.
     */
    private fun <T> getDataJson(type: Class<T>, key: String) = getString(key)?.let { GsonCustom.get().fromJson(it, type) }
    private fun <T> setDataJson(key: String, data: T?) = setString(key, data?.let { GsonCustom.get().toJson(data) })

    @Synchronized
    fun getString(key: String, fallback: String): String {
        return sharedPref.getString(key, fallback)!!
    }

    @Synchronized
    fun getString(key: String): String? {
        return sharedPref.getString(key, null)
    }

    /**
     * A null value removes the key, so it later reads back as missing.
     */
    fun setString(key: String, value: String?) {
        sharedPref.edit().also {
            if (value != null) it.putString(key, value)
            else it.remove(key)
        }.apply()
    }

    fun setBoolean(key: String, value: Boolean) {
        sharedPref.edit().putBoolean(key, value).apply()
    }

    /**
     * Only "true", ignoring case, parses to true; any other stored string becomes false.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return checkIsString(key)?.toBoolean()?.also { setBoolean(key, it) } ?: sharedPref.getBoolean(key, defaultValue) //A value stored as a string is parsed and stored back as a boolean
    }

    fun setInt(key: String, value: Int) {
        sharedPref.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        // A stored string that is not a number makes toInt throw NumberFormatException.
        return checkIsString(key)?.toInt()?.also { setInt(key, it) } ?: sharedPref.getInt(key, defaultValue) //A value stored as a string is parsed and stored back as an int
    }

    private fun checkIsString(key: String): String? {
        // Reads the whole map of stored values to learn the stored type of key.
        val obj = sharedPref.all[key]
        return if (obj is String) obj else null
    }

    fun setStringArrayPref(key: String, values: ArrayList<String>) {
        val editor = sharedPref.edit()
        val a = JSONArray()
        for (i in values.indices) {
            a.put(values[i])
        }
        // An empty list stores null for the key, so getStringArrayPref gives an empty list for it.
        if (values.isNotEmpty()) {
            editor.putString(key, a.toString())
        } else {
            editor.putString(key, null)
        }
        editor.apply()
    }

    fun getStringArrayPref(key: String): ArrayList<String> {
        val json = getString(key)
        val urls = ArrayList<String>()
        if (json != null) {
            // Malformed JSON is logged and gives an empty list, since the JSONArray constructor
            // throws before anything is added.
            try {
                val a = JSONArray(json)
                for (i in 0 until a.length()) {
                    val url = a.optString(i)
                    urls.add(url)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return urls
    }
}
