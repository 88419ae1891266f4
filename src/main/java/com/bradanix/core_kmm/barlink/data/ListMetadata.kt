/*
 * Describes one list of content as a serializable record whose fields all have defaults, so keys
 * missing from the input decode to fallback values. The nested enums map fixed wire strings to
 * constants, and getAdType derives an ad kind from the identifier.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListMetadata(
    val identifier: String = "",
    val displayTitle: String = "",
    val listType: ListType = ListType.SONG,
    val displayType: DisplayType = DisplayType.HORIZONTAL,
    @Serializable(SelectionCodeSerializer::class)
    val selectionCode: SelectionCode = SelectionCode.UNKNOWN,
    @SerialName("ranked")
    val isRanked: Boolean = false,
    val imageUrl: String = "",
    val imageCropType: CropType = CropType.SQUARE,
) {
    companion object {
        /**
         * The two ad identifiers are matched as prefixes by getAdType, so an identifier such as
         * "ad_local_3" also counts as local.
         */
        const val ID_RECENT_PLAYS = "recent_plays"
        const val ID_AD_NETWORK = "ad_network"
        const val ID_AD_LOCAL = "ad_local"
    }

    @Serializable
    enum class DisplayType {
        @SerialName("horizontal")
        HORIZONTAL,
        @SerialName("vertical")
        VERTICAL
    }

    @Serializable
    enum class ListType {
        @SerialName("artists")
        ARTIST,
        @SerialName("albums")
        ALBUM,
        @SerialName("songs")
        SONG,
        @SerialName("playlist")
        FEATURED_PLAYLIST,
        @SerialName("videos")
        VIDEOS,
        @SerialName("venuePlaylist")
        VENUE_PLAYLIST,
        /**
         * OTHER is bound to the empty string, so only an empty type value decodes to it.
         */
        @SerialName("") OTHER
    }

    @Serializable
    enum class CropType {
        @SerialName("square")
        SQUARE,
        @SerialName("circle")
        CIRCLE
    }

    /**
     * Tests the identifier's prefix, so "ad_network_1" gives Network and "recent_plays" gives
     * null.
     */
    fun getAdType(): Ad.AdTypes? {
        return when {
            identifier.startsWith(ID_AD_NETWORK) -> Ad.AdTypes.Network
            identifier.startsWith(ID_AD_LOCAL) -> Ad.AdTypes.Local
            else -> null
        }
    }
}
