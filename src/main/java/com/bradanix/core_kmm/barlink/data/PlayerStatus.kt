/*
 * Holds a player's tournament state, decoded through kotlinx serialization, and turns its raw join
 * date and score time into display strings.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DateFormatType
import kotlinx.serialization.Serializable
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * The nullable fields default to null, so input may omit them; the remaining fields must be
 * present to decode.
 */
@Serializable
data class PlayerStatus (
    val playerId: Int,
    val joined: Boolean,
    val joinMode: Int? = null,
    val totalPlays: Int,
    val currentScore: Int,
    val currentRank: Int,
    val currentScoreTime: Int,
    val prizeWon: String? = null,
    val prizeClaimed: Boolean? = null,
    val lastDayJoined: String? = null,
) {
    /**
     * Yields null when no join day is recorded; otherwise BaseLocaleHandler reformats the date for
     * display.
     */
    fun getJoinedDate() = if (lastDayJoined != null) {
        BaseLocaleHandler.displayDate(
            dateString = lastDayJoined,
            fromType = DateFormatType.TournamentJoinedDate,
            toType = DateFormatType.DisplayMonthDayYear
        )
    }
    else null

    // Formats the score time as minutes:seconds:hundredths
    @OptIn(ExperimentalTime::class)
    fun convertScoreTime(): String = currentScoreTime.toDuration(DurationUnit.MILLISECONDS).toComponents {
            // No hours component exists, so minutes keep counting past 59. Example: 65,430 ms
            // gives 1 minute, 5 seconds and 430,000,000 ns, which divides down to 43 hundredths,
            // producing "01:05:43".
            minutes, seconds, nanoseconds -> "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}:${if  (nanoseconds == 0) nanoseconds.toString().padStart(2, '0') else (nanoseconds / 10_000_000).toString().padStart(2, '0')}"
    }


}
