/*
 * Serializable play-queue snapshot holding the current PlayInfo, which defaults to an empty one,
 * and an optional nullable queue of further entries.
 */
package garrorix.libraries.repositories.data.media

import kotlinx.serialization.Serializable

@Serializable
class PlayQueueJson (
    val nowPlaying : PlayInfo = PlayInfo(),
    val playQueue : List<PlayInfo>? = null
)
