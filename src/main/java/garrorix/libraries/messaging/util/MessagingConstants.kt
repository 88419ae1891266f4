/*
 * Keys, message ids and the what's-new JSON path used by the messaging code.
 */
package garrorix.libraries.messaging.util

import garrorix.libraries.repositories.util.getMajorMinorVersion

const val KEY_CONTENT = "content"
const val KEY_HTML = "html"
const val KEY_JSON = "json"
const val KEY_TEMPLATE = "template"

// Display-message ids of the refer-a-friend message, by country
const val MESSAGE_ID_REFER_FRIEND_US = "refer_friend_us"
const val MESSAGE_ID_REFER_FRIEND_CANADA = "refer_friend_ca"

/**
 * This is a val, not a const, because the path embeds the result of a function call.
 */
val WHATSNEW_DATA_URL =
    "menu/displayMessages/template/whatsnew/${getMajorMinorVersion("4.15.2")}/index.json"
