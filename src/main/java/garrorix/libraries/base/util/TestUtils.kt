/*
 * Test helpers that point Applic at a given context and seed SharedPrefManager's preferences
 * directly.
 */
package garrorix.libraries.base.util

import android.content.Context
import android.content.SharedPreferences

fun setApplicContext(context: Context) {
    Applic.mContext = context
}

fun putSharedPrefManager(context: Context, vararg keyvals: Pair<String, Any?>) {
    // The context is set first because sharedPref is built from it when SharedPrefManager is first
    // touched.
    setApplicContext(context)
    (SharedPrefManager.getPrivateProperty<SharedPrefManager, SharedPreferences>("sharedPref")!!).edit().apply {
        keyvals.forEach { pair ->
            when (pair.second) {
                is Int -> putInt(pair.first, pair.second as Int)
                is Long -> putLong(pair.first, pair.second as Long)
                is Boolean -> putBoolean(pair.first, pair.second as Boolean)
                else -> putString(pair.first, pair.second.toString())
            }
        }
        // commit writes synchronously, so the values are visible before the test goes on.
        commit()
    }
}
