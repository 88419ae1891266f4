/*
 * Defines a key-value store over four abstract primitives, with typed read and write helpers built
 * on top of them. getValue and setValue route Boolean and Int through the typed getters. They keep
 * other values as strings, encoding non-primitive ones as JSON with myJson. Typed properties for
 * first install, last version and device id are keyed by SharedStoreKeys ids.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.storage.SharedStoreKeys
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

abstract class BaseDataStore {

    abstract fun getVersion(): String
    abstract fun getString(key: String): String?
    abstract fun getInt(key: String, default: Int): Int
    abstract fun getBoolean(key: String, default: Boolean = false): Boolean
    abstract fun setPrimitive(key: String, value: Any?)

    /**
     * A missing Boolean key falls back to the given default or false, and a missing Int key to the
     * default or -1. Other types decode the stored string as JSON, giving null when the key is
     * absent or when decoding throws.
     */
    inline fun <reified T> getValue(key: String, default: T? = null): T? {
        return if (T::class == Boolean::class) {
            getBoolean(key, if (default is Boolean) default else false) as T
        } else if (T::class == Int::class) {
            getInt(key, if (default is Int) default else -1) as T
        } else {
            val value = getString(key)
            if (value != null) {
                runCatching { myJson.decodeFromString<T>(value) }
                    .logException("decoding Json originalData:- $value").getOrNull()
            } else {
                null
            }
        }
    }

    /**
     * Strings, Ints, Booleans and null pass through unencoded and anything else becomes a JSON
     * string, so setPrimitive only receives those kinds.
     */
    inline fun <reified T> setValue(key: String, data: T) {
        val value = when (data) {
            is String?, is Int?, is Boolean? -> data
            else -> myJson.encodeToString(data)
        }
        setPrimitive(key, value)
    }

    open var isFirstInstall: Boolean
        get() = getBoolean(SharedStoreKeys.FirstInstall.id, true)
        set(value) = setPrimitive(SharedStoreKeys.FirstInstall.id, value)
    open var lastVersion: String?
        get() = getString(SharedStoreKeys.LastVersion.id)
        set(value) = setPrimitive(SharedStoreKeys.LastVersion.id, value)

    /**
     * Made once per instance; deviceUUID persists it only when no id is stored, so later calls
     * return the stored value.
     */
    private val newUUID = createUUID()
    fun getNewUUID(): String = newUUID
    open val deviceUUID: String
        get() = getString(SharedStoreKeys.DeviceUUID.id) ?: getNewUUID().also {
            setPrimitive(SharedStoreKeys.DeviceUUID.id, it)
        }
}
