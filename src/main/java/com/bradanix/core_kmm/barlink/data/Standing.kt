/*
 * Serializable leaderboard row for one player, holding score, rank and location, with a helper
 * that turns the millisecond score time into display text.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
data class Standing(
    val playerId: Int,
    val playerName: String,
    val currentScore: Int,
    val currentScoreTime: Int,
    val currentRank: Int,
    val locationId: Int,
    val locationName: String,
    val lastGameResultId: Int
) {
    // Formats the score time as mm:ss:ff, where ff are the first two digits of the fractional second
    fun convertScoreTime(): String {
        var scoreTime = ""
        currentScoreTime.toDuration(DurationUnit.MILLISECONDS).toComponents { minutes, seconds, nanoseconds ->
            val paddedMinutes = minutes.toString().padStart(2, '0')
            val paddedSeconds = seconds.toString().padStart(2, '0')
            // Zero nanoseconds gives "00"; otherwise padding to nine digits keeps leading zeros
            // before taking two. For example, 83456 ms splits into 1 min, 23 s and 456000000 ns,
            // giving "01:23:45". Minutes above 99 keep all their digits.
            val paddedMilliseconds = if (nanoseconds == 0) nanoseconds.toString().padStart(2, '0')
            else nanoseconds.toString().padStart(9, '0').subSequence(0, 2)
            scoreTime = "$paddedMinutes:$paddedSeconds:$paddedMilliseconds"
        }

        return scoreTime
    }
}
