@file:JvmName("PlayKt")

package garrorix.libraries.repositories.data.json

import com.bradanix.core_kmm.barlink.data.Play.Music
import com.bradanix.core_ui.util.isNotDefault

// Plays with a video id become videos, all others songs; -2147483647 marks an unset album id
fun Music.toBLPlay(): Play = if (videoId.isNotDefault()) VideoJson(
    id = videoId!!,
    songId = playId,
    title = title,
    artistId = artistId,
    artistName = artistName,
    imageUrl = imageUrl,
    explicit = explicit,
    blocked = blocked,
    playCount = playCount
) else SongJson(
    id = playId,
    title = title,
    albumId = albumId ?: -2147483647,
    albumName = albumName ?: "",
    artistId = artistId,
    artistName = artistName,
    blocked = blocked,
    explicit = explicit,
    imageUrl = imageUrl,
    local = local,
    playCount = playCount
)
