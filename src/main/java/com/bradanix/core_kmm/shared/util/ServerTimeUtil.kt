/*
 * Turns a server timestamp into a local date-time string in the given zone, which defaults to the
 * server zone. It parses with formatType's backend format if given, else as an ISO instant, and
 * returns an empty string for empty or unparseable input.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.bradanix.core_kmm.shared.util

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun serverTimeToLocalDateTime(timestamp: String, formatType : DateFormatType? = null, timeZone: TimeZone = BaseLocaleHandler.serverTimeZone): String {
    return when (timestamp.isEmpty()) {
        true -> ""
        else -> runCatching { (formatType?.backendFormat?.parse(timestamp)?.toInstantUsingOffset()
            ?: Instant.parse(timestamp)).toLocalDateTime(timeZone).toString() }.getOrNull() ?: ""
    }
}
