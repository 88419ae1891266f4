/*
 * Gates Android Log output behind logEnabled, which is set once at object initialization and can
 * be recomputed by reconfigureLogging. The d, e, i and w wrappers check the flag on every call, so
 * a change applies to the next log line.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.dao.DataStore
import android.util.Log
import kotlin.jvm.JvmStatic

object LogConfig {
    var logEnabled: Boolean
        private set

    init {
        // Only an IS_TEST property of exactly "true" or "false" parses; anything else, or no
        // property, counts as false.
        val isTest = System.getProperty("IS_TEST")?.toBooleanStrictOrNull().isTrue()
        logEnabled = isTest || !BarLinkEnvironment.isProduction || DataStore.getBoolean("logging", false)
    }

    /**
     * Drops the test-property check, so in production with the stored flag off this turns logging
     * off even during tests.
     */
    fun reconfigureLogging() {
        logEnabled = !BarLinkEnvironment.isProduction || DataStore.getBoolean("logging", false)
    }

    @JvmStatic
    fun d(tag: String?, message: String) {
        if (logEnabled) Log.d(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, e: Exception? = null) {
        if (logEnabled) Log.e(tag, message, e)
    }

    fun i(tag: String?, message: String) {
        if (logEnabled) Log.i(tag, message)
    }

    @JvmStatic
    fun w(tag: String?, message: String) {
        if (logEnabled) Log.w(tag, message)
    }
}
