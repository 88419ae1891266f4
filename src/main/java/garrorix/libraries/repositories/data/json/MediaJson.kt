package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

// Counts default to -2147483647 when absent from the payload
@Serializable
data class MediaJson(
    val albums: List<AlbumJson> = emptyList(),
    @JsonNames("artist")
    @Serializable(ArtistListSerializer::class)
    val artists: List<ArtistJson> = emptyList(),
    val songs: List<SongJson> = emptyList(),
    val videos: List<VideoJson> = emptyList(),
    val albumHits: Int = Constant.NULL_NUMBER,
    val artistHits: Int = Constant.NULL_NUMBER,
    val songHits: Int = Constant.NULL_NUMBER,
    val totalHits: Int = Constant.NULL_NUMBER,
    val songCount: Int = Constant.NULL_NUMBER
) : WebJson
