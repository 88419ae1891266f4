/*
 * Maps each named date or date-time layout to a kotlinx-datetime format, both for server strings
 * and for display. Each entry carries a pattern string, and `char` takes the date separator from
 * it. The `dateFormat` and `dateTimeFormat` getters build a new format object on every access,
 * either from the pattern through byUnicodePattern or from builder steps written in code. Display
 * layouts read BaseAppConfig.region while they are built: the US gets month-first and every other
 * region gets day-first.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.model.Region
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.format.char

/**
 * `format` is empty for ZBased, DisplayFull and DisplayTime, whose layouts exist only in the
 * builder code below.
 */
enum class DateFormatType(val format: String) {
    ZBased(""),
    ToServer("yyyy-MM-dd'T'HH:mm:ssZ"),
    LastConnection("yyyy-MM-dd'T'HH:mm:ss"),
    FromServerTZ("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
    FromServerNoTZ("yyyy-MM-dd'T'HH:mm:ss.SSS"),
    Salt("yyyy-MM-dd HH:mm:ss.SSS"),
    BarLinkFromServer("MM/dd/yyyy HH:mm:ss"),
    TriviaFromServer("HH:mm:ss"),

    DisplayFull(""),
    DisplayMonthYear("MM/yyyy"),
    DisplayTime(""),
    DisplayMonthDayYear("MM/dd/yy"),
    DisplayMonthDayYearDash("M-dd-yy"),
    TriviaTournamentFormat("MM/dd/yyyy H:mm a"),
    TournamentJoinedDate("yyyy-MM-dd"),

    DisplayMonthDayYearTime("MM/dd/yy hh:mm a");

    /**
     * A hyphen anywhere in the pattern selects '-', so ToServer and DisplayMonthDayYearDash yield
     * '-', while MM/dd/yy and the empty patterns yield '/'.
     */
    val char: Char get() {
        return if (format.contains('-')) '-' else '/'
    }

    /**
     * Only TournamentJoinedDate and ZBased get a four-digit year. Every other entry, including
     * server patterns that hold times, falls through to a region-ordered two-digit date with its
     * own separator, so ToServer in the US prints 2025-03-07 as 03-07-25.
     */
    val dateFormat: DateTimeFormat<LocalDate> get(){
        return when(this){
            TournamentJoinedDate -> {
                LocalDate.Format {
                    year()
                    char('-')
                    monthNumber()
                    char('-')
                    day()
                }
            }
            ZBased -> {LocalDate.Formats.ISO}
            else -> {
                LocalDate.Format {
                    if (BaseAppConfig.region == Region.US) {
                        monthNumber()
                        char(this@DateFormatType.char)
                        day()
                    }
                    else {
                        day()
                        char(this@DateFormatType.char)
                        monthNumber()
                    }
                    char(this@DateFormatType.char)
                    // Base year 1960 puts parsed two-digit years in 1960..2059, so '25' reads as
                    // 2025 and '70' as 1970; years outside that span are written in full.
                    yearTwoDigits(1960)
                }
            }
        }
    }

    val dateTimeFormat: DateTimeFormat<LocalDateTime> get(){
        // The when lists every entry with no else, so a new entry will not compile until it gets a
        // branch here.
        return when(this){
            ZBased -> {LocalDateTime.Formats.ISO}
            // These entries go through byUnicodePattern, so editing their `format` string changes
            // this getter but not the `dateFormat` branches.
            ToServer, FromServerTZ, FromServerNoTZ, LastConnection, Salt, BarLinkFromServer,
            TriviaFromServer, DisplayMonthYear -> {LocalDateTime.Format {  byUnicodePattern(this@DateFormatType.format) } }
            // In the US, 2025-03-07T21:05 becomes 03/07/25 and elsewhere 07/03/25; the Dash entry
            // uses '-' instead.
            DisplayMonthDayYear, DisplayMonthDayYearDash -> {
                LocalDateTime.Format {
                    if (BaseAppConfig.region == Region.US) {
                        monthNumber()
                        char(this@DateFormatType.char)
                        day()
                    }
                    else {
                        day()
                        char(this@DateFormatType.char)
                        monthNumber()
                    }
                    char(this@DateFormatType.char)
                    yearTwoDigits(1960)
                }
            }
            // In the US, 2025-03-07T21:05 prints as 03/07/25 09:05 pm, because amPmHour pads to
            // two digits by default and the marker is lowercase.
            TriviaTournamentFormat -> {
                LocalDateTime.Format {
                    if (BaseAppConfig.region == Region.US) {
                        monthNumber()
                        char(this@DateFormatType.char)
                        day()
                    }
                    else {
                        day()
                        char(this@DateFormatType.char)
                        monthNumber()
                    }
                    char(this@DateFormatType.char)
                    yearTwoDigits(1960)
                    char(' ')
                    amPmHour()
                    char(':')
                    minute()
                    char(' ')
                    amPmMarker("am", "pm")
                }
            }
            // Hour, minute and marker come first, then the region-ordered date.
            DisplayFull -> {
                LocalDateTime.Format {
                    amPmHour()
                    char(':')
                    minute()
                    char(' ')
                    amPmMarker("am", "pm")

                    if (BaseAppConfig.region == Region.US) {
                        monthNumber()
                        char(this@DateFormatType.char)
                        day()
                    }
                    else {
                        day()
                        char(this@DateFormatType.char)
                        monthNumber()
                    }
                    char(this@DateFormatType.char)
                    yearTwoDigits(1960)
                }
            }
            // Padding.NONE drops the leading zero and no space comes before the marker, so 21:05
            // prints as 9:05pm.
            DisplayTime -> {
                LocalDateTime.Format {
                    amPmHour(Padding.NONE)
                    char(':')
                    minute()
                    amPmMarker("am", "pm")
                }

            }
            DisplayMonthDayYearTime -> {
                LocalDateTime.Format {
                    if (BaseAppConfig.region == Region.US) {
                        monthNumber()
                        char(this@DateFormatType.char)
                        day()
                    }
                    else {
                        day()
                        char(this@DateFormatType.char)
                        monthNumber()
                    }
                    char(this@DateFormatType.char)
                    yearTwoDigits(1960)
                    char(' ')
                    amPmHour()
                    char(':')
                    minute()
                    char(' ')
                    amPmMarker("am", "pm")
                }

            }
            // Fixed year-month-day with a four-digit year and no time fields, whatever the region.
            TournamentJoinedDate -> {
                LocalDateTime.Format {
                    year()
                    char('-')
                    monthNumber()
                    char('-')
                    day()
                }
            }
        }
    }
}
