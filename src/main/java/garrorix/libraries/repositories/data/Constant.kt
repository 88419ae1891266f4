/*
 * Collects app-wide limits, field lengths, request codes and notification status strings as
 * compile-time constants, plus a full version string built at runtime.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.BuildConfig

object Constant {
    const val RESULTSPERPAGE = 40
    const val RESULTSPERPAGE_FULL = 300
    /**
     * 30000 milliseconds is 30 seconds.
     */
    const val WEB_CALL_TIMEOUT_MS = 30000
    const val MAX_WALLET_AMOUNT = 5000
    const val MAX_VISIBLE_SUGGESTIONS = 3
    const val KEY_RAW_RESPONSE = "response"
    const val HORIZONTAL_MENU_MAX_ITEMS = 10
    const val VERTICAL_MENU_MAX_ITEMS = 5
    /**
     * Equals Int.MIN_VALUE + 1, i.e. -2147483647.
     */
    const val NULL_NUMBER = Int.MIN_VALUE + 1

    const val VERSION_NAME = "4.15.2"
    /**
     * Appends the build's version code to the version name, giving 4.15.2 followed by a dot and
     * the code.
     */
    val FULL_VERSION_NAME = "$VERSION_NAME.${BuildConfig.VERSION_CODE}"
    const val CC_CVC_MIN_LENGTH = 3
    const val CC_CVC_MAX_LENGTH = 4
    const val CC_POSTAL_CODE_LENGTH = 8
    const val CC_NUMBER_MIN_LENGTH = 13
    const val CC_NUMBER_MAX_LENGTH = 16
    const val CC_EXPYEAR_LENGTH = 5

    const val REQUEST_CODE_LOCATION = 4
    const val NOTIFICATION_STATUS_DISPLAYED = "DISPLAYED"
    const val NOTIFICATION_STATUS_CLEARED = "CLEARED"
    const val NOTIFICATION_STATUS_ACCEPTED = "ACCEPTED"
    const val NOTIFICATION_STATUS_IGNORED = "IGNORED"
}
