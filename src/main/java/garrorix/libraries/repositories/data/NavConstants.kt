/*
 * Shared key names for navigation arguments; NavData reads a nested NavData under KEY_NAV_DATA, so
 * changing a value here changes which entry is looked up.
 */
package garrorix.libraries.repositories.data

// nav args
const val KEY_SOURCE = "source"
const val KEY_TAB = "tab"
const val KEY_ACCOUNT_ITEM_TYPE = "accountItemType"
const val KEY_VIEW_TYPE = "viewType"
const val KEY_LOCATION = "location"
/**
 * subNav reads a nested NavData stored under this key.
 */
const val KEY_NAV_DATA = "NavData"
const val KEY_PLAYLIST_ID = "playlistId"
const val KEY_ARTIST_ID = "artistId"
const val KEY_ALBUM_ID = "albumId"
const val KEY_SELECTION_CODE = "selectionCode"
const val KEY_SONG = "song"
const val KEY_URL = "url"
const val KEY_LOCATION_ID = "locationId"
const val KEY_MODE = "mode"
/**
 * The stored key is spelled "gameID", and lookups must match that exact casing.
 */
const val KEY_GAME_ID = "gameID"
const val KEY_SHOW_DIALOG = "showDialog"
const val KEY_DISPLAY_DATA = "displayData"
const val KEY_LOGIN_CRED = "loginCred"
