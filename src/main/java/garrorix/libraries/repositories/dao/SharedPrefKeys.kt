/*
 * Holds the string keys under which stored values are written and read, so every caller refers to
 * the same spelling for each entry. Each value is a compile-time constant.
 */
package garrorix.libraries.repositories.dao

object SharedPrefKeys {
    const val LAST_LOGIN = "lastLogin"
    const val GEOCODE = "geocode"
    const val VALIDATION_RULES = "validationRules"
    const val PREVIEW_URLS = "previewURLs"
    const val RECENT_SEARCHES = "recentSearches"
    const val ALBUMS_ENABLED = "albumsEnabled"
    const val NEVER_AGAIN_RATE = "neverAgainRate"
    const val HIDE_IN_APP_MESSAGE = "hideInAppMessage"
    const val RATED_VERSION = "ratedVersion"
    const val FORCE_NEW_INSTALL = "forceNewInstall"
    const val REFERRAL_DATA = "referralData"
    const val REFERRAL_DATA_PENDING_SUCCESS_MESSAGE = "referralDataPendingSuccessMessage"
    const val NUMBER_OF_FAVORITE_SONGS = "numberOfFavoriteSongs"
    const val NUMBER_OF_PLAYLISTS = "numberOfPlaylists"
    const val USER = "user"
    /**
     * The stored key is "preferences", not a name matching the constant, so renaming the value
     * would lose access to entries already saved under it.
     */
    const val NOTIFICATION_PREFERENCES = "preferences"
    const val ROOT_URL = "rootUrl"
    /**
     * Stored under "paymentNonce"; the constant's name and its stored key differ.
     */
    const val BRAINTREE_PAYMENT_NONCE = "paymentNonce"
    const val SHOW_GOOGLE_AUTOLOGIN = "showGoogleAutoLogin"
    const val PLAYER_PREFERENCES = "playerPreferences"
    /**
     * Stored under "logging", not "logsEnabled"; existing entries depend on this exact string.
     */
    const val LOGS_ENABLED = "logging"
    const val VERSION_ACTION = "versionAction"
    const val VENMO_READY = "venmoReady"
    const val NOTIFICATION_TEST_DATA = "notificationTestData"
    const val TOTAL_TRANSACTIONS = "totalTransactions"
    const val CHECKED_IN_LOCATION = "checkedInLocation"
    const val WEBVIEW_TEST_URL = "webViewTestUrl"
    const val PERMISSIONS_ASKED = "permissionsAsked"
    const val LOCATION_PERMISSION_STATUS = "locationPermissionStatus"
    const val VERSION = "version"
}
