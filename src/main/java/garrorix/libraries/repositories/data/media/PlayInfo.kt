/*
 * Serializable record of what is playing: the media type goes through its own serializer, and the
 * song details sit under the JSON key "songInfo", with SONG and an empty SongJson used when either
 * is absent.
 */
package garrorix.libraries.repositories.data.media

import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.SongJson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlayInfo (
    @Serializable(with = DeviceJson.NowPlayingTypeSerializer::class)
    val mediaType: DeviceJson.NowPlayingType = DeviceJson.NowPlayingType.SONG,
    @SerialName("songInfo") val song: SongJson = SongJson()
)
