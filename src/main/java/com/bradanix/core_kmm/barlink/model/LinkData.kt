/*
 * Turns a flat map of link parameters into one of three serializable link payloads by trying each
 * payload's serializer in a fixed order and keeping the first decode that succeeds.
 */
package com.bradanix.core_kmm.barlink.model

import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.toJsonElement
import kotlinx.serialization.Serializable

sealed interface LinkData {
    @Serializable
    data class GameData(
        val action: String,
        val gameID: String,
        var locationID: Int? = null,
    ): LinkData
    @Serializable
    data class ReferralData(
        val referralCode: String,
    ): LinkData
    @Serializable
    data class EndOfSession(
        val qrTimestamp: Int,
        val promoCode: String,
        val songIds: String,
        val locationId: Int?,
        val credits: Int,
        val promoId: Int
    ): LinkData

    companion object {
        // Returns the first link type the params decode into, or null if none matches.
        fun from(params: Map<String, String>): LinkData? {
            // The order sets precedence: when a map could decode as more than one type, GameData
            // wins, then EndOfSession, then ReferralData.
            for (serializer in listOf(
                GameData.serializer(),
                EndOfSession.serializer(),
                ReferralData.serializer())
            ) {
                try {
                    // Any decode exception is swallowed, so the loop moves on to the next
                    // serializer.
                    return myJson.decodeFromJsonElement(serializer, params.toJsonElement()) as LinkData
                }
                catch (_: Throwable) {
                }
            }

            // Reached only when all three decodes threw.
            return null
        }
    }
}
