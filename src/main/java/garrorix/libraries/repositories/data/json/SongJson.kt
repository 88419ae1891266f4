/*
 * Holds one song decoded from JSON with kotlinx.serialization, where the id may arrive as "id" or
 * "songId" and the title as "songTitle" or "songName", and missing fields fall back to defaults.
 * The same object can travel through an Android Parcel, and toKMMPlay converts it, including its
 * nested video, into the shared Song model.
 */
package garrorix.libraries.repositories.data.json

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

// Int.MIN_VALUE + 1 marks a numeric field that was not set
@Parcelize
@Serializable
data class SongJson (
    @JsonNames("songId")
    override val id: Int = Int.MIN_VALUE + 1,
    @SerialName("songTitle")
    @JsonNames("songName")
    override val title: String = "",
    val albumId: Int = Int.MIN_VALUE + 1,
    override val albumName: String = "",
    override val artistId: Int = Int.MIN_VALUE + 1,
    override val artistName: String = "",
    override val blocked: Boolean = false,
    override val explicit: Boolean = false,
    override val imageUrl: String = "",
    override val local: Boolean = false,
    override val playCount: Int = Int.MIN_VALUE + 1,
    val playlistTrackNo: Int = Int.MIN_VALUE + 1,
    val trackNo: Int = Int.MIN_VALUE + 1,
    val video: VideoJson = VideoJson()
): Play, WebJson, Parcelable {

    /**
     * Kept out of the Parcel; after unparcelling it is set again from id.
     */
    @IgnoredOnParcel
    override val songId: Int = id

    /**
     * albumId, playlistTrackNo and trackNo are not carried over, and sentinel numbers pass through
     * unchanged.
     */
    fun toKMMPlay() = com.bradanix.core_kmm.barlink.data.music.Song(
        songId = songId,
        title = title,
        artistName = artistName,
        artistId = artistId,
        albumName = albumName,
        imageUrl = imageUrl,
        blocked = blocked,
        explicit = explicit,
        local = local,
        playCount = playCount,
        video = video.toKMMPlay()
    )
}
