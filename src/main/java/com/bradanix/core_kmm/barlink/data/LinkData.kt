/*
 * Turns a flat string map into one of three serializable link payloads, and lets each payload
 * write itself back out as a JSON object. The companion's from tries the GameData, EndOfSession
 * and ReferralData serializers in that order and returns the first one that decodes, or null if
 * none does.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.service.emptyJson
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.toJsonElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface LinkData {
    enum class PromoType(val id: String) {
        Unknown(""),
        Referral("referral"),
        Jukebox("promo"),
        Arcade("arcade")
    }

    @Serializable
    data class GameData(
        val action: String,
        val gameID: String,
        var locationID: Int? = null,
    ) : LinkData {
        /**
         * GameData renders as the shared emptyJson, so none of its fields are written out.
         */
        override fun toJson() : JsonObject = emptyJson
    }

    @Serializable
    data class ReferralData(
        val referralCode: String
    ) : LinkData {
        val promoType: PromoType = PromoType.Referral

        override fun toJson() = buildJsonObject {
            put("referralCode", referralCode)
        }
    }

    @Serializable
    data class EndOfSession(
        val qrTimestamp: String,
        val promoCode: String,
        val songIds: String,
        val locationId: String?,
        val credits: Int,
        val promoId: String
    ) : LinkData {
        override fun toJson() = buildJsonObject {
            put("qrTimestamp", qrTimestamp)
            // locationId is nullable, so it can be written as a JSON null instead of being left
            // out.
            put("locationId", locationId)
            put("promoCode", promoCode)
            put("songIds", songIds)
            put("promoId", promoId)
            put("credits", credits)
        }
    }


    companion object {

        fun from(params: Map<String, String>): LinkData? {
            val types = listOf(
                GameData.serializer(),
                EndOfSession.serializer(),
                ReferralData.serializer()
            )

            // Order decides the result when a map fits more than one type, because the first
            // decode that succeeds is returned.
            for (serializer in types as List<KSerializer<LinkData>>) {
                // Any Throwable is caught here, not only decoding errors, and the next serializer
                // is then tried.
                try {
                    // use decodeFromJsonElement with your parsed JsonElement
                    return myJson.decodeFromJsonElement(serializer, params.toJsonElement())

                } catch (e: Throwable) {
                    // failed for this type, try next
                }
            }
            return null
        }
    }

    fun toJson() : JsonObject
}
