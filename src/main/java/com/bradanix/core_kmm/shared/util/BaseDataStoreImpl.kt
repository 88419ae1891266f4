/*
 * Backs BaseDataStore with the app's default SharedPreferences, opened with a Context injected by
 * Koin. The object builds its preferences when first touched, so Koin must already provide a
 * Context by then. Each write opens its own editor and applies it asynchronously.
 */
package com.bradanix.core_kmm.shared.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object BaseDataStoreImpl : BaseDataStore(), KoinComponent {
    internal val context: Context by inject()
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    override fun getInt(key: String, default: Int): Int = sharedPreferences.getInt(key, default)

    override fun getString(key: String): String? = sharedPreferences.getString(key, null)

    override fun getBoolean(key: String, default: Boolean): Boolean =
        sharedPreferences.getBoolean(key, default)

    /**
     * Null removes the key; a value of any other type hits the else branch, yields null and is
     * skipped by the safe call, so nothing is written.
     */
    override fun setPrimitive(key: String, value: Any?) {
        when (value) {
            is String -> sharedPreferences.edit().putString(key, value)
            null -> sharedPreferences.edit().remove(key)
            is Int -> sharedPreferences.edit().putInt(key, value)
            is Boolean -> sharedPreferences.edit().putBoolean(key, value)
            else -> null
        }
            ?.apply()
    }

    override fun getVersion(): String {
        val packageInfo =  context.packageManager.getPackageInfo(context.packageName, 0)
        // With versionName 2.1 and versionCode 40 this returns 2.1.40; a null name gives .40.
        return (packageInfo.versionName ?: "") + "." + packageInfo.versionCode.toLong()
    }
}
