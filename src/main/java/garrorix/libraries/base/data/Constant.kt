/*
 * Gathers the fixed keys, limits, date formats and request codes that the library shares, all in
 * one object that is initialised on first access. Entries declared const are compile-time
 * constants copied into each caller. @JvmField entries are real static fields that Java can read
 * directly. The only logic here is NULL_STRING_CHECK and the am/pm symbol change applied to the
 * display date format. The three date formats are single shared instances, so no new formatter is
 * created for each use.
 */
package garrorix.libraries.base.data

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Contains constant values and suppliers.
 * No Application Config values should be included here, those
 * can be added to SharedPrefManager and set at runtime
 */
@SuppressLint("SimpleDateFormat")
object Constant {
    //////////////////
    // Dialog Tags
    //////////////////
    const val PROGRESS_DIALOG_TAG = "ProgressDialog"
    /**
     * Because const values are inlined at each use site, changing one takes effect only in code
     * that is recompiled.
     */
    const val SUCCESS_DIALOG_TAG = "SuccessDialog"

    //////////////////
    // Construction
    //////////////////
    @JvmField val LOCALE = Locale.US // locale is hardcoded to en-US
    /**
     * Expects month/day/four-digit year followed by a 24-hour time, with the digits in US locale.
     */
    @JvmField val INCOMING_DATE_FORMAT = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", LOCALE)
    /**
     * The 'T' is a literal separator, and Z writes the zone offset without a colon, for example
     * +0000.
     */
    @JvmField val OUTGOING_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", LOCALE)
    /**
     * Replaces the locale's AM/PM markers so that displayed times end in lowercase "am" or "pm",
     * for example "3:05 pm".
     */
    @JvmField val DISPLAY_DATE_FORMAT = SimpleDateFormat("h:mm a, M.d.yy", LOCALE).also { view ->
        val symbols = view.dateFormatSymbols
        // getDateFormatSymbols returns a copy, so the edited symbols have effect only after they
        // are set back on the format.
        symbols.amPmStrings = arrayOf("am", "pm")
        view.dateFormatSymbols = symbols
    }

    /**
     * Counts as blank any string made only of characters at or below a space, such as spaces, tabs
     * or newlines. For example, " \t" is blank but " a " is not.
     */
    fun NULL_STRING_CHECK(str: String?) = str == null || str.trim { it <= ' ' }.isEmpty()

    //////////////////
    // Static values
    //////////////////
    const val NULL_NUMBER = Int.MIN_VALUE + 1
    /**
     * Request codes need to stay distinct from each other so that permission and activity results
     * can be told apart.
     */
    const val REQUEST_CODE_LOCATION_PERMISSIONS = 2
    const val REQUEST_CODE_LOGGING = 3

    @JvmField val DEVICE_TYPES = listOf(1, 4)
    @JvmField val RESULTSPERPAGE = 40
    @JvmField val RESULTSPERPAGE_FULL = 300

    @JvmField val US_DOLLARS = "USD"
    @JvmField val CANADA_DOLLARS = "CAD"
    @JvmField val UK_POUNDS = "GBP"



    //////////////////
    // Sizes
    //////////////////
    @JvmField val MAX_VISIBLE_SUGGESTIONS = 3

    //////////////////
    // Wallet Values
    //////////////////
    @JvmField val MAX_WALLET_AMOUNT = 5000

    const val AUTO_RELOAD_BALANCE_THRESHOLD = 500

    //////////////////
    // Credit Card View Constraints
    //////////////////
    @JvmField val CC_NUMBER_MIN_LENGTH = 13
    @JvmField val CC_NUMBER_MAX_LENGTH = 16
    @JvmField val CC_CVC_MIN_LENGTH = 3
    @JvmField val CC_CVC_MAX_LENGTH = 4
    @JvmField val CC_EXPYEAR_LENGTH = 5
    @JvmField val CC_POSTAL_CODE_LENGTH = 8

    //////////////////
    // Notification Values
    //////////////////
    @JvmField val NOTIFICATION_STATUS_ACCEPTED = "ACCEPTED"

    @JvmField val NOTIFICATION_STATUS_CLEARED = "CLEARED"
    @JvmField val NOTIFICATION_STATUS_DISPLAYED = "DISPLAYED"
    @JvmField val NOTIFICATION_STATUS_IGNORED = "IGNORED"
    const val NOTIFICATION_SOURCE_GEO = "geofence"
    const val NOTIFICATION_SERVICE_GCM = "GCM"
    const val NOTIFICATION_SERVICE_APP_NAME = "BarLink"

    //////////////////
    // Dynamic links
    //////////////////
    @JvmField val DYNAMIC_LINK_KEY_REFER_FRIEND_SOURCE = "source"
    @JvmField val DYNAMIC_LINK_KEY_REFER_FRIEND_PROGRAM_ID = "programId"
    @JvmField val DYNAMIC_LINK_KEY_REFER_FRIEND_CODE = "referFriendCode"

    //////////////////
    // Settings
    //////////////////
    @JvmField val REFER_FRIEND_SOURCE_ACCOUNT_MENU = "Account Menu"
    @JvmField val PLAYER_PREF_KEY_AUTO_RELOAD_AMOUNT = "auto_reload_amount"
    @JvmField val PLAYER_PREF_KEY_AUTO_RELOAD_ENABLED = "auto_reload_enabled"
    @JvmField val PLAYER_PREF_KEY_AUTO_RELOAD_CURRENCY = "auto_reload_currency"
    @JvmField val PLAYER_PREF_KEY_THEME = "barlink_theme"

    //////////////////
    // Theme
    //////////////////
    @JvmField val THEME_DARK = "DarkMode"
    @JvmField val THEME_DEFAULT = "Default"

    //////////////////
    // Misc
    //////////////////
    @JvmField val CURRENT_TAB = "currentTab"
    /**
     * 30000 milliseconds is 30 seconds.
     */
    @JvmField val WEB_CALL_TIMEOUT_MS = 30000

    // Notifications
    const val STATE_CHECKED_IN = "checkedIn"

    // Data Service - Statically and Dynamically triggered service calls
    const val EXTRA_PARAMS = "com.bradanix.garrorix.data.service.extra.PARAMS"
    const val ACTION_REQUEST = "com.bradanix.garrorix.data.service.action.REQUEST"
    const val ACTION_UPDATE_STATE = "com.bradanix.garrorix.data.service.action.UPDATE_STATE"
    /** Data Service Call Response Extras **/
    const val KEY_RESPONSE = "response"
    /** Data Service State Update Extras **/
    const val KEY_SHOW_SPLASH = "showSplash"
    const val KEY_STATE = "state"

    /**
     * This value is nonzero, and startForeground rejects a notification ID of 0.
     */
    const val FOREGROUND_SERVICE_NOTIFICATION_ID = 1001
    const val SUPERFENCE_REQUEST_ID = "SUPERFENCE"
}
