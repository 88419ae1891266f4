/*
 * Decides whether logging should be on and exposes a hook for applying that decision again;
 * logEnabled recomputes it on every read.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.dao.DataStore
import com.bradanix.core_ui.util.isTrue

interface LogManager {
    fun reConfigureLogging()

    companion object {
        val logEnabled: Boolean
            get() {
                // True when the IS_TEST system property parses strictly as true, when the
                // environment is not production, or when the stored logging flag is set, which
                // defaults to false.
                return System.getProperty("IS_TEST")
                    ?.toBooleanStrictOrNull()
                    .isTrue() ||
                        !BarLinkEnvironment.isProduction ||
                        DataStore.getBoolean("logging", false)
            }
    }
}
