package garrorix.libraries.repositories.data.json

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
    val albumHits: Int = -2147483647,
    val artistHits: Int = -2147483647,
    val songHits: Int = -2147483647,
    val totalHits: Int = -2147483647,
    val songCount: Int = -2147483647
) : WebJson
