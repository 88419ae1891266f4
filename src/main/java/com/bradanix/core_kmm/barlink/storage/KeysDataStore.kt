/*
 * Holds the string keys under which the barlink storage layer reads and writes its entries. Store
 * uses these keys to address entries in one shared BaseDataStore. Two constants that held the same
 * string would read and write the same entry. Changing a string means values already written under
 * the old string are no longer read back by Store. Some strings differ from their constant names,
 * for example NOTIFICATION_PREFERENCES is "preferences" and SHOW_OS_AUTOLOGIN is
 * "showGoogleAutoLogin", so search by string when matching stored data.
 */
package com.bradanix.core_kmm.barlink.storage

internal const val LOCATION_PERMISSION_STATUS = "locationPermissionStatus"
internal const val TUTORIAL_LIST = "tutorialList"
internal const val PERMISSIONS_ASKED = "permissionsAsked"

/**
 * These three keys form their own group, separate from the user and app-state keys below.
 */
internal const val RATED_VERSION = "ratedVersion"
internal const val SNOOZED_ALERT_DATE = "snoozedAlertDate"
internal const val NEVER_AGAIN_RATE = "neverAgainRate"

internal const val VERSION = "version"
internal const val ROOT_URL = "rootUrl"

/**
 * USER, GEOCODE, LINK_DATA and LAST_LOGIN hold objects that Store stores as JSON text.
 */
internal const val USER = "user"
internal const val REFERRAL_DATA_PENDING_SUCCESS_MESSAGE = "referralDataPendingSuccessMessage"
internal const val LINK_DATA = "linkData"
internal const val SELECTED_PAYMENT_OPTION = "selectedPaymentOption"
internal const val GEOCODE = "geocode"
internal const val CHECKED_IN_LOCATION = "checkedInLocation"
internal const val PREVIEW_URLS = "previewURLs"
internal const val LAST_LOGIN = "lastLogin"
internal const val TOTAL_TRANSACTIONS = "totalTransactions"
internal const val ALBUMS_ENABLED = "albumsEnabled"
internal const val HIDE_IN_APP_MESSAGE = "hideInAppMessage"
internal const val SECRET_SETTINGS = "secretSettings"
internal const val VENMO_READY = "venmoReady"
internal const val BRAINTREE_PAYMENT_NONCE = "paymentNonce"
internal const val LOGS_ENABLED = "logging"
internal const val SHOW_USERNAME_TRIVIA = "showUsernameTrivia"
internal const val ADD_FUNDS_SHOW_PROVIDE_PAYMENT_METHOD = "addFundsShowProvidePaymentMethod"
internal const val ADD_FUNDS_SHOW_GETTING_STARTED = "addFundsShowGettingStarted"
internal const val SHOW_AUTO_RELOAD = "showAutoReload"
internal const val NUMBER_OF_PLAYLISTS = "numberOfPlaylists"
internal const val NUMBER_OF_FAVORITE_SONGS = "numberOfFavoriteSongs"
internal const val FAVORITES_SORT_TYPE = "favoritesSortType"
internal const val RECENT_SEARCHES = "recentSearches"
internal const val SHOW_OS_AUTOLOGIN = "showGoogleAutoLogin"
internal const val BIOMETRIC_STATUS = "biometricStatus"

internal const val PLAYER_PREFERENCES = "playerPreferences"
internal const val WEBVIEW_TEST_URL = "webViewTestUrl"
internal const val NOTIFICATION_PREFERENCES = "preferences"
internal const val VALIDATION_RULES = "validationRules"
internal const val NOTIFICATION_TOKEN = "notificationToken"
internal const val VERSION_ACTION = "versionAction"
internal const val FORCE_NEW_INSTALL = "forceNewInstall"

internal const val NOTIFICATION_TEST_DATA = "notificationTestData"
