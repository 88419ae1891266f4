package garrorix.libraries.messaging.util

import garrorix.libraries.repositories.util.BaseUtil

const val KEY_CONTENT = "content"
const val KEY_HTML = "html"
const val KEY_JSON = "json"

/**
 * The version segment comes from a fixed literal, so it must be updated by hand.
 */
val WHATSNEW_DATA_URL =
    "menu/displayMessages/template/whatsnew/${BaseUtil.getMajorMinorVersion("4.15.2")}/index.json"
