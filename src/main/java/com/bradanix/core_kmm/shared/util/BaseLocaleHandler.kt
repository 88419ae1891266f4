/*
 * Converts timestamp strings between DateFormatType formats, compares instants with the current
 * clock, and declares the language, country and money formatting that subclasses supply. Each
 * display helper wraps parsing and formatting in runCatching, logs failures with the input and
 * both formats, and returns an empty string instead of throwing. Server times without an explicit
 * offset are read in serverTimeZone and shown in the device's default zone.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.model.Region
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.format
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

@OptIn(FormatStringsInDatetimeFormats::class, ExperimentalTime::class)
abstract class BaseLocaleHandler {
    companion object {
        /**
         * Chosen once, when the companion is initialised, from BaseAppConfig.region. Because the
         * when is an expression, it must cover every Region.
         */
        val serverTimeZone: TimeZone = when (BaseAppConfig.region) {
            Region.US -> TimeZone.of("America/New_York")
            Region.UK -> TimeZone.of("GMT")
        }

        val now: Instant
            get() = Clock.System.now()

        fun nowForType(dateFormatType: DateFormatType): String {
            return now.format(dateFormatType.backendFormat)
        }

        fun displayTime(timeString: String, fromType: DateFormatType,
                        toType: DateFormatType): String {
            if (timeString.isEmpty()) return ""
            return runCatching {
                // No-zone server values are reformatted as they are, with no shift into the device
                // zone.
                if (fromType == DateFormatType.FromServerNoTZ) {
                    val time = fromType.dateTimeFormat.parse(timeString)
                    toType.dateTimeFormat.format(time)
                } else {
                    val zone = TimeZone.currentSystemDefault()
                    val serverInstant = when (fromType) {
                        // Strings that end in Z or an offset are read as absolute instants.
                        // Anything else is taken as wall-clock time in serverTimeZone, so with
                        // Region.US a bare 09:00 means 09:00 in New York.
                        DateFormatType.FromServerTZ,
                        DateFormatType.ToServer,
                        DateFormatType.ZBased -> parseInstantLenient(timeString)
                                                    ?: LocalDateTime.parse(timeString)
                                                        .toInstant(serverTimeZone)

                        // Time-only values are attached to today's date in the device zone and
                        // then converted back into that same zone, so the displayed clock time
                        // equals the parsed one.
                        DateFormatType.TriviaFromServer -> {
                            val localTime = fromType.backendFormat.parse(timeString)
                                .toLocalTime()
                            Clock.System.todayIn(zone).atTime(localTime).toInstant(zone)
                        }

                        else -> fromType.dateTimeFormat.parse(timeString)
                            .toInstant(serverTimeZone)
                    }
                    val time = serverInstant.toLocalDateTime(zone)
                    toType.dateTimeFormat.format(time)
                }
            }.logException("displayTime originalData:- $timeString, from ${fromType.format}, to ${toType.format}")
                .getOrElse { "" }
        }

        fun displayDateTime(dateString: String, fromType: DateFormatType,
                            toType: DateFormatType): String {
            // A null from toDate gives an empty string without logging; only formatting errors
            // reach the log.
            val date = dateString.toDate(fromType)
            return date?.let {
                runCatching {
                    toType.dateTimeFormat.format(it)
                }.logException("displayDateTime originalData:- $dateString, from ${fromType.format}, to ${toType.format}")
                    .getOrElse { "" }
            } ?: ""
        }

        fun displayDate(dateString: String, fromType: DateFormatType,
                        toType: DateFormatType): String {
            // Both sides use the dateFormat formatters, so no zone conversion happens.
            return runCatching {
                val date = fromType.dateFormat.parse(dateString)
                toType.dateFormat.format(date)
            }.logException("displayDateTime originalData:- $dateString, from ${fromType.format}, to ${toType.format}")
                .getOrElse { "" }
        }

        /**
         * True when startDate <= now < endDate, compared in whole seconds. Both strings must be
         * ISO instants, and parse errors are not caught here.
         */
        fun timeInRange(startDate: String, endDate: String): Boolean {
            val start = Instant.parse(startDate)
            val difference1 = now.epochSeconds - start.epochSeconds
            val end = Instant.parse(endDate)
            val difference2 = now.epochSeconds - end.epochSeconds
            return difference1 >= 0 && difference2 < 0L
        }

        private const val WEEK_IN_SECONDS = 60 * 60 * 24 * 7

        /**
         * For a start within the next week, returns now + 604800 - start. A start two days ahead
         * gives 604800 - 172800 = 432000, and a start exactly now gives 604800. Past starts, or
         * starts more than a week ahead, return Long.MIN_VALUE.
         */
        fun timeWithinAWeek(startDate: String): Long {
            val start = Instant.parse(startDate)
            val difference = now.epochSeconds + WEEK_IN_SECONDS - start.epochSeconds
            return if (difference in 0..WEEK_IN_SECONDS) difference else Long.MIN_VALUE
        }

        /**
         * Matches a trailing `Z` or UTC offset (e.g. `+05:30`, `+0530`).
         */
        private val OFFSET_SUFFIX_REGEX = Regex("(Z|[+-]\\d{2}:\\d{2}|[+-]\\d{4})$")

        /**
         * Parses inputs that carry an explicit offset or `Z`; returns null otherwise
         * or when parsing fails, so callers can fall back.
         */
        private fun parseInstantLenient(raw: String): Instant? {
            if (!OFFSET_SUFFIX_REGEX.containsMatchIn(raw)) return null
            return runCatching { raw.parseInstant() }.getOrNull()
        }
    }

    abstract val appLanguage: Language

    abstract val preferredLanguage: String

    abstract val country: String
    abstract fun displayMoney(amount: Int, currency: Currency, withSign: Boolean = true,
                              withDecimals: Boolean = true,
                              withCurrencyCode: Boolean = false): String
}
