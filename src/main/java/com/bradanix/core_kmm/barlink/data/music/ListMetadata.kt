/*
 * A serializable description of one music list that reads the JSON keys "listType" and "ranked"
 * into type and isRanked and uses custom serializers for type and selectionCode. On construction
 * it derives, from the identifier alone, whether the list is an ad slot and its zero-based ad
 * position.
 */
package com.bradanix.core_kmm.barlink.data.music

import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.service.MusicTypeSerializer
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListMetadata(
    val identifier: String,
    val displayTitle: String,
    @SerialName("listType")
    @Serializable(with = MusicTypeSerializer::class)
    val type: MusicType,
    val displayType: DisplayType,
    @Serializable(with = SelectionCodeSerializer::class)
    val selectionCode: SelectionCode,
    @SerialName("ranked")
    val isRanked: Boolean = false,
    val imageUrl: String = "",
    val imageCropType: CropType = CropType.SQUARE,
    val sequence: Int = 0
) {
    /**
     * The network prefix is tested first; null marks a list that is not an ad.
     */
    val adType: Ad.AdTypes? = when {
        identifier.startsWith(ID_AD_NETWORK) -> Ad.AdTypes.Network
        identifier.startsWith(ID_AD_LOCAL) -> Ad.AdTypes.Local
        else -> null
    }

    /**
     * Takes the first digit run anywhere in identifier, so "ad_local_3" yields 2.
     */
    val adIndex: Int = """\d+""".toRegex().find(identifier)?.value?.toIntOrNull()?.dec().orZero() // subtracting one because this should be zero starting index

    companion object {
        // The two ad values are matched as identifier prefixes by adType.
        const val ID_AD_LOCAL = "ad_local"
        const val ID_AD_NETWORK = "ad_network"
        const val ID_RECENT_PLAYS = "recent_plays"
        const val ID_PLAYLISTS = "playlists"
    }

    /**
     * Serial names are lowercase, so JSON values like "circle" map to these constants.
     */
    @Serializable
    enum class CropType {
        @SerialName("square")
        SQUARE,
        @SerialName("circle")
        CIRCLE
    }
    @Serializable
    enum class DisplayType {
        @SerialName("horizontal")
        HORIZONTAL,
        @SerialName("vertical")
        VERTICAL
    }
}
