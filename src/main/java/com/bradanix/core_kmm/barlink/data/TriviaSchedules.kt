/*
 * Models one location's weekly trivia schedule and answers clock questions in the schedule's own
 * time zone. currEvent and todayIndex read the current time on every access. todayIndex uses the
 * same Sunday-first numbering from 0 to 6 as indexToDays.
 */
package com.bradanix.core_kmm.barlink.data

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TriviaSchedules(	
    @SerialName("days") val daysList: List<Days> = emptyList(),	
    val locationId: Int,	
    val scheduleId: Int,	
    val scheduleName: String,	
    val timezone: String	
) {
    @OptIn(ExperimentalTime::class)
    val currEvent: Event? get() {	
	val utcTime = Clock.System.now()	
	val zonedTime = utcTime.toLocalDateTime(TimeZone.of(timezone))	
        // Day codes are prefixes of the weekday name ("Tu" would otherwise also match SATURDAY)
        return daysList.find {	
            zonedTime.dayOfWeek.name.startsWith(it.dayOfWeek, ignoreCase = true)	
        }?.eventsList?.find {	
            // Matches an event during its starting hour while the minute is below its start minute
            // plus 20, so an event at 19:30 matches from 19:00 through 19:49.
            it.startTimeHours == zonedTime.hour && zonedTime.minute < (it.startTimeMinutes + 20) 	
        }
    }

    fun indexToDays(day: Int): Days? {
	val dayOfWeek = when (day) {
	    0 -> "Su"
	    1 -> "Mo"
	    2 -> "Tu"
	    3 -> "We"
	    4 -> "Th"
	    5 -> "Fr"
	    6 -> "Sa"
	    else -> null
	}
	// Codes must equal a day's dayOfWeek exactly, case included, unlike the prefix match in
	// currEvent.
	return daysList.find {
	    it.dayOfWeek == dayOfWeek
	}
    }
    @OptIn(ExperimentalTime::class)	
    val todayIndex: Int get() {
	val utcTime = Clock.System.now()
	val zonedTime = utcTime.toLocalDateTime(TimeZone.of(timezone))
	return when (zonedTime.dayOfWeek) {
	    DayOfWeek.SUNDAY -> 0
	    DayOfWeek.MONDAY -> 1
	    DayOfWeek.TUESDAY -> 2
	    DayOfWeek.WEDNESDAY -> 3
	    DayOfWeek.THURSDAY -> 4
	    DayOfWeek.FRIDAY -> 5
	    DayOfWeek.SATURDAY -> 6
	    else -> 0
	}
    }
}
