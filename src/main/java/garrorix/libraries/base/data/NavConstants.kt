/*
 * Holds the string keys for navigation data, shared destination values, general fragment inputs
 * and dialog selection codes. Every key is const, so the literal is inlined wherever it is used,
 * and renaming one changes only code that is recompiled.
 */
package garrorix.libraries.base.data

object NavConstants {

    const val KEY_NAV_DATA = "NavData"

    // Shared Destination Data
    const val KEY_ALBUM_ID = "albumId"
    const val KEY_ARTIST = "artist"
    const val KEY_LOCATION = "location"
    const val KEY_LOCATION_ID = "locationId"
    const val KEY_PLAYLIST_ID = "playlistId"
    const val KEY_SONG = "song"

    // General Fragment Inputs
    const val KEY_URL = "url"
    const val KEY_REQUEST_CODE = "requestCode"
    const val KEY_SHOW_DIALOG = "showDialog"
    const val KEY_TAB = "tab"
    const val KEY_VIEW_TYPE = "viewType"
    const val KEY_FORCE = "force"

    /** For dialogs */
    const val KEY_SELECTION_CODE = "selectionCode"
}
