@file:JvmName("PlayKt")

package garrorix.libraries.repositories.data.json

import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_ui.util.isNotDefault
import garrorix.libraries.repositories.data.Constant

// Plays with a video id become videos, all others songs; -2147483647 marks an unset album id
fun MusicPlay.toBLPlay(): Play = if (videoId.isNotDefault()) VideoJson(
    id = videoId!!,
    songId = songId,
    title = title,
    artistId = artistId,
    artistName = artistName,
    imageUrl = imageUrl,
    explicit = explicit,
    blocked = blocked,
    playCount = playCount
) else SongJson(
    id = songId,
    title = title,
    albumId = (this as? Song)?.albumId ?: Constant.NULL_NUMBER,
    albumName = albumName ?: "",
    artistId = artistId,
    artistName = artistName,
    blocked = blocked,
    explicit = explicit,
    imageUrl = imageUrl,
    local = local,
    playCount = playCount
)
