@file:JvmName("LocaleHandlerKt")
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.bradanix.core_kmm.shared.util

import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.byUnicodePattern
import kotlin.time.Instant

internal val DateFormatType.backendFormat
    get() = DateTimeComponents.Format { byUnicodePattern(format) }

/**
 * Matches a trailing Z, ±HH:MM or ±HHMM.
 */
private fun String.hasOffset(): Boolean = this.contains(Regex("(Z|[+-]\\d{2}:\\d{2}|[+-]\\d{4})$"))

/**
 * The source format depends on whether the string ends in an offset.
 */
fun displayTimeAutoTZ(timeString: String, toType: DateFormatType): String = BaseLocaleHandler.displayTime(
    timeString,
    if (timeString.hasOffset()) DateFormatType.FromServerTZ else DateFormatType.FromServerNoTZ,
    toType,
)

fun Instant.daysFromNow(includeToday: Boolean = true): Int {

    val days = BaseLocaleHandler.now.daysUntil(this, TimeZone.currentSystemDefault())

    // Whole days in the system zone; includeToday adds one, so a moment later today counts as 1.
    return if (includeToday) days + 1 else days
}

fun String.toDate(fromType: DateFormatType): LocalDateTime? {

    // Empty input yields null; a parse failure below is not caught and throws.
    if (this.isEmpty()) return null

    // Parse the string into an Instant.
    // ZBased strings carry their own UTC info ('Z' or an offset); the others are read in the server time zone.
    val instant = when (fromType) {

        DateFormatType.ZBased -> {
            this.parseInstant()
        }

        else -> {
            val localDateTime = fromType.dateTimeFormat.parse(this)
            localDateTime.toInstant(BaseLocaleHandler.serverTimeZone)
        }
    }

    // Only the zone conversion is guarded.
    return runCatching {
        // .toLocalDateTime() creates an object with separate date and time properties,
        // here in the system default time zone.
        instant.toLocalDateTime(TimeZone.currentSystemDefault())

    }.logException("displayDateTime originalData:- $this, from ${fromType.format}").getOrNull()
}

fun LocalDateTime.format(toType: DateFormatType) = toType.dateTimeFormat.format(this)

/**
 * Rewrites ±HHMM to ±HH:MM, e.g. "+0530" becomes "+05:30"; a string that still fails to parse
 * throws.
 */
fun String.parseInstant(): Instant {

    // This regex finds a sign (+ or -) followed by four digits at the end of the string.
    val regex = "([-+])(\\d{2})(\\d{2})$".toRegex()

    // The replacement pattern re-inserts the captured groups with a colon
    // between the hour and minute parts.
    val standardFormatString = this.replace(regex, "$1$2:$3")

    // Parses an ISO-8601 string that includes a 'Z' or an offset.
    return Instant.parse(standardFormatString)
}

fun Long.toDateString(toType: DateFormatType): String {

    // Any failure returns an empty string.
    return runCatching {

        // Create an Instant directly from the milliseconds.
        val instant = Instant.fromEpochMilliseconds(this)
        // Convert that instant to a LocalDateTime in the device's current time zone.
        val localDate = instant.toLocalDateTime(TimeZone.currentSystemDefault())

        localDate.format(toType)

    }.getOrDefault("")
}

/**
 * Milliseconds since the epoch, taken from BaseLocaleHandler.now.
 */
fun nowMillis(): Long {

    return BaseLocaleHandler.now.toEpochMilliseconds()
}
