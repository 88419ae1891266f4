/*
 * Pairs the current song with the queued songs, where the queue may be null.
 */
package garrorix.libraries.repositories.data.media

import garrorix.libraries.repositories.data.json.SongJson

data class PlayQueue (
    val nowPlaying: SongJson = SongJson(),
    val playQueue: List<SongJson>? = emptyList()
)
