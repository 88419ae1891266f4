/*
 * Gathers string key constants in one object, split under comment headers into general, Braintree,
 * testing, rate and Venmo groups. The constants hold no logic or state, and callers refer to a
 * stored value by constant name instead of repeating the literal text.
 */
package garrorix.libraries.base.util

/**
 * Silences the inspection that suggests narrowing member visibility, since these constants are
 * meant to be read from outside the object.
 */
@Suppress("MemberVisibilityCanBePrivate")
object SharedPrefKeys {
    // General //
    const val NOTIFICATION_PREFERENCES = "preferences"
    /**
     * Each value must stay distinct from every other key here, because two constants sharing one
     * string would read and write the same stored entry.
     */
    const val USER = "user"
    const val SSO_USER = "ssoUser"
    const val CHECKED_IN_LOCATION = "checkedInLocation"
    const val CHECKED_IN_DEVICE = "checkedInDevice"
    const val CURRENCY = "currency"
    const val LOGGING = "logging"
    /**
     * Editing a string renames the stored entry, so values saved under the old text are no longer
     * found; as a const val it is also inlined into callers at compile time.
     */
    const val VERSION = "version"
    const val LOCATION_PERMISSION_ASKED = "locationPermissionAsked"
    const val SENT_VALIDATION_EMAIL = "sentValidationEmail"
    const val REFER_FRIEND_PROGRAM_ID = "referFriendProgramId"
    const val REFER_FRIEND_CODE = "referFriendCode"
    const val REFER_FRIEND_SOURCE = "referFriendSource"
    const val REFER_FRIEND_MESSAGE = "referFriendMessage"
    const val NUMBER_OF_PLAYLISTS = "numberOfPlaylists"
    const val NUMBER_OF_FAVORITE_SONGS = "numberOfFavoriteSongs"
    const val USER_NAME = "userName"
    const val ROOT_URL = "rootUrl"
    const val ADD_FUNDS_SHOW_PROVIDE_PAYMENT_METHOD = "addFundsShowProvidePaymentMethod"
    const val END_OF_SESSION_RATE = "endOfSessionRate"
    const val VERSION_NAME_END_OF_SESSION_RATE = "versionNameEndOfSessionRate"
    const val ADD_FUNDS_SHOW_GETTING_STARTED = "addFundsShowGettingStarted"
    const val ALBUMS_ENABLED = "albumsEnabled"
    const val VERSION_NAME_CHECK_VERSION = "versionNameCheckVersion"
    const val GEOCODE = "geocode"
    const val LAST_GEOFENCE_LOOKUP_GEOCODE = "lastGeofenceLookupGeocode"
    const val RECENT_SEARCHES = "recentSearches"
    const val PREVIEW_URLS = "previewURLs"

    // Braintree //
    const val BRAINTREE_PAYMENT_NONCE = "paymentNonce"
    const val BRAINTREE_PAYMENT_AMOUNT = "paymentAmount"
    const val CONFIG_SET = "configSet"

    // Testing //
    const val PLAYER_PREFERENCES = "playerPreferences"
    const val SHOW_TUTORIAL = "showTutorial"
    const val SHOW_TUTORIAL_ALWAYS = "showTutorialAlways"
    const val WEBVIEW_TEST_URL = "webViewTestUrl"
    const val NOTIFICATION_TEST_DATA = "notificationTestData"

    // Rate //
    const val NEVER_AGAIN_RATE = "neverAgainRate"
    const val VERSION_NAME_RATE_IT_RATE = "versionNameRateItRate"

    // Venmo //
    const val VENMO_READY = "venmoReady"
    const val SELECTED_PAYMENT_OPTION = "selectedPaymentOption"
}
