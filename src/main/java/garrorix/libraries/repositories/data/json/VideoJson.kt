/*
 * Holds one video decoded from web JSON, reading its id from the "videoId" key and defaulting
 * unset numbers to Constant.NULL_NUMBER. It can also pass through Android Parcels, and toKMMPlay
 * copies its fields into the shared KMM Video model, including the always-empty albumName.
 */
package garrorix.libraries.repositories.data.json

import android.os.Parcelable
import com.bradanix.core_kmm.barlink.data.music.Video as KMMVideo
import garrorix.libraries.repositories.data.Constant
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// -2147483647 marks an id that was never set (see WebJson.isEmpty)
@Parcelize
@Serializable
data class VideoJson(

    @SerialName("videoId")
    override val id: Int    = Constant.NULL_NUMBER,
    override val songId: Int                = Constant.NULL_NUMBER,
    override val title: String              = "",
    override val artistId: Int              = Constant.NULL_NUMBER,
    override val artistName: String         = "",
    override val imageUrl: String           = "",
    override val explicit: Boolean          = false,
    override val blocked: Boolean           = false,
    override val playCount: Int             = 0
) : Play, WebJson, Parcelable {
    /**
     * albumName is always empty here, so the KMM copy never carries an album; the KMM Video keeps
     * local false.
     */
    fun toKMMPlay(): KMMVideo = KMMVideo(
        videoId     = id,
        title       = title,
        artistName  = artistName,
        artistId    = artistId,
        albumName   = albumName,
        imageUrl    = imageUrl,
        blocked     = blocked,
        explicit    = explicit,
        playCount   = playCount
    )

    /**
     * Not written to the Parcel, so a copy rebuilt from one always has local false, whatever the
     * sender had set.
     */
    @IgnoredOnParcel
    override var local: Boolean = false

    /**
     * Declared outside the constructor, so it stays empty for every instance and is skipped when
     * parcelling.
     */
    @IgnoredOnParcel
    override val albumName: String  = ""
}
