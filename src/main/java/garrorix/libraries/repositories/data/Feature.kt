/*
 * Holds four feature flags decoded from JSON under upper-case keys that differ from the property
 * names. The nested Key enum repeats those four key names as values.
 */
package garrorix.libraries.repositories.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    @SerialName("REFER_A_FRIEND") val referFriend: Boolean,
    @SerialName("SONG_QUEUE") val queue: Boolean,
    @SerialName("AUTO_RELOAD") val autoReload: Boolean,
    @SerialName("SUPPORT_ALBUM_SEARCH") val albums: Boolean,
) {
    enum class Key {
        SONG_QUEUE, AUTO_RELOAD, REFER_A_FRIEND, SUPPORT_ALBUM_SEARCH
    }
}
