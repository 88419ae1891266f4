/*
 * Holds a device's tournament list, with the device id serialized as tvId, and selects a current
 * or next tournament from it.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TournamentScheduleDetails(@SerialName("tvId") val deviceId: String, val runningTournaments: List<TournamentDetails>) {
    /**
     * The first entry whose times pass timeInRange wins, in list order; null if none does.
     */
    fun getCurrTournament() : TournamentDetails? {
        for(tournDetail in runningTournaments) {
            if (BaseLocaleHandler.timeInRange(tournDetail.startTime, tournDetail.endTime)) return tournDetail
        }
        return null
    }

    /**
     * Otherwise takes the entry with the largest timeWithinAWeek value, unless that value is
     * Long.MIN_VALUE; an empty list gives null.
     */
    val nextTournament : TournamentDetails? get() {
        return getCurrTournament()
            ?: runningTournaments.maxByOrNull { BaseLocaleHandler.timeWithinAWeek(it.startTime) }
                ?.takeIf { BaseLocaleHandler.timeWithinAWeek(it.startTime) != Long.MIN_VALUE }
    }

}
