/*
 * Holds an end-of-day flag, upcoming games and an elapsed time as a Long.
 */
package com.bradanix.core_kmm.barlink.data

data class EndOfGameSchedule(val endOfDay: Boolean, val nextGames: List<GameInfo>, val elapsedTime: Long)
