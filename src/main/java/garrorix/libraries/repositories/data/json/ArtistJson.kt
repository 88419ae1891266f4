/*
 * Holds one artist decoded by kotlinx.serialization, where any field the JSON omits takes its
 * default, and lets it cross Android process or component boundaries as a Parcelable.
 * writeToParcel writes the fields in a fixed order and Creator reads them back in exactly that
 * order, so the two must change together.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Int.MIN_VALUE + 1 marks a count or id that the server did not send.
@Serializable
data class ArtistJson(
    @SerialName("artistId")
    override val id: Int = Int.Companion.MIN_VALUE + 1,
    val artistName: String = "",
    val songCount: Int = Int.Companion.MIN_VALUE + 1,
    val albumCount: Int = Int.Companion.MIN_VALUE + 1,
    val videoCount: Int = Int.Companion.MIN_VALUE + 1,
    val imageUrl: String = "",
    val playCount: Int = Int.Companion.MIN_VALUE + 1,
    val blocked: Boolean = false
) : WebJson, IdAware<Int>, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArtistJson> = Creator()
    }

    class Creator : Parcelable.Creator<ArtistJson> {
        override fun createFromParcel(parcel: Parcel): ArtistJson {
            // Reads must mirror writeToParcel's order; reading strings with !! relies on the
            // writer only ever writing non-null names and URLs.
            return ArtistJson(
                id = parcel.readInt(),
                artistName = parcel.readString()!!,
                songCount = parcel.readInt(),
                albumCount = parcel.readInt(),
                videoCount = parcel.readInt(),
                imageUrl = parcel.readString()!!,
                playCount = parcel.readInt(),
                blocked = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<out ArtistJson?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(artistName)
            writeInt(songCount)
            writeInt(albumCount)
            writeInt(videoCount)
            writeString(imageUrl)
            writeInt(playCount)
            // Encoded as 1 or 0; Creator treats any nonzero int as true.
            writeInt(if (blocked) 1 else 0)
        }
    }
}
