/*
 * Pushes the current logEnabled value into LogConfig once, when the object is first accessed, and
 * again on each reConfigureLogging call.
 */
package garrorix.libraries.repositories.util

import com.bradanix.core_ui.util.LogConfig

object LogManagerImpl : LogManager {
    private fun configureLogging() {
        LogConfig.configure(LogManager.logEnabled)
    }

    init {
        configureLogging()
    }

    /**
     * Call this after any input to logEnabled changes, because nothing here tracks those inputs on
     * its own.
     */
    override fun reConfigureLogging() {
        configureLogging()
    }
}
