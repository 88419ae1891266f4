/*
 * Holds app-wide settings: a fixed version name, plus log, menu and App Center key fields that are
 * plain vars and can be reassigned at runtime.
 */
package garrorix.libraries.base.data

import garrorix.libraries.base.BuildConfig

object Config {
    const val VERSION_NAME = "4.1.1"

    /** Logs Configurations */
    @JvmField var LOGS_MAX_NUM_OF_FILES = 10

    /** UI Configurations */
    @JvmField var HORIZONTAL_MENU_MAX_ITEMS = 10

    /** App Center Config Identifiers */
    @JvmField var APP_CENTER_KEY = "APP_CENTER_KEY_PLACEHOLDER"
    @JvmField var NSM_APP_CENTER_KEY = "NSM_APP_CENTER_KEY_PLACEHOLDER"

    @JvmField val FULL_VERSION_NAME = "$VERSION_NAME.${BuildConfig.VERSION_CODE}"
}
