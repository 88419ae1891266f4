package com.bradanix.core_ui.compose.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Enum abstraction to represent multiple date formats used throughout the app */
enum class DateFormatType(val format: SimpleDateFormat) {

    /** ISO-style format used when converting server time to local time */
    ToServer(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)),

    /** For converting server time to local time */
    FromServer(SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ROOT))

}
