/*
 * Holds one player's view of a tournament, decoded with kotlinx.serialization. The status field
 * goes through a custom serializer, and fields with defaults may be absent from the input. Start
 * and end times are kept as raw strings and only reformatted for display when read.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.TournamentStatusSerializer
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DateFormatType
import kotlinx.serialization.Serializable

@Serializable
data class TournamentPlayerDetails(
    val tournamentId: Int,
    val companyId: Int,
    @Serializable(with = TournamentStatusSerializer::class)
    val status: TournamentStatus,
    val name: String,
    val description: String? = null,
    val channel: String,
    val scoreType: Int,
    val scoreTypeDescription: String,
    val sponsorName: String,
    val minAge: Int,
    val claimPrizeDetails: String,
    val startTime: String,
    val endTime: String,
    val currency: String,
    val lastGameTimestamp: String,
    val prizes: List<Prize>? = null,
    val contactInfo: ContactInfo? = null,
    val playerStatus: PlayerStatus,
    val entryType: Int,
    val entryFee: Int,
    val entryPlaysLimit: Int? = null,
    val legalTermsSummary: String? = null,
    val timezoneName: String? = null
) {
    /**
     * A getter with no backing field, so it is recomputed on every read and is not serialized. It
     * converts startTime from the ZBased format to TriviaTournamentFormat.
     */
    val startDate get() = BaseLocaleHandler.displayDateTime(startTime, DateFormatType.ZBased, DateFormatType.TriviaTournamentFormat)
    /**
     * Same conversion as startDate, applied to endTime.
     */
    val endDate get() = BaseLocaleHandler.displayDateTime(endTime, DateFormatType.ZBased, DateFormatType.TriviaTournamentFormat)
}
